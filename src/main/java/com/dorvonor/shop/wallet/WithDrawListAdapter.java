/*
 * Binds each withdrawal record to a row: it sets the status label and colour, the reject reason,
 * the amounts and a cancel button. The cancel button is shown for status 1 only. Tapping cancel
 * opens a confirmation dialog; on confirm it calls withcancle with the record id and the shop
 * flag. When the server returns errcode 0, the record is marked as status 5 and its row is redrawn
 * in place. Implementing LoadMoreModule makes BaseQuickAdapter provide the load-more module that
 * the activity pages with. The adapter keeps the caller's list, so the caller's edits to that list
 * are what it shows.
 */
package com.dorvonor.shop.wallet;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.WithDrawInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.widget.TextDialog;

import java.util.List;

public class WithDrawListAdapter extends BaseQuickAdapter<WithDrawInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Used for colours, the dialog and user messages.
     */
    BaseActivity baseActivity;
    /**
     * Sent with every cancel request so it acts on the same account type as the list.
     */
    int isShop;

    public WithDrawListAdapter(BaseActivity baseActivity, int isShop, @Nullable List<WithDrawInfo> data) {
        super(R.layout.item_with_draw_list_layout, data);
        this.baseActivity = baseActivity;
        this.isShop = isShop;
    }

    @Override
    protected void convert(BaseViewHolder helper, WithDrawInfo withDrawInfo) {
        TextView statusText = helper.getView(R.id.statusText);
        TextView rejectText = helper.getView(R.id.rejectText);
        View cancelBtn = helper.getView(R.id.cancelBtn);
        // Rows are recycled, so the reject text is hidden first and only status 4 shows it again.
        rejectText.setVisibility(View.GONE);
        switch (withDrawInfo.status) {
            // Only status 1 gets the cancel button; statuses 2 to 6 hide it.
            case 1: //待提现
                statusText.setText("待提现");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                cancelBtn.setVisibility(View.VISIBLE);
                break;
            case 2://提现中
                statusText.setText("提现中");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                cancelBtn.setVisibility(View.GONE);
                break;
            case 3://已提现
                statusText.setText("已提现");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                cancelBtn.setVisibility(View.GONE);
                break;
            case 4://已驳回
                statusText.setText("已驳回");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                cancelBtn.setVisibility(View.GONE);
                rejectText.setVisibility(View.VISIBLE);
                break;
            case 5://已取消
                statusText.setText("已取消");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                cancelBtn.setVisibility(View.GONE);
                break;
            case 6://提现失败
                statusText.setText("提现失败");
                statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                cancelBtn.setVisibility(View.GONE);
                break;
        }
        // Record fields are shown as they come, with only a currency sign or fee prefix added.
        helper.setText(R.id.timeText, withDrawInfo.c_time);
        helper.setText(R.id.rejectText, withDrawInfo.refuse_remark);
        helper.setText(R.id.moneyText, "￥" + withDrawInfo.amount);
        helper.setText(R.id.feeMoneyText, "手续费￥" + withDrawInfo.fee_amount);

        // A new listener is set on every bind, so the click always refers to the item now bound to
        // this row.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TextDialog.Builder(baseActivity)
                        .setTitle("提示！").setMessage("确定要取消提现吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sends the record id and shop flag; the dialog does nothing further until
                        // the reply arrives.
                        WalletHttpManager.getInstance().withcancle(withDrawInfo.id, isShop, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object response, boolean isCache) {
                                BaseEntity entity = (BaseEntity) response;
                                if (entity.getErrcode() != 0) {
                                    baseActivity.showMsg(entity.getErrmsg());
                                    return;
                                }
                                baseActivity.showMsg("取消成功");
                                // The local status is set to 5 so the redrawn row shows the
                                // cancelled label without reloading the list.
                                withDrawInfo.status = 5;
                                // The item's index is read when the reply arrives, since the row
                                // may have moved or been rebound to another item by then.
                                int index = getData().indexOf(withDrawInfo);
                                if (index >= 0) {
                                    // Adapter positions count header views, so the header count is
                                    // added to the data index.
                                    notifyItemChanged(index + getHeaderLayoutCount());
                                }
                            }
                        });
                    }
                }).create().show();
            }
        });
    }
}
