/*
 * Lists MarkBannerData.Banner items inside a BaseData subclass, reusing that banner type instead
 * of defining a new one.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class LbBannerData extends BaseEntity {
    public Data data;

    public static class Data extends BaseData {
        public List<MarkBannerData.Banner> data;
    }
}
