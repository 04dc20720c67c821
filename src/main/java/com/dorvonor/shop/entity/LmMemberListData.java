/*
 * A BaseData subclass wraps a list of LmMemberInfo join records. Each record links several ids
 * (alliance_info_id, alliance_info_shop_id, shop_id, merchant_id) to nested ShopInfo and UserInfo
 * objects and to a ShopInfo list.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class LmMemberListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData{
        public List<LmMemberInfo> data;
    }

    public static class LmMemberInfo{
        public int id;

        public String order_sn;

        public int alliance_info_id;

        public int alliance_info_shop_id;

        public int shop_id;

        public int merchant_id;

        public String pay_time;//入会时间

        public int join_type;//入会类型：0免费，1收费

        public String join_free;//如果有费用带￥符号，没有则显示免费

        public String c_time;

        public String u_time;

        public int status;//状态:0：未处理1：通过　　2:驳回

        public int is_own;//1：自己的，2：别人的

        /**
         * These nested objects and the list are plain fields, so each stays null until something
         * assigns it; check before reading through them.
         */
        public ShopInfo shop_info;//加入者店铺

        public UserInfo shop_id_info;//申请者信息

        public UserInfo alliance_info_shop_id_info;//群盟主信息

        public List<ShopInfo> shop_list;//群公库选中过的店铺

    }
}
