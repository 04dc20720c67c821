/*
 * Response entity that adds a data object to the BaseEntity fields; Data holds public string
 * fields plus the integer date_type.
 */
package com.dorvonor.shop.auth;

import com.dorvonor.shop.http.BaseEntity;

public class OcrData extends BaseEntity{

    public Data data;

    public static class Data {
        public String address;
        public int date_type;
        public String end;
        public String idcard;
        public String name;
        public String start;
        public String regno;
    }
}
