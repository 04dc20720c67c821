/*
 * Serializable order record combining identifiers, money amounts held as Strings, int status
 * codes, two GoodsInfo lists, and nested address, shop, user and pickup objects. PostInfo and
 * StorePostInfo are nested Serializable holders for the delivery and pickup addresses. The only
 * constructor takes a name, so the class has no no-argument constructor.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public int id;

    public int shop_id;

    public int order_type;//订单类型:1：商城订单。2.线下订单。3.邀请订单。8.切糕抢卷订单(用不到)9.限时抢购

    public String order_sn;

    //订单明细表id
    public int order_member_id;

    public String order_member_sn;

    //店铺名称
    public String name;

    public String nickname;

    public String amount;//市场价

    public String goods_amount;//总商品原价

    public String shipment_fee;//邮费

    public String trade_sn;

    public String balance_time;

    public String finished_time;

    public String payment_sn;

    public int delivery_type;//配送方式：1：快递，2：自提，3：线下

    public String expire_at;

    public int status;//交易状态：1：待付款，2：交易成功，3：待确认，4：待发货，5：已发货

    public String order_title;

    public String explain;

    public int refund_status;//whichStatus=0：不在售后中。1：售后单 2：退款单

    public int source;

    public String c_time;

    public String u_time;

    public int pay_status;

    public String pay_time;

    public int pay_type;

    //商品列表
    public List<GoodsInfo> goods_list;//普通商品

    /**
     * goods_list and good_list are separate fields, so reading the wrong one gives null or the
     * other list.
     */
    public List<GoodsInfo> good_list;//快递信息商品

    //收获地址
    public PostInfo post_info;

    //店铺信息
    public ShopInfo from_shop_info;

    //用户信息
    public UserInfo member_info;

    //自提信息
    public StorePostInfo store_info;

    public int from_shop_id;

    public String shipments_time;

    public String remark;
    public int is_finish;
    public int member_id;
    public String hx_time;
    public int is_hx;
    /**
     * comment_status is a String while the other status fields are ints, so compare it as text:
     * "1", not 1.
     */
    public String comment_status;//1:去点评,2:已点评

    public static class PostInfo implements Serializable {
        public String name;
        public String mobile;
        public int province;
        public String province_name;
        public int city;
        public String city_name;
        public int district;
        public String district_name;
        public String address;
    }

    public static class StorePostInfo implements Serializable {
        public String address;
        public String province_str;
        public String city_str;
        public String district_str;
    }

    /**
     * Sets only name; every other field keeps its default of 0 or null.
     */
    public OrderInfo(String name) {
        this.name = name;
    }
}
