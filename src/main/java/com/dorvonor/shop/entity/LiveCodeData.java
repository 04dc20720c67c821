/*
 * Live-code settings response: Data pairs the if_livecode flag and the livecode string with two
 * lists. The first holds SetInfo entries of type, if_show and content; the second holds
 * ImageCodeInfo image entries with stock, scan_all and end_time strings. The two list item types
 * declare Serializable and override toString, while Data and the outer class declare neither.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LiveCodeData extends BaseEntity{
    public Data data;

    public static class SetInfo implements Serializable{
        public int type;

        public int if_show;

        public String content;

        /**
         * Output example: type 1, if_show 0 and content "a" give SetInfo{type=1, if_show=0,
         * content='a'}; a null content prints as 'null'.
         */
        @Override
        public String toString() {
            return "SetInfo{" +
                    "type=" + type +
                    ", if_show=" + if_show +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    public static class ImageCodeInfo implements Serializable{
        public int id;

        public String img;

        public String stock;

        public String scan_all;

        public String end_time;

        public int flag;

        /**
         * Wraps img and end_time in single quotes but prints stock and scan_all bare, so a null
         * stock shows as stock=null.
         */
        @Override
        public String toString() {
            return "ImageCodeInfo{" +
                    "id=" + id +
                    ", img='" + img + '\'' +
                    ", stock=" + stock +
                    ", scan_all=" + scan_all +
                    ", end_time='" + end_time + '\'' +
                    ", flag=" + flag +
                    '}';
        }
    }

    public static class Data{
        public int if_livecode;//0为没开启直播码，1为已开启直播码

        public String livecode;//直播码串字符串

        public List<SetInfo> set_lists;//直播码配置

        public List<ImageCodeInfo> img_lists;//直播码图片列表

    }
}
