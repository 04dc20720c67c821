/*
 * Renders one row per PtInfo from item_pt_manager_layout. It loads the goods image, wires three
 * buttons that open other screens with the record id, and sets the title, start time and a colored
 * status label. Implementing LoadMoreModule gives the adapter the load-more module that
 * PtManagerActivity drives through getLoadMoreModule.
 */
package com.dorvonor.shop.pt;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;

import java.util.List;

public class PtManagerAdapter extends BaseQuickAdapter<PtInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Used as the Context for intents and colors and to start the target screens.
     */
    BaseActivity baseActivity;

    public PtManagerAdapter(BaseActivity baseActivity, List<PtInfo> list) {
        super(R.layout.item_pt_manager_layout, list);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder holder, PtInfo ptInfo) {

        View orderBtn = (View) holder.getView(R.id.orderBtn);
        View startListBtn = (View) holder.getView(R.id.startListBtn);
        View ptDataBtn = holder.getView(R.id.ptDataBtn);
        ImageView icon = (ImageView) holder.getView(R.id.goodsImage);
        // The same empty_image drawable serves as the placeholder and the error image, so a failed
        // load looks like a load still in progress.
        ImageLoader.getInstance().loadImage(icon, new GlideImageConfig
                .Builder()
                .imageView(icon)
                .placeholder(R.drawable.empty_image)
                .errorPic(R.drawable.empty_image)
                .url(ptInfo.goods_img)
                .setRoundEpt(5)
                .build());

        ptDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity,PtDataActivity.class);
                intent.putExtra(PtDataActivity.EXTRA_PT_ID,ptInfo.id);
                baseActivity.startActivity(intent);
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, PtOrderListActivity.class);
                // This literal key equals PtDataActivity.EXTRA_PT_ID.
                intent.putExtra("extraPtId", ptInfo.id);
                baseActivity.startActivity(intent);
            }
        });

        startListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, PtStartListActivity.class);
                intent.putExtra("extraPtId", ptInfo.id);
                baseActivity.startActivity(intent);
            }
        });

        holder.setText(R.id.titleText, ptInfo.act_title);

        holder.setText(R.id.timeText, ptInfo.act_start_time);

        TextView textView = holder.getView(R.id.statusText);
        // Status 1 is refined by comparing the current time with the activity window
        if (ptInfo.status == 1) {
            // All three values are ints compared directly, so they must share one unit. Worked
            // case: with a start of 100 and an end of 200, a current time of 150 shows "进行中" in
            // colorAccent, 250 shows "已结束" in the shallow color, and 50 shows "未开始".
            int startTime = ComputingTime.getTime(ptInfo.act_start_time);
            int endTime = ComputingTime.getTime(ptInfo.act_end_time);
            int curTime = AppUtils.getCurTimeBySystem();
            if (curTime > endTime) {
                textView.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
                textView.setText("已结束");
            } else if (curTime > startTime && curTime < endTime) {
                textView.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                textView.setText("进行中");
            } else if (curTime < startTime) {
                textView.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                textView.setText("未开始");
            }
        } else {
            // Any status other than 1 shows "已结束" in the shallow color, whatever the dates are.
            textView.setTextColor(baseActivity.getResources().getColor(R.color.text_shallow_content));
            textView.setText("已结束");
        }
    }
}
