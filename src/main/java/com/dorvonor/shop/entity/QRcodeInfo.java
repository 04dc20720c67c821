/*
 * Carries a shop id and a code type and serialises them with Gson, whose JSON keys are the public
 * field names; tojson returns an empty string for null, so callers always get a String.
 */
package com.dorvonor.shop.entity;

import com.google.gson.Gson;

/**
 * Content of the shop's QR code: the shop id and the code type, written as JSON.
 */
public class QRcodeInfo {
    public String shop_id;
    public int type;

    public QRcodeInfo(String shop_id, int type) {
        this.shop_id = shop_id;
        this.type = type;
    }

    public static String tojson(QRcodeInfo data) {
        if (null == data) {
            return "";
        }
        Gson gson = new Gson();
        return gson.toJson(data);
    }
}
