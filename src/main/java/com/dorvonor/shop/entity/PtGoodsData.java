/*
 * Response whose data is a bare GoodsInfo list, with no wrapper.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class PtGoodsData extends BaseEntity {
    public List<GoodsInfo> data;
}
