/*
 * Wraps one GoodsInfo record as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class GoodsInfoData extends BaseEntity {
    public GoodsInfo data;
}
