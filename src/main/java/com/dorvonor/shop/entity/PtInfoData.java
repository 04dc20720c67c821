/*
 * Response whose data is a single PtInfo activity record.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class PtInfoData extends BaseEntity{
    public PtInfo data;
}
