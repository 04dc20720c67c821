/*
 * Flat Serializable record that keeps its money values as Strings (amount, change_amount,
 * original_amount) and its codes as ints (types, type, status, bill_type), plus a nested ShopInfo.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class MoneyListInfo implements Serializable {
    public int id;

    public String title;

    public String amount;

    public String c_time;

    public String u_time;

    public int types;

    public String change_amount;

    public int status;

    public String order_sn;

    public String original_amount;

    public String remark;

    public int bill_type;

    public String bill_type_name;

    public int shop_id;

    public int type;

    public int sub_shop_id;//下级店铺ID

    public ShopInfo sub_shop_info;
}
