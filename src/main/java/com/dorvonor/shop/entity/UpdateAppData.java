/*
 * Carries a single UpdateMsgInfo in data, alongside BaseEntity's fields.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class UpdateAppData extends BaseEntity {
    public UpdateMsgInfo data;
}
