/*
 * A BaseData subclass wraps Serializable RadarTimeInfo visit records. Every field is a String, ids
 * and money amounts included, except the two int visit counters, so any numeric use of ids or
 * amounts needs parsing.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RadarTimeListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData{
        public List<RadarTimeInfo> data;
    }

    public static class RadarTimeInfo implements Serializable{

        public String id;

        public String shop_id;

        public String page_id;

        public String open_id;

        public String member_name;

        public String member_moble;

        public String member_gmv;

        public String member_pay_amount;

        public String member_avatar;

        public String member_id;

        public String c_time;

        public String u_time;

        /**
         * The two counters are 0 until assigned, while the String fields stay null.
         */
        public int today_visit_num;//今日访问次数

        public int total_visit_num;//浏览总次数

        public String msg;//点赞内容

        public String pk_id;//拼团主id
    }
}
