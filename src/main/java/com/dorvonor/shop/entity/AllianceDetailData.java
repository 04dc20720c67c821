/*
 * Wraps a single AllianceInfo record as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class AllianceDetailData extends BaseEntity {
    public AllianceInfo data;
}
