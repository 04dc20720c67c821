/*
 * Holds no_cat_num and a list of GoodsCateHttpInfo under data; Data does not extend BaseData, so
 * it has no paging counters.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.cate.GoodsCateHttpInfo;
import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class GoodsCateListData extends BaseEntity {
    public Data data;


    public static class Data {
        public int no_cat_num;
        public List<GoodsCateHttpInfo> lists;
    }
}
