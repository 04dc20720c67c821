/*
 * Response whose single Data object holds one refund record: order and goods ids, serial numbers,
 * messages, a series of time strings, amounts as Strings, int status and refund_quantity, and a
 * list of image strings.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class RefundData extends BaseEntity {
    public Data data;

    public static class Data {
        public int id;

        public int shop_id;

        public int member_id;

        public int order_id;

        public String order_sn;

        public int order_member_id;

        //管理员处理售后订单时间
        public String operated_time;

        public int order_item_id;

        /**
         * refund_sn, feedback_sn and payment_sn are separate serial strings, kept beside the int
         * order ids.
         */
        public String refund_sn;

        public String feedback_sn;

        public String refuse_msg;//拒绝原因

        public int goods_id;

        public String apply_over_time;//售后时间

        public String shipmented_time;

        public String payment_sn;

        public String refund_msg;//退货退款信息

        public String finished_time;

        public String shipment_fee;

        public String amount;

        public String c_time;

        public String u_time;

        public int status;

        public int refund_quantity;

        //买家申请售后原因
        public String memo;

        //买家申请售后取货地址
        public String address;

        public String reason;

        public String refuse_time;

        public String refuse_time_over;

        public String applyed_time;

        /**
         * images is null, not an empty list, until something assigns it.
         */
        public List<String> images;

    }
}
