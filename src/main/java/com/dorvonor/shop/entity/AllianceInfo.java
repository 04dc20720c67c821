/*
 * Serializable alliance record that combines its own settings, the owning shop's UserInfo, member
 * and review counters, joining terms, and several lists of goods and goods ids.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class AllianceInfo implements Serializable {

    public int id;
    public String name;
    public String titleText;
    public String remark;
    public int shop_id;
    public int member_count;
    public UserInfo shop_id_info;
    public int check_ount;
    public int pass_count;
    public int status;
    public int out_check_count;
    public String logo;
    public String back_img;
    public int is_fx;
    public int is_own;
    public int is_mobile_public;
    public int is_bbs_public;
    public int isSelect;

    public List<UserInfo> active_user;

    public String c_time;
    public String u_time;
    public int is_public;

    public int join_status;
    public int join_type; //加入类型 0付费0元/1申请/3余额/4否(默认)
    /**
     * Kept as a String, so callers must parse it before any arithmetic.
     */
    public String join_free; //加入金额（仅限付费加入）
    public String join_desc; //加入介绍（仅限申请加入）



    public String alliance_own_name; //所在联盟名字

    public List<GoodsInfo> goods;

    /**
     * Boxed Integer lists; an absent array leaves the field null rather than empty, so check
     * before iterating.
     */
    public List<Integer> goods_id_arr; //联盟商品id集合
    public List<Integer> rec_goods_id_arr; //联盟商品推荐id集合

    public int goods_allow_down; //允许联盟商品下架0:不允许1：允许
    public List<GoodsInfo> goods_rec; //联盟商品推荐商品列表异或商品列表两个字段返回一个

    public int out_flag;
}
