/*
 * Response that carries five int counters in Data; each counter is 0 until it is assigned.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

public class MsgCountData extends BaseEntity {
    public Data data;

    public static class Data {
        public int market_count;

        public int order_count;

        public int agent_count;

        public int sys_count;

        public int ld_count;
    }
}
