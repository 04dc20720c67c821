/*
 * Response whose Data holds a field named list of QualificationInfo items, each carrying an int
 * status alongside a status_str string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class QualificationListData extends BaseEntity{
    public Data data;

    public static class Data {
        public List<QualificationInfo> list;
    }

    public static class QualificationInfo {
        public int id;

        public String name;
        public String content;

        public int status;

        public String status_str;

    }
}
