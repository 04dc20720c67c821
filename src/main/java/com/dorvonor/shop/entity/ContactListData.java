/*
 * Wraps a page of contact requests; each ContactInfo links a from side and a to side by shop and
 * merchant id, carries a status code and time strings, and nests shop and user objects.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ContactListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<ContactInfo> data;
    }

    public static class ContactInfo {
        public int id;
        public int merchant_id; //商户id
        public int status; //0 审核中 1 同意 2 拒绝 3 已取消 4待确认
        public String c_time;
        public String u_time;
        public int from_shop_id;
        public int from_merchant_id;
        public int to_shop_id;
        public int to_merchant_id;
        public ShopInfo shop_info;
        public UserInfo from_shop_list;
        public UserInfo to_shop_list;
        public UserInfo contact_shop_info;
        public List<ShopInfo> shop_list;
    }
}
