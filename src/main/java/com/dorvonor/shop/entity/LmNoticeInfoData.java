/*
 * Single-notice response whose data is one LmNoticeListData.LmNoticeInfo, the item type of the
 * list response.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class LmNoticeInfoData extends BaseEntity {
    public LmNoticeListData.LmNoticeInfo data;
}
