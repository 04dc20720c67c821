/*
 * Bare list of PackageData entries, each holding just a content string and a time string.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class PackageListData extends BaseEntity {
    public List<PackageData> data;

    public static class PackageData {
        public String content;

        public String time;

    }
}
