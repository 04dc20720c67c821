/*
 * Notice list response in which a BaseData subclass wraps LmNoticeInfo items.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class LmNoticeListData extends BaseEntity{
    public Data data;

    public static class Data extends BaseData {
        public List<LmNoticeInfo> data;
    }

    /**
     * Holds only int and String fields, so Java serialization of an item needs nothing else to be
     * serializable; LmNoticeInfoData reuses this type for a single notice.
     */
    public static class LmNoticeInfo implements Serializable {
        public int id;

        public int alliance_info_id;

        public int alliance_info_shop_id;

        public int is_top;

        public String title;

        public String content;

        public String c_time;

        public String u_time;

        public int status;

        public int is_own;//1.自己发布的  2.管理员发布的
    }
}
