/*
 * Wraps one EmsModelListData.Data template as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class EmsModelDetailData extends BaseEntity {
    public EmsModelListData.Data data;
}
