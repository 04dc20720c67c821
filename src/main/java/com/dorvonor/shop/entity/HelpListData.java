/*
 * Response holder that nests a list of help categories (id, name, listorder) inside Data, a
 * BaseData subclass, under the top-level data field.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class HelpListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<HelpListInfo> data;
    }

    public static class HelpListInfo{
        public int help_cate_id;

        public String name;

        public int listorder;

    }
}
