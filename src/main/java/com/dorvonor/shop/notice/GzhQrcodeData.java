/*
 * Adds only the data string to BaseEntity's errcode and errmsg.
 */
package com.dorvonor.shop.notice;

import com.dorvonor.shop.http.BaseEntity;

/**
 * Reply of /shop/auth/ewm: data is the official account QR code image.
 */
public class GzhQrcodeData extends BaseEntity {
    public String data;
}
