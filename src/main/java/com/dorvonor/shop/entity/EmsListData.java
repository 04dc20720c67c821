/*
 * Wrapper whose data is an unpaged list of EmsInfo.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class EmsListData extends BaseEntity {
    public List<EmsInfo> data;
}
