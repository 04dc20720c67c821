/*
 * Holds summary counts and a parent ShopInfo under data, with camelCase and snake_case fields side
 * by side.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class FxTopData extends BaseEntity {
    public Data data;

    public static class Data {
        public int shopSum;
        public int followSum;
        public ShopInfo parentShop;

        public int shop_veriry_sum; //待审核商品数量
        public int shop_refuse_sum; //被拒商品数量
    }
}
