package com.dorvonor.shop.assistance.vo;

import com.dorvonor.shop.http.BaseEntity;

/**
 * The result sits under data; errcode and errmsg come from BaseEntity.
 */
public class GuideCodeData extends BaseEntity {

    public Data data;

    public static class Data {
        /**
         * guide_qrcode : URL of the guide's QR code image
         */

        public String guide_qrcode;
    }
}
