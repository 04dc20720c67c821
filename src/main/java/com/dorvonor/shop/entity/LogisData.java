/*
 * Response whose data is one LogisListData.LogisInfo, the item type of the list response.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class LogisData extends BaseEntity {
    public LogisListData.LogisInfo data;
}
