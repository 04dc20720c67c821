/*
 * Binds each opened group to a row: opener name, the activity's start and end time, a status
 * label, and the share counts. The counts come from the activity item whose id equals the group's
 * pt_item_id: its user_count is the group size, and that size minus buy_count is what remains.
 */
package com.dorvonor.shop.pt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtStartInfo;

import java.util.List;

public class PtStartListAdapter extends BaseQuickAdapter<PtStartInfo, BaseViewHolder>implements LoadMoreModule {
    BaseActivity baseActivity;

    public PtStartListAdapter(BaseActivity baseActivity, List<PtStartInfo> lists) {
        super(R.layout.item_pt_start_list_layout, lists);
        this.baseActivity =baseActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PtStartInfo ptStartInfo) {
        holder.setText(R.id.startOwNameText, ptStartInfo.member_info.name);
        holder.setText(R.id.timeText, ptStartInfo.pt_activity_info.act_start_time+"~"+ptStartInfo.pt_activity_info.act_end_time);
        TextView statusText = (TextView) holder.getView(R.id.statusText);
        TextView cNumText = (TextView) holder.getView(R.id.cNumText);
        View numLayout = holder.getView(R.id.numLayout);
        // Linear search for the matching item; if none matches, numPtText and cNumText are not set
        // for this row.
        for(PtInfo.Item item:ptStartInfo.pt_activity_info.item){
            if(item.id==ptStartInfo.pt_item_id){
                holder.setText(R.id.numPtText, item.user_count+"份团");
                // Remaining shares equal group size minus shares bought, e.g. user_count 5 and
                // buy_count 2 show 3 followed by the unit suffix.
                cNumText.setText(item.user_count-ptStartInfo.buy_count+"份");
                break;
            }
        }
        // Status 1 hides the count block. Status 0 and every other value keep it visible, and
        // values other than 0 and 1 are shown as failed in the muted colour.
        if(ptStartInfo.status==1){
            numLayout.setVisibility(View.GONE);
            statusText.setText("拼团成功");
            statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
        }else if(ptStartInfo.status==0){
            numLayout.setVisibility(View.VISIBLE);
            statusText.setText("拼团中");
            statusText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
        }else{
            numLayout.setVisibility(View.VISIBLE);
            statusText.setText("拼团失败");
            statusText.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
        }
    }
}
