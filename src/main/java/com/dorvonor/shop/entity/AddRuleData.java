/*
 * Wrapper whose data is a bare int, not an object.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class AddRuleData extends BaseEntity {
    public int data;
}
