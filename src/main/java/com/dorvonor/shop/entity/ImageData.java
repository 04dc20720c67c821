/*
 * Response holder that carries a single url string inside a nested Data object.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ImageData extends BaseEntity {
    public Data data;

    public static class Data {
        public String url;
    }
}
