/*
 * Serializable activity record that holds goods fields, prices as Strings, times, status and
 * stock, plus two nested lists. item holds Item entries, each tying a price to user_count, open
 * and complete counts and a use_time. sku holds SkuList entries, each with per-SKU stock and a
 * nested PtCountItem list, and printing a SkuList also prints every PtCountItem in it.
 */
package com.dorvonor.shop.entity;

import java.io.Serializable;
import java.util.List;

public class PtInfo implements Serializable {
    public int id;

    public int shop_id;

    public int goods_id;

    public String act_title;

    public String act_desc;

    public String sale_price;

    public String c_time;

    public String u_time;

    public String act_start_time;

    public String act_end_time;

    public int status;//状态：1：待开启，2：活动中，3：活动结束

    public int buy_limit;//购买限制 1：每人可拼团一次，0：不限制

    public int act_stock;//活动库存

    public String goods_img;

    public String goods_price;

    public String goods_title;

    public String share_desc;

    public List<Item> item;

    /**
     * Serializable, like the enclosing PtInfo.
     */
    public static class Item implements Serializable {
        public int id;

        public int pt_activity_id;

        public String c_time;

        public String u_time;

        public String price;

        public int open_count;//开团数量

        public int complete_count;//拼团成功数量

        public int user_count;//组团人数

        public int buy_count;//可购买数量

        public int status;

        public int use_time;//限制时间
    }

    public List<SkuList> sku;

    public static class SkuList implements Serializable {
        public int goods_sku_id;

        public int goods_sku_stock;

        public int act_stock;

        public String goods_sku_img;

        public String goods_sku_title_str;

        /**
         * Unlike the other fields, this name is camelCase; nothing in this class fills it, so it
         * stays null until assigned elsewhere.
         */
        public List<PtCountItem> ptCountItems;

        public int id;

        public String rec_max_price;

        public String rec_min_price;

        /**
         * Leaves out id, rec_max_price and rec_min_price. The list prints through its toString,
         * which calls PtCountItem.toString on each element, for example
         * ptCountItems=[PtCountItem{item_id=1, price='9.90', user_count=2, use_time=24}]. A null
         * list prints as null.
         */
        @Override
        public String toString() {
            return "SkuList{" +
                    "goods_sku_id=" + goods_sku_id +
                    ", goods_sku_stock=" + goods_sku_stock +
                    ", act_stock=" + act_stock +
                    ", goods_sku_img='" + goods_sku_img + '\'' +
                    ", goods_sku_title_str='" + goods_sku_title_str + '\'' +
                    ", ptCountItems=" + ptCountItems +
                    '}';
        }
    }

    public static class PtCountItem implements Serializable {
        public int item_id;

        public String price;//规格单价

        public int user_count;

        public int use_time;//限制时间

        /**
         * Prints all four fields and quotes price because it is a String.
         */
        @Override
        public String toString() {
            return "PtCountItem{" +
                    "item_id=" + item_id +
                    ", price='" + price + '\'' +
                    ", user_count=" + user_count +
                    ", use_time=" + use_time +
                    '}';
        }
    }
}
