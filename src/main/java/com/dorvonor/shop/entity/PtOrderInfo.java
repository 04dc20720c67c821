/*
 * Serializable participant order record: ids, an is_leader flag, unit_price and amount as Strings
 * beside an int quantity, status and refund fields, and a nested UserInfo.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class PtOrderInfo implements Serializable {
    public int id;

    public String order_sn;

    public int order_id;

    public int shop_id;

    public int member_id;

    public int pt_member_id;//拼团开团者的拼团表ID

    public int is_leader;//是否团长1：是0：否

    public int is_pay;

    public String unit_price;

    public int quantity;

    public String amount;

    public String c_time;

    public String u_time;

    public int status;

    public int refund_status;

    public String refund_fail_msg;

    public UserInfo member_info;
}
