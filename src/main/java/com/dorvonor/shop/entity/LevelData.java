/*
 * Level response: Data holds a level_name and a rights_explain beside level_list, and each
 * LevelList entry in that list carries a numeric level, a name and a rights_explain.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class LevelData extends BaseEntity {
    public Data data;

    public static class LevelList {
        public int level;

        public String name;

        public String rights_explain;

    }

    public static class Data {
        public List<LevelList> level_list;

        public String level_name;

        public String rights_explain;

    }
}
