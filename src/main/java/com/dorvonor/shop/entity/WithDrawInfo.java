/*
 * Holds one withdrawal record: amount and fee as strings, creation time, refusal remark and an int
 * status.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;

public class WithDrawInfo implements Serializable {
    public int id;
    public String order_sn;
    public String amount;
    public String c_time;
    public String refuse_remark;
    public int status; // 状态 1审核中2已打款

    public String fee_amount;
}
