/*
 * Holds one sales-setting payload in data: logo, shop name, agent_rate as a string, an int
 * distribution_type, a list of image strings and an introduction.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ShopSaleSetData extends BaseEntity {

    public Data data;

    public static class Data{
        public String logo;
        public String shop_name;
        public String agent_rate;
        public int distribution_type;
        public List<String> supplier_img_json_list;
        public String supplier_introduction;
    }
}
