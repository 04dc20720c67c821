/*
 * Binds each OrderInfo to a row of item_money_list_layout. The row shows the creation date, the
 * sub-order number and the amount with a yuan sign, plus a tag and description chosen by
 * from_shop_id. The adapter implements LoadMoreModule so the owning fragment can drive paging
 * through getLoadMoreModule().
 */
package com.dorvonor.shop.wallet;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.OrderInfo;
import com.dorvonor.shop.utils.ComputingTime;

import java.util.List;

class AccumulatedListFragmentAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> implements LoadMoreModule {
    public AccumulatedListFragmentAdapter(List<OrderInfo> data) {
        super(R.layout.item_money_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        TextView titleText=helper.getView(R.id.titleText);
        TextView tipText=helper.getView(R.id.tipText);
        TextView desText=helper.getView(R.id.desText);
        TextView timeText=helper.getView(R.id.timeText);
        TextView moneyText=helper.getView(R.id.moneyText);
        // c_time is converted by ComputingTime.getTime and then printed in the "yyyy.MM.dd"
        // pattern.
        timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd",ComputingTime.getTime(item.c_time)));
        titleText.setText("子订单号："+item.order_sn);
        moneyText.setText("￥"+item.amount);
        // The checks run in order. 0 means self-sold; equal to the logged-in account's shop id
        // means distribution; any other id means supply. For example, with a login shop id of 15,
        // an item from shop 15 is tagged "分销" and one from shop 8 "供销". Because 0 is tested first,
        // it always shows "自卖".
        if (item.from_shop_id==0){
            tipText.setText("自卖");
            tipText.setBackgroundResource(R.drawable.order_tip_zm);
            desText.setText("自卖订单");
        }else if (item.from_shop_id== AppConfig.getLoginAccount().getShop_id()){
            tipText.setText("分销");
            tipText.setBackgroundResource(R.drawable.order_tip_fx);
            desText.setText("分销订单");
        }else {
            tipText.setText("供销");
            tipText.setBackgroundResource(R.drawable.order_tip_gh);
            desText.setText("供销订单");
        }

    }
}
