/*
 * Wraps a page of ShopMemberData rows, each pairing from_shop_id with its ShopInfo; that nested
 * class is not Serializable.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class DisShopMemberData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<ShopMemberData> data;
    }

    public static class ShopMemberData {
        public int from_shop_id;
        public ShopInfo from_shop_info;
    }
}
