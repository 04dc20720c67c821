/*
 * Response whose data is one ShopAuthInfo: an int status with its status_str, an int auth_type,
 * identity and company strings, three image strings and two remark strings.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ShopAuthData extends BaseEntity {
    public ShopAuthInfo data;

    public static class ShopAuthInfo {
        public int status;
        public String status_str;

        public int auth_type;

        public String auth_name;

        public String auth_company;

        public String auth_credit_code;

        public String wx;

        public String card_id;

        public String img_licence;

        public String img_card_z;

        public String img_card_f;

        public String refuse_remark;
        public String remark;
    }
}
