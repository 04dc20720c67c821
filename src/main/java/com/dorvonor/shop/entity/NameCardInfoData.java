/*
 * Response whose data is a single NameCardInfo object, with no wrapper.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class NameCardInfoData extends BaseEntity {
    public NameCardInfo data;
}
