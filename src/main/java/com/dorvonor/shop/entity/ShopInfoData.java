/*
 * Carries a single ShopInfo in data, on top of what BaseEntity holds.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ShopInfoData extends BaseEntity {
    public ShopInfo data;
}
