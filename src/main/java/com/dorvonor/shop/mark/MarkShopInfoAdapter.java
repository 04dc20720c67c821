/*
 * A BaseQuickAdapter over GoodsInfo rows, using a layout id that the caller chooses. convert fills
 * in none of a row's views, so each row shows its layout exactly as inflated.
 */
package com.dorvonor.shop.mark;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.entity.GoodsInfo;

import java.util.List;

public class MarkShopInfoAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {

    public MarkShopInfoAdapter(int layoutResId, List<GoodsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GoodsInfo goodsInfo) {

    }
}
