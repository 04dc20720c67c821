/*
 * Holds two QR code strings under data, one for goods and one for invites.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class GoodsBillData extends BaseEntity {
    public Data data;

    public static class Data {
        public String goods_qrcode;
        public String invite_qrcode;
    }
}
