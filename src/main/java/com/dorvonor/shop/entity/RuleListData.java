/*
 * Response whose data is a bare list of Serializable TagInfo items carrying ids, status, title,
 * times, a sku property id and title, and an isSelect int.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class RuleListData extends BaseEntity {
    public List<TagInfo> data;

    public static class TagInfo implements Serializable {
        public int id;

        public int shop_id;

        public int status;

        public String title;

        public String c_time;

        public String u_time;

        /**
         * As an int, it starts at 0 on each new item.
         */
        public int isSelect;//自己添加用于标识是否被选中

        public int sku_prop_id;//属性ID

        public String sku_prop_title;//属性名称

        /**
         * Prints every field and quotes the String ones, for example TagInfo{id=1, shop_id=2,
         * status=1, title='Red', ..., sku_prop_title='Color'}.
         */
        @Override
        public String toString() {
            return "TagInfo{" +
                    "id=" + id +
                    ", shop_id=" + shop_id +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    ", c_time='" + c_time + '\'' +
                    ", u_time='" + u_time + '\'' +
                    ", isSelect=" + isSelect +
                    ", sku_prop_id=" + sku_prop_id +
                    ", sku_prop_title='" + sku_prop_title + '\'' +
                    '}';
        }
    }
}
