/*
 * Holds five int counters and settings under data; the nested Data is Serializable, while the
 * outer wrapper declares no such interface itself.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.io.Serializable;

public class ChildManagerData extends BaseEntity {
    public Data data;

    public static class Data implements Serializable {
        public int sub_num; //当前已添加货共已添加货郎数
        public int brand_sub; //能添加的货郎个数（升级金益金能添加的个数）
        public int brand_sub_surplus; //升级货郎的剩余个数
        public int config_num; //默认数量
        public int config_amount; //升级货郎价格
    }
}
