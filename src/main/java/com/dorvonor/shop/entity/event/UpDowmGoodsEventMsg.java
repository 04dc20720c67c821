/*
 * Carries a goods item together with the list it came from and its sale tab, so a subscriber can
 * find and update that one list.
 */
package com.dorvonor.shop.entity.event;

import com.dorvonor.shop.entity.GoodsInfo;

/**
 * EventBus message posted when a goods item is put on or taken off sale: type is the list's
 * requestType, isUp the sale state tab the item belongs to.
 */
public class UpDowmGoodsEventMsg {
    public int type;
    public int isUp;
    public GoodsInfo goodsInfo;

    public UpDowmGoodsEventMsg(int type, int isUp, GoodsInfo goodsInfo) {
        this.type = type;
        this.isUp = isUp;
        this.goodsInfo = goodsInfo;
    }

    @Override
    public String toString() {
        // Prints only type and isUp; goodsInfo is left out.
        return "UpDowmGoodsEventMsg{type=" + type + ", isUp=" + isUp + '}';
    }
}
