/*
 * Holds order totals and a list of child rows; Data has no paging counters, and amounts and counts
 * are Strings, so parse them before summing.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ChildOrderListData extends BaseEntity {
    public Data data;

    public static class Data {
        public List<ChildOrderInfo> list;
        public String order_amount;
        public String order_count;
    }

    public static class ChildOrderInfo {
        public int id;
        public String logo;
        public String shop_name;
        public String contact;
        public String mobile;
        public String order_amount;
        public String order_count;
    }
}
