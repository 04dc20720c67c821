/*
 * Carries one StoreListData.StoreInfo in data, reusing the list entry type for single results.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class StoreInfoData extends BaseEntity {
    public StoreListData.StoreInfo data;
}
