/*
 * Carries three URL strings under data, one for each named app page.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class AgreeData extends BaseEntity {
    public Data data;

    public static class Data {
        public String app_user_url;
        public String app_secret_url;
        public String app_aboutus_url;
    }
}
