/*
 * Response body for a goods list by category: the inherited BaseEntity fields plus a nested Data
 * holding a CateInfo list.
 */
package com.dorvonor.shop.cate;

import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class CateGoodsListData extends BaseEntity {

    public Data data;

    public static class Data {
        public List<CateInfo> lists;
    }
}
