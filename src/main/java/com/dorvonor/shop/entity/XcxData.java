/*
 * Holds mini-program settings in data: a kefu_code, the shop_xcx app id and id, and two price
 * strings.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class XcxData extends BaseEntity{

    public Data data;

    public static class Data{
        public String kefu_code;
        public String shop_xcx_appid;
        public String shop_xcx_id;
        public String buy_shop_price;
        public String buy_brandshop_price;
    }
}
