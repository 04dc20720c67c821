/*
 * Wraps a single ActivityInfoData.ActivityInfo, the nested type, not the top-level ActivityInfo.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ActivityDetailData extends BaseEntity {
    public ActivityInfoData.ActivityInfo data;
}
