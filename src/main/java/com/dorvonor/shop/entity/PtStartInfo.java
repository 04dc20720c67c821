/*
 * Serializable record that links a member to a PtInfo activity and item by id, with counts,
 * status, time strings, and nested PtInfo and UserInfo objects.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class PtStartInfo implements Serializable {
    public int id;

    public int shop_id;

    public int member_id;

    public int pt_activity_id;

    public int pt_item_id;

    public String amount;

    public String fail_msg;

    public String c_time;

    public String u_time;

    public String over_time;

    public int status;

    public int buy_count;//购买者人数

    public int pay_count;//购买者人数

    public int is_pay;

    public PtInfo pt_activity_info;

    public UserInfo member_info;

    public int users_count;
}
