/*
 * Response whose Data pairs an img string with a title string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ShareImgData extends BaseEntity {
    public Data data;

    public static class Data {
        public String img;

        public String title;
    }
}
