/*
 * Wrapper whose data is a plain, unpaged list of ShopInfo.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ChangeShopListData extends BaseEntity {
    public List<ShopInfo> data;
}
