/*
 * Holds one shipping pricing rule of a template: a first bracket of first_unit items costs
 * first_free, and each further step_count items add step_free. is_default 1 marks the template's
 * default rule, while other rules name their regions in city_str. Amounts are kept as strings and
 * printed as received. Being Serializable lets it be carried in Intent extras.
 */
package com.dorvonor.shop.goods.ems;

import java.io.Serializable;
import java.util.ArrayList;

public class ModelInfo implements Serializable {
    public int is_default;
    public int id;
    public int shop_id;
    public int temp_id;
    public String first_unit;
    public String first_free;
    public String step_count;
    public String step_free;
    public String city_str;
    public String c_time;
    public ArrayList<Integer> district_json;

    public ModelInfo() {
    }

    /**
     * Builds an otherwise empty rule flagged only as default or not.
     */
    public ModelInfo(int is_default) {
        this.is_default = is_default;
    }

    @Override
    public String toString() {
        return "ModelInfo{" +
                "is_default=" + is_default +
                ", id=" + id +
                ", shop_id=" + shop_id +
                ", temp_id=" + temp_id +
                ", first_unit='" + first_unit + '\'' +
                ", first_free='" + first_free + '\'' +
                ", step_count='" + step_count + '\'' +
                ", step_free='" + step_free + '\'' +
                ", city_str='" + city_str + '\'' +
                ", c_time='" + c_time + '\'' +
                ", district_json=" + district_json +
                '}';
    }
}
