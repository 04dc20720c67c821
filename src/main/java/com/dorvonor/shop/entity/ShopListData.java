/*
 * Wraps a list of ShopInfo records in a nested Data that extends BaseData.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ShopListData extends BaseEntity {

    public Data data;

    public static class Data extends BaseData{
        public List<ShopInfo> data;
    }
}
