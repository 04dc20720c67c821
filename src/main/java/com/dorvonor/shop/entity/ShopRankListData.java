/*
 * Wraps a list of rank entries in data, each pairing a total_amount string with that shop's
 * ShopInfo, its goods images, shop_id and an isExpand int.
 */
package com.dorvonor.shop.entity;

import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.http.BaseEntity;

import java.util.List;

public class ShopRankListData extends BaseEntity {

    public List<ShopRankInfo> data;

    public static class ShopRankInfo{
        public String total_amount;
        public ShopInfo shop_info;
        public List<ImagePath> shop_goods;
        public int shop_id;
        public int isExpand;
    }
}
