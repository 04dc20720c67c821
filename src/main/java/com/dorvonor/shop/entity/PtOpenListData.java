/*
 * A BaseData subclass wraps a list of PtStartInfo records.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class PtOpenListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<PtStartInfo> data;
    }
}
