/*
 * Response in which a BaseData subclass wraps a list of MoneyListInfo records.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class MoneyListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<MoneyListInfo> data;
    }
}
