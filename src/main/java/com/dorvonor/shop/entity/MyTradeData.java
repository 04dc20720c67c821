/*
 * A BaseData subclass wraps a list of OrderInfo, the same shape as OrderListData.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class MyTradeData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<OrderInfo> data;
    }
}
