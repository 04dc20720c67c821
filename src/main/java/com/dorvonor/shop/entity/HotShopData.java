/*
 * Response holder whose data field is a bare ShopInfo list, with no Data wrapper.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class HotShopData extends BaseEntity {
    public List<ShopInfo> data;
}
