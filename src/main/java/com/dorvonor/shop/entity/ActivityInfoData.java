/*
 * Wraps one page of activities, with Data adding a list to the paging counters it inherits from
 * BaseData.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        /**
         * Resolves to the nested ActivityInfo below, which shadows the top-level class of the same
         * name.
         */
        public List<ActivityInfo> data;
    }

    public static class ActivityInfo implements Serializable {
        public int id;
        public String name;
        public String start_time;
        public String end_time;
        public String content;
    }
}
