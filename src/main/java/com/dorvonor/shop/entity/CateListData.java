/*
 * Wrapper whose data is a plain list of CateInfo, without paging counters.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CateListData extends BaseEntity implements Serializable {
    public List<CateInfo> data;


}
