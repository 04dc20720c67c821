/*
 * Holds one page of withdrawal records together with amount_total and shop_amount strings.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class WithListData extends BaseEntity implements Serializable {

    public Data data;

    public static class Data{
        /**
         * Paging fields: total, per_page, current_page and last_page, which callers use to decide
         * whether to load more.
         */
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<WithDrawInfo> data;

        public String amount_total;
        public String shop_amount;
    }

}
