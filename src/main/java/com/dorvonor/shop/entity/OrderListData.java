/*
 * A BaseData subclass wraps OrderInfo items; MyTradeData has the same shape.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class OrderListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<OrderInfo> data;
    }
}
