/*
 * Binds each group-buy order to a row of item_pt_order_layout: order number, a coloured status
 * label, buyer name, time, unit price times quantity, and total amount. The list it shows is the
 * one the activity passes in, and the activity is kept only for colour lookups.
 */
package com.dorvonor.shop.pt;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.PtOrderInfo;

import java.util.List;

/**
 * Implementing LoadMoreModule gives the adapter the getLoadMoreModule() that the activity's paging
 * code drives.
 */
public class PtOrderListAdapter extends BaseQuickAdapter<PtOrderInfo, BaseViewHolder>implements LoadMoreModule {
    BaseActivity baseActivity;

    public PtOrderListAdapter(BaseActivity baseActivity, List<PtOrderInfo> lists) {
        super(R.layout.item_pt_order_layout, lists);
        this.baseActivity=baseActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PtOrderInfo info) {
            // Any exception while binding, such as a null member_info, is printed and swallowed,
            // so the fields after the failing line are not set for that row.
            try {
                holder.setText(R.id.orderIdText, "订单号：" + info.order_sn);
                TextView statusText=(TextView)holder.getView(R.id.statusText);
                // Codes 0, 1 and 4 get the accent colour, while 2, 3 and any code outside 0 to 4
                // get the muted text colour; unknown codes fall to the default label.
                int status = info.status;
                //  0:待支付,1:支付成功,2:失败(超时未支付),3:失败(拼团失败),4:成功
                switch (status){
                    case 0:
                        statusText.setText("待支付");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 1:
                        statusText.setText("已支付");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                        break;
                    case 2:
                        statusText.setText("失败(超时未支付)");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
                        break;
                    case 3:
                        statusText.setText("失败(拼团失败)");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
                        break;
                    case 4:
                        statusText.setText("拼团成功");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                        break;
                    default:
                        statusText.setText("状态未知");
                        statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
                        break;
                }
                holder.setText(R.id.nameText,info.member_info.name);
                holder.setText(R.id.timeText,info.c_time);
                // Unit price, a space, "x", then the quantity, e.g. 9.9 and 3 give "9.9 x3".
                holder.setText(R.id.amountText,info.unit_price+" x"+info.quantity);
                holder.setText(R.id.allPriceText,info.amount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

    }
}
