/*
 * Wraps a page of ShopInfo; its Data repeats the four paging counters instead of extending
 * BaseData, so BaseData changes won't reach it.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class FansListData extends BaseEntity implements Serializable {
    public Data data;

    public static class Data {
        public int current_page;
        public int last_page;
        public int total;
        public int per_page;
        public List<ShopInfo> data;
    }
}
