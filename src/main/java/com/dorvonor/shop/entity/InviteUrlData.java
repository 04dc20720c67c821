/*
 * Response holder whose nested Data object carries one url string, the same shape as ImageData.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class InviteUrlData extends BaseEntity{
    public Data data;

    public static class Data {
        public String url;
    }
}
