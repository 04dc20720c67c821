/*
 * Message list response: a BaseData subclass wraps Serializable MessageInfo items, each holding
 * ids, title and msg text, an is_read int, times, a types code and an app_link_url string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MessageListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<MessageInfo> data;
    }

    public static class MessageInfo implements Serializable {
        public int id;

        public String title;

        public String msg;

        public int shop_id;

        public int is_read;

        public String c_time;

        public String u_time;

        public int types;//1：普通文字消息，2：添加好友提示消息
        public String app_link_url;
    }
}
