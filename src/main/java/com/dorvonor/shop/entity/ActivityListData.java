/*
 * Wraps a page of activities; unlike ActivityInfoData, its list holds the top-level ActivityInfo.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ActivityListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<ActivityInfo> data;
    }
}
