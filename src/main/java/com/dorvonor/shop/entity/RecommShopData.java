/*
 * A BaseData subclass wraps MoneyListInfo records, the same item type that MoneyListData uses.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class RecommShopData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData{
        public List<MoneyListInfo> data;
    }
}
