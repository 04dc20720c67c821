/*
 * A BaseData subclass wraps PtInfo records, each carrying nested item and sku lists.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class PtInfoListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData{
        public List<PtInfo> data;
    }
}
