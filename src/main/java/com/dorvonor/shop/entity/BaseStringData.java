/*
 * Wrapper whose data is a single String value.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class BaseStringData extends BaseEntity {
    public String data;
}
