/*
 * Wraps one CouponInfo record as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class CouponInfoData extends BaseEntity {
    public CouponInfo data;
}
