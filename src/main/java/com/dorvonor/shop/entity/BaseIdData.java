/*
 * Wrapper whose data is a single int.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class BaseIdData extends BaseEntity {
    public int data;
}
