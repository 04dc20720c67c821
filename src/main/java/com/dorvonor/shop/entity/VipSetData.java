/*
 * Holds one membership-level setting in data, with rates and amounts as strings, goods_ids as
 * Integers and a list of SetInfo tiers.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class VipSetData extends BaseEntity {


    public Data data;

    public static class Data{
        public String level_name;
        public String amount;
        public String agent_rate;
        public int join_type;
        public int if_commission;
        public List<Integer> goods_ids;
        public List<SetInfo> set_list;
        /**
         * Here the commission values are Strings, while SetInfo holds its commission_first and
         * commission_second as ints, so code moving values between the two has to convert.
         */
        public String commission_first;
        public String commission_second;
        public String buy_rate;
        public int if_set;

    }

    public static class SetInfo{
        public String name;
        public int type;
        public int level;
        public int up_condition;
        public int up_type;
        public String up_str;
        public int discount;
        public int commission_first;
        public int commission_second;
    }
}
