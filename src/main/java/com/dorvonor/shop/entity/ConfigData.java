/*
 * Holds its payload under d rather than data, as a DynamicConfig that has no fields.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ConfigData extends BaseEntity {
    public DynamicConfig d;
}
