/*
 * Response entity whose data field holds a list of AreaInfo entries.
 */
package com.dorvonor.shop.goods.ems;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class AreaListData  extends BaseEntity{

    public List<AreaInfo> data;



}
