/*
 * Serializable coupon record; condition_val is a float while coupon_val is a String, so comparing
 * them needs parsing first.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class CouponInfo implements Serializable {
    public int id;
    public String start_time;
    public String end_time;
    public float condition_val;
    public String coupon_val;
    public int num;
    public int use_num;
    public int stock;
    public String coupon_qrcode;
    public List<GoodsInfo> goods_list;
    public int goods_type; //0 全部商品1部分商品
    public int get_num;
    public int if_open;
}
