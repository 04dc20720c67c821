/*
 * Wraps one BbsListData.BbsInfo post as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class BbsInfoData extends BaseEntity {
    public BbsListData.BbsInfo data;
}
