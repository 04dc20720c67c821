/*
 * Renders MoneyListInfo records into item_money_list_layout rows for a RecyclerView, with
 * load-more support from LoadMoreModule. The type passed at construction picks which record fields
 * fill the title, tip, description, amount and date views. For the income type, incomeType also
 * decides the title and description.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.MoneyListInfo;
import com.dorvonor.shop.utils.ComputingTime;

import java.util.List;

/*
* 收益明细列表
* */
public class MoneyListAdapter extends BaseQuickAdapter<MoneyListInfo, BaseViewHolder> implements LoadMoreModule {
    public static final int TYPE_RECOMM_SHOP = 1;//推广店铺
    public static final int TYPE_INCOME = 2;//收益明细
    public static final int TYPE_SERVICE_CENTER = 3;//服务中心
    /**
     * With the one-argument constructor this stays 0, so convert matches no branch and each row
     * keeps the layout's default text.
     */
    int type;
    /**
     * Copied once at construction; only the value 3 changes rendering.
     */
    int incomeType;
    public MoneyListAdapter(List<MoneyListInfo> lists, int type, int incomeType) {
        super(R.layout.item_money_list_layout, lists);
        this.type = type;
        this.incomeType = incomeType;
    }

    public MoneyListAdapter(List<MoneyListInfo> lists) {
        super(R.layout.item_money_list_layout, lists);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MoneyListInfo item) {
        TextView titleText = (TextView) baseViewHolder.getView(R.id.titleText);
        TextView tipText = (TextView) baseViewHolder.getView(R.id.tipText);
        TextView desText = (TextView) baseViewHolder.getView(R.id.desText);
        TextView timeText = (TextView) baseViewHolder.getView(R.id.timeText);
        TextView moneyText = (TextView) baseViewHolder.getView(R.id.moneyText);

        // In this branch and the next, an exception such as a null nested field is printed, and
        // the row's remaining views stay unset.
        if (type == TYPE_RECOMM_SHOP) {
            try {
                titleText.setText(item.sub_shop_info.shop_name);
                tipText.setVisibility(View.GONE);
                desText.setText(item.remark);
                moneyText.setText("+￥" + item.amount);
                // c_time goes through ComputingTime and is shown as a date in yyyy.MM.dd form.
                timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.c_time)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(type == TYPE_SERVICE_CENTER){
            try {
                titleText.setText(item.title);
                tipText.setVisibility(View.GONE);
                desText.setText(item.remark);
                moneyText.setText("+￥" + item.amount);
                timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.c_time)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type == TYPE_INCOME) {
            // Chooses the tip label and background from bill_type; 4 and every unlisted value
            // share the same one.
            if(item.bill_type == 5){
                tipText.setText("自卖");
                tipText.setBackgroundResource(R.drawable.order_tip_zm);
            }else if(item.bill_type == 6){
                tipText.setText("供货");
                tipText.setBackgroundResource(R.drawable.order_tip_gh);
            }else if(item.bill_type == 7){
                tipText.setText("分销");
                tipText.setBackgroundResource(R.drawable.order_tip_fx);
            }else if(item.bill_type == 4){
                tipText.setText("店铺");
                tipText.setBackgroundResource(R.drawable.order_tip_dp);
            }else{
                tipText.setText("店铺");
                tipText.setBackgroundResource(R.drawable.order_tip_dp);
            }

            // incomeType 3 shows the bill type name and remark; any other value shows the order
            // number and the bill type name.
            if(incomeType == 3){
                titleText.setText(item.bill_type_name);
                desText.setText(item.remark);
            }else{
                titleText.setText(item.order_sn);
                desText.setText(item.bill_type_name);
            }

            // The income type shows change_amount, while the other types show amount.
            moneyText.setText("+￥" + item.change_amount);
            timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.c_time)));
        }
    }
}
