/*
 * Response whose Data holds two HisInfo lists, log_shops and log_goods; each entry is a time
 * string and a value string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class SearchHisData extends BaseEntity {
    public Data data;

    public static class Data {
        public List<HisInfo> log_shops;

        public List<HisInfo> log_goods;
    }

    public static class HisInfo {
        public String time;

        public String value;

    }
}
