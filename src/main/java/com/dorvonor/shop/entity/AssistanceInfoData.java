/*
 * Holds a summary of guide figures and a list of per-level rows, both Serializable so the whole
 * tree can be serialized.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class AssistanceInfoData extends BaseEntity implements Serializable {

    public AssistanceInfo data;


    public static class AssistanceInfo implements Serializable {
        public int guide_num;
        public int guide_member_num;
        public String order_amount;
        public String commission_amount;
        public int if_guide;
        public List<AssistanceListInfo> list;
    }

    public static class AssistanceListInfo implements Serializable {
        public String name;
        public int level;
        /**
         * A String here, while AssistanceInfo keeps guide_member_num as an int.
         */
        public String guide_member_num;
        public String order_amount;
        public String commission_amount;
    }

}
