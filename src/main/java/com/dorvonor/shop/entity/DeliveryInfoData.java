/*
 * Holds one store's delivery details: contact fields, opening times, int region ids and flags, and
 * a settings object with default distance and price, a list of DeliverInfo steps and out_distanc.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class DeliveryInfoData extends BaseEntity {
    public DInfo data;

    public static class DInfo {
        public int shop_id;
        public int id;
        public String store_name;
        public String mobile;
        public String address;
        public String open_time_start;
        public String open_time_end;
        public String open_date;
        public int is_delivery;
        public int province;
        public int city;
        public int district;
        public int status;
        public DeliverySettingArr delivery_setting_arr;
    }

    public static class DeliverySettingArr {
        public String default_distance;
        public String default_price;
        public List<DeliverInfo> list;
        public String out_distanc;
    }
}
