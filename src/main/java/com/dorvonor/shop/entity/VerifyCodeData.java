/*
 * Holds a single string in data; toString prints it quoted for logging.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class VerifyCodeData extends BaseEntity {
    public String data;

    @Override
    public String toString() {
        return "VerifyCodeData{" +
                "data='" + data + '\'' +
                '}';
    }
}
