/*
 * Wraps an unpaged list of templates; each Data holds ids, name, status, time, excluded regions in
 * two forms, and ModelInfo items.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.goods.ems.ModelInfo;
import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmsModelListData extends BaseEntity {
    public List<Data> data;

    public static class Data implements Serializable {
        public int id;
        public int shop_id;
        public String temp_name;
        public int status;
        public String c_time;
        public String except_city_str;
        /**
         * Declared as ArrayList, not List, next to the String form in except_district_json.
         */
        public ArrayList<Integer> except_district_json_arr;
        public String except_district_json;
        public List<ModelInfo> item_list;
    }
}
