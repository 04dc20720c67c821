/*
 * A BaseData subclass wraps a list of PtOrderInfo records.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class PtOrderListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<PtOrderInfo> data;
    }
}
