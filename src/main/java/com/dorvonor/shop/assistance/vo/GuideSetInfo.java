/*
 * Response body for the guide settings: the error fields of BaseEntity plus a data object with the
 * commission as text, an integer guide_band and a name.
 */
package com.dorvonor.shop.assistance.vo;

import com.dorvonor.shop.http.BaseEntity;

public class GuideSetInfo extends BaseEntity {


    /**
     * data : {"guide_commission":"8.00","guide_band":0,"guide_name":"第一个"}
     */

    public Data data;

    public static class Data {
        /**
         * guide_commission : 8.00
         * guide_band : 0
         * guide_name : 第一个
         */

        public String guide_commission;
        public int guide_band;
        public String guide_name;
    }
}
