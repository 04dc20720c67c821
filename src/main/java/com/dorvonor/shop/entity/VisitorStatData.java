/*
 * Holds two int visitor counts in data: new_count and old_count.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class VisitorStatData extends BaseEntity {

    public Data data;

    public static class Data{
        public int new_count;
        public int old_count;
    }
}
