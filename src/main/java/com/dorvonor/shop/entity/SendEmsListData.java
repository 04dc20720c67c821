/*
 * Response whose Data lists GoodsInfo items and Package entries; each Package carries logistics
 * fields, status ints and a good_list of GoodsList links. A GoodsList ties a package_id, order ids
 * and a quantity to a nested GoodsInfo, its SKU string and a total_count.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class SendEmsListData extends BaseEntity {
    public Data data;

    public static class Data {
        public List<GoodsInfo> goods_list;

        public List<Package> packages;

    }

    public static class Package {
        public int id;

        public int logis_id;

        public String logis_no;

        public String logis_name;

        public int order_id;

        public int order_member_id;

        public String order_sn;

        /**
         * Named good_list and holding GoodsList items, which sets it apart from Data.goods_list,
         * where GoodsInfo is held directly.
         */
        public List<GoodsList> good_list;

        public String remark;

        public int is_finish;

        public String finish_time;

        public int is_post;

        public String c_time;

        public String u_time;

    }

    public static class GoodsList {
        public int id;

        public int package_id;

        public int order_id;

        public int order_member_id;

        public int order_goods_id;

        public int quantity;

        public String c_time;

        public String u_time;

        public GoodsInfo goods_info;

        //商品的sku字符串
        public String goods_sku_str;

        //商品销量数量
        public int total_count;
    }
}
