/*
 * Holds a single email string under data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class EmailData extends BaseEntity {
    public Data data;

    public static class Data {
        public String email;
    }
}
