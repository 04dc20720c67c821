/*
 * Holds a single coupon_qrcode string under data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class CouponCodeData extends BaseEntity {
    public Data data;

    public static class Data {
        public String coupon_qrcode;
    }
}
