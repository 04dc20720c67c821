/*
 * Response whose Data combines a banner_list of Banner items with int counts and two amount totals
 * held as Strings. LbBannerData also reuses Banner for its own list.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class MarkBannerData extends BaseEntity {
    public Data data;

    public static class Data {

        public List<Banner> banner_list;

        public int if_show_goods;//1显示，2不显示

        public int f_shop_num;

        public int s_shop_num;

        public String order_amount_market_total;

        public String order_amount_fx_total;

        public int supply_goods_num;//供货数量

        public int f_goods_num;//其他货数量
    }

    public static class Banner {
        public int id;

        public int listorder;

        public String img;

        public String title;

        public int url_type;//1商品，2店铺

        public int type_id;

        /**
         * Prints id, listorder, img, url_type and type_id, and title is not included; for example:
         * Banner{id=3, listorder=1, img='a.png', url_type=2, type_id=9}.
         */
        @Override
        public String toString() {
            return "Banner{" +
                    "id=" + id +
                    ", listorder=" + listorder +
                    ", img='" + img + '\'' +
                    ", url_type=" + url_type +
                    ", type_id=" + type_id +
                    '}';
        }
    }
}
