/*
 * Holds the withdrawal settings in data: a list of banks, a fee and a minimum amount.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class WithSetData extends BaseEntity {


    public Data data;

    public static class Data{
        public List<BankInfo> bank_list;
        /**
         * fee and min_amount are floats, unlike the string money fields elsewhere, so comparisons
         * against parsed strings need a type conversion.
         */
        public float fee;
        public float min_amount;
    }

    public static class BankInfo implements Serializable {
        public String tid; //ID
        public String title; //名称
    }

}
