/*
 * Holds one account record under data: an int type code plus String fields for the firm, the name,
 * two numbers and the owner.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class AccountData extends BaseEntity {
    public Data data;

    public static class Data {
        public int bank_type;//0支付宝 1 微信 2 银行
        public String bank_firm;
        public String bank_name;
        public String account_no;
        public String bank_no;
        public String card_owner;
    }
}
