/*
 * Summary response: Data holds one ShopData and four InfoData sections, area, team, shoper and
 * sponsor, all of the same type. ShopData carries a logo, a shop name, balance and income strings,
 * and an agent_level_id. Because the four sections share one type and nothing here sets defaults,
 * code reading any section should expect each of its Strings to be null until assigned.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class ServiceCenterData extends BaseEntity {
    public Data data;

    public static class Data {
        public ShopData shop;

        public InfoData area;

        public InfoData team;

        public InfoData shoper;

        public InfoData sponsor;

    }

    public static class ShopData {
        public String logo;

        public String shop_name;

        public String balance;//余额

        public String income;//累计收益

        /**
         * agent_level_id is the only int in ShopData; the money figures beside it are Strings.
         */
        public int agent_level_id;

    }

    /**
     * Apart from the int is_show, every field is a String. The figures share the shop_sum,
     * shop_return_service and shop_return prefixes, with suffixes such as today, week, month and
     * yestoday, and the shop_return_service group has no *_total fields. Parse amounts before any
     * arithmetic, for example new BigDecimal("12.50").
     */
    public static class InfoData {
        //线上开单本日账户余额
        public String shop_sum_today_amount;
        //线上开单本日总体
        public String shop_sum_today_total;
        //线上开单本周账户余额
        public String shop_sum_week_amount;
        //线上开单本周总体
        public String shop_sum_week_total;
        //线上开单本月账户余额
        public String shop_sum_month_amount;
        //线上开单本月总体
        public String shop_sum_month_total;
        //线上开单累计收益
        public String shop_sum_total;
        //线上开单账户余额
        public String shop_sum_amount;
        //代理区域本月升级代理的数量，本月1号到现在总数量
        public String upgrade_day;
        //代理区域所有开发店数量
        public String give_shop_sum;

        //回馈服务费本日账户余额
        public String shop_return_service_today_amount;
        //回馈服务费本周账户余额
        public String shop_return_service_week_amount;
        //回馈服务费本月账户余额
        public String shop_return_service_month_amount;
        //回馈服务费账户余额
        public String shop_return_service_amount;

        //回馈本日账户余额
        public String shop_return_today_amount;
        //回馈本日总体
        public String shop_return_today_total;
        //回馈本周账户余额
        public String shop_return_week_amount;
        //回馈本周总体
        public String shop_return_week_total;
        //回馈本月账户余额
        public String shop_return_month_amount;
        //回馈本月总体
        public String shop_return_month_total;
        //回馈累计收益
        public String shop_return_total;
        //回馈账户余额
        public String shop_return_amount;

        /**
         * 代理区域作用不一样
         * 间接客商：点返回店铺列表
         * 代理：第一个返回合伙人列表，第二个统计数量返回代理列表
         */
        public int is_show;

        //回馈服务费昨日收益
        public String shop_return_service_yestoday_amount;
        //回馈本日昨日收益
        public String shop_return_yestoday_amount;
        //线上开单昨日收益
        public String shop_sum_yestoday_amount;

        //线上开单昨日总体
        public String shop_sum_yestoday_total;
        //回馈本日昨日总体
        public String shop_return_yestoday_total;
    }
}
