/*
 * Wraps one FindActiviListData.FindActiviInfo as its data.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class FindActiviDetailData extends BaseEntity {
    public FindActiviListData.FindActiviInfo data;
}
