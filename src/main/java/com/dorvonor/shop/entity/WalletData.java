/*
 * Holds one dashboard payload in data. Most figures are Strings that form groups, each sharing a
 * prefix and ending in a time window such as _today, _yesterday, _week, _month or _total. Beside
 * these groups are int *_show flags, user counts, a HomeOrder of order counts by state and a
 * ShopInfo. Nothing here computes or checks the values, so callers parse the strings before any
 * arithmetic.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class WalletData extends BaseEntity {

    public Data data;

    public static class Data{
        /**
         * The alliance_book and alliance_fee groups each cover all five windows.
         */
        public String alliance_book_amount_month;
        public String alliance_book_amount_today;
        public String alliance_book_amount_total;
        public String alliance_book_amount_week;
        public String alliance_book_amount_yesterday;
        public String alliance_fee_amount_month;
        public String alliance_fee_amount_today;
        public String alliance_fee_amount_total;
        public String alliance_fee_amount_week;
        public String alliance_fee_amount_yesterday;
        /**
         * amount_total and amount_total_today stand outside the window pattern, with no yesterday,
         * week or month variant.
         */
        public String amount_total;
        public String amount_total_today;
        /**
         * The area group has no _week entry, and area_count exists only for yesterday, so code
         * iterating windows cannot assume every suffix is present.
         */
        public String area_amount_month;
        public String area_amount_today;
        public String area_amount_total;
        public String area_amount_yesterday;
        public String area_count_yesterday;
        /**
         * The order_amount, order_commission and order_count groups, with their variants, each
         * list all five windows.
         */
        public String order_amount_fx_month;
        public String order_amount_fx_today;
        public String order_amount_fx_total;
        public String order_amount_fx_week;
        public String order_amount_fx_yesterday;
        public String order_amount_market_month;
        public String order_amount_market_today;
        public String order_amount_market_total;
        public String order_amount_market_week;
        public String order_amount_market_yesterday;
        public String order_amount_month;
        public String order_amount_today;
        public String order_amount_total;
        public String order_amount_week;
        public String order_amount_yesterday;
        public String order_commission_month;
        public String order_commission_today;
        public String order_commission_total;
        public String order_commission_week;
        public String order_commission_yesterday;
        public String order_count_fx_month;
        public String order_count_fx_today;
        public String order_count_fx_total;
        public String order_count_fx_week;
        public String order_count_fx_yesterday;
        public String order_count_market_month;
        public String order_count_market_today;
        public String order_count_market_total;
        public String order_count_market_week;
        public String order_count_market_yesterday;
        public String order_count_month;
        public String order_count_today;
        public String order_count_total;
        public String order_count_week;
        public String order_count_yesterday;
        public String order_fx_month;
        public String order_fx_today;
        public String order_fx_total;
        public String order_fx_week;
        public String order_fx_yesterday;
        public String order_market_month;
        public String order_market_today;
        public String order_market_total;
        public String order_market_week;
        public String order_market_yesterday;
        /**
         * shop_amount also appears without a suffix, next to its five windowed variants, and
         * shop_balance, shop_income and shop_nosettle have no windows.
         */
        public String shop_amount;
        public String shop_amount_month;
        public String shop_amount_today;
        public String shop_amount_total;
        public String shop_amount_week;
        public String shop_amount_yesterday;
        public String shop_balance;
        /**
         * shop_count has today, yesterday, week and month but no _total.
         */
        public String shop_count_month;
        public String shop_count_today;
        public String shop_count_week;
        public String shop_count_yesterday;
        public String shop_income;
        public String shop_nosettle;
        /**
         * The sponsor and team groups each cover all five windows, with the team entries in a
         * different order.
         */
        public String sponsor_amount_month;
        public String sponsor_amount_today;
        public String sponsor_amount_total;
        public String sponsor_amount_week;
        public String sponsor_amount_yesterday;
        public String sponsor_count_month;
        public String sponsor_count_today;
        public String sponsor_count_total;
        public String sponsor_count_week;
        public String sponsor_count_yesterday;
        public String team_count_total;
        public String team_count_today;
        public String team_count_yesterday;
        public String team_count_week;
        public String team_count_month;
        public String team_amount_total;
        public String team_amount_today;
        public String team_amount_yesterday;
        public String team_amount_week;
        public String team_amount_month;
        /**
         * Nested order counters; null if the payload lacks order.
         */
        public HomeOrder order;
        /**
         * These flags are ints and default to 0 when absent from the data.
         */
        public int team_show;
        public int alliance_show;
        public int area_show;
        public int sponsor_show;

        /**
         * users_total and users_today are ints, unlike the string counts above.
         */
        public int users_total;
        public int users_today;

        public ShopInfo shop;
    }

    /**
     * Order counts split by state, plus today's counts of unpaid and paid orders.
     */
    public static class HomeOrder{
        public int no_pay;
        public int no_send;
        public int is_send;
        public int cancel;
        public int refund;
        public int is_finish;

        public int order_today_no_pay;
        public int order_today_pay;
    }
}
