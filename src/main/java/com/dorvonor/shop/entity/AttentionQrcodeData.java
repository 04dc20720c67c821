/*
 * Holds shop and address strings under data; shop_id is a String here, not an int.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class AttentionQrcodeData extends BaseEntity {
    public Data data;

    public static class Data {
        public String shop_id;
        public String shop_name;
        public String name;
        public String address;
        public String province;
        public String city;
        public String district;
    }
}
