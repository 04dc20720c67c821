/*
 * Response model whose wrapped Data page holds a list of ExportInfo records, each with an id, an
 * email, a numeric status with its text, and start and end time strings.
 */
package com.dorvonor.shop.order.export;

import com.dorvonor.shop.entity.BaseData;
import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ExportListData extends BaseEntity {


    public Data data;

    public static class Data extends BaseData {
        public List<ExportInfo> data;
    }

    public static class ExportInfo {

        public int id;
        public String email;
        public int status;
        public String start_time;
        public String end_time;
        public String status_str;
    }
}
