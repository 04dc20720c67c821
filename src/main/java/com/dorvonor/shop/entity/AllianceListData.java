/*
 * Wraps a page of AllianceInfo items with the paging counters inherited from BaseData.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class AllianceListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<AllianceInfo> data;
    }
}
