/*
 * Wraps a page of posts; each BbsInfo carries counts, times, text, an image list, an author,
 * linked goods and optional video fields.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class BbsListData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<BbsInfo> data;
    }

    public static class BbsInfo {
        public int id;
        public int shop_id;
        public int merchant_id;
        public int like_num;
        public int comment_num;
        /**
         * An int, unlike the c_time and c_time_str strings beside it.
         */
        public int top_time;
        public String c_time;
        public String c_time_str;
        public String content;
        public List<String> img;
        public UserInfo user;
        public List<GoodsInfo> goods;
        public String video;
        public String video_cover;
        public int if_like;//0  未点赞     1 已点赞
        public int show_type;//0:图文  1：视频
    }
}
