/*
 * Logistics records response whose data is a bare list of LogisInfo items. Every LogisInfo field
 * is a String, including ids, flags such as is_finish and is_post, and times, so numeric checks
 * need a string comparison or parsing.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LogisListData extends BaseEntity{
    public List<LogisInfo> data;

    public static class LogisInfo implements Serializable{
        public String id;

        public String logis_id;

        public String logis_no;

        public String logis_name;

        public String remark;

        public String is_finish;

        public String finish_time;

        public String is_post;

        public String c_time;

        public String u_time;

        public String logis_img;

        public String order_id;

        public String order_member_id;

        public String order_sn;

    }
}
