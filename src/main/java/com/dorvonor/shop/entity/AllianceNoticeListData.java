/*
 * Wraps a page of alliance notices; each notice carries its alliance and shop ids, time strings,
 * title, content, an int top flag and an int display status.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AllianceNoticeListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<AllianceNoticeInfo> data;
    }

    public static class AllianceNoticeInfo implements Serializable {
        public int id;
        public int alliance_info_id;
        public int alliance_info_shop_id;
        public String c_time;
        public String u_time;
        public String title;
        public String content;
        public int is_top;
        public int status;//0显示 1不显示
    }
}
