/*
 * Wraps a list of StoreInfo records in data, one per store of a shop, each linked through shop_id.
 * StoreInfo is Serializable and can be passed whole, and its open_date_arr list is serialized with
 * it.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class StoreListData extends BaseEntity {

    public List<StoreInfo> data;

    public static class StoreInfo implements Serializable {

        public int id;
        public int shop_id;
        public String store_name;
        /**
         * province, city and district are int codes while province_str, city_str and district_str
         * hold text; nothing here derives one set from the other or keeps them matching.
         */
        public int province;
        public int city;
        public int district;
        public String address;
        public String mobile;
        /**
         * open_date is a single string and open_date_arr a list of strings; both are held
         * independently and are not synced here.
         */
        public String open_date;
        public List<String> open_date_arr;
        public String open_time_start;
        public String open_time_end;
        public int status;
        public int is_delivery;
        public String delivery_setting;
        public String c_time;
        public String u_time;
        public String province_str;
        public String city_str;
        public String district_str;

        @Override
        public String toString() {
            return "StoreInfo{" +
                    "id=" + id +
                    ", shop_id=" + shop_id +
                    ", store_name='" + store_name + '\'' +
                    ", province=" + province +
                    ", city=" + city +
                    ", district=" + district +
                    ", address='" + address + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", open_date='" + open_date + '\'' +
                    ", open_date_arr=" + open_date_arr +
                    ", open_time_start='" + open_time_start + '\'' +
                    ", open_time_end='" + open_time_end + '\'' +
                    ", status=" + status +
                    ", is_delivery=" + is_delivery +
                    ", delivery_setting='" + delivery_setting + '\'' +
                    ", c_time='" + c_time + '\'' +
                    ", u_time='" + u_time + '\'' +
                    ", province_str='" + province_str + '\'' +
                    ", city_str='" + city_str + '\'' +
                    ", district_str='" + district_str + '\'' +
                    '}';
        }
    }
}
