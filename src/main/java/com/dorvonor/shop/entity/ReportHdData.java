/*
 * Response whose data carries an if_need_pay int and a payment_sn string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ReportHdData extends BaseEntity {
    public ReportHdInfo data;

    public static class ReportHdInfo {
        public int if_need_pay;

        public String payment_sn;
    }
}
