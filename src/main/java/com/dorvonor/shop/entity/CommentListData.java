/*
 * Wraps a page of comments; each has author fields, a like count, an int like flag, int ownership
 * and authorship flags, and an isExpand field.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class CommentListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<CommentInfo> data;
    }

    public static class CommentInfo {
        public int comment_id;
        public String content;
        public String c_time;
        public String avatar;
        public String name;
        public int like_num;
        public int if_like;
        public int if_own_comment; //code ==100  所属当前登录店铺评议
        public int if_author;//1是作者
        public int isExpand;
    }
}
