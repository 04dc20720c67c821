/*
 * Serializable profile card record made of contact strings, int counters, int flags such as
 * is_own, is_fav and is_trade, two AllianceInfo lists, a ShopInfo list and one ShopInfo.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class NameCardInfo implements Serializable {
    public int id;

    public int merchant_id;

    public String name;

    public String postion;

    public String company_name;

    public int sex;

    public int visit_sum;

    public int follow_sum;//关注数量，我关注的数量

    public int friend_sum;

    public int is_own;//0-非自己，1-是自己

    public String c_time;

    public String u_time;

    public String wx_code;

    public String avatar;

    public String mobile;

    public String remark;

    public int is_fav;//是否关注（1-关注）

    public int is_trade;//是否添加好友1：是，0：否

    /**
     * The list fields are null until assigned, so check them before iterating.
     */
    public List<AllianceInfo> alliance_create;//联盟创建

    public List<AllianceInfo> alliance_join;//联盟加入

    public List<ShopInfo> shop_list;//店铺列表

    public ShopInfo shop_info;//当前登录者店铺
}
