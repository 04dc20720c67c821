/*
 * Response whose Data holds an if_qualification int, a goods_qualification_name string and a
 * shop_qualification_id.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class QualificationData extends BaseEntity {
    public Data data;

    public static class Data {
        public int if_qualification;

        public String goods_qualification_name;

        public int shop_qualification_id;

    }
}
