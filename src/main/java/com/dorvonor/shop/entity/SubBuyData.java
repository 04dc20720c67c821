/*
 * Holds the order_sn and payment_sn strings returned in data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class SubBuyData extends BaseEntity {

    public Data data;

    public static class Data{
        public String order_sn;
        public String payment_sn;
    }
}
