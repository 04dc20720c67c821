/*
 * Binds each ActivityInfo to a list row showing its name and, after a fixed label, its start time;
 * implementing LoadMoreModule gives the adapter the load-more module that ActivityListActivity
 * uses for paging.
 */
package com.dorvonor.shop.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.ActivityInfo;

import java.util.List;

class ActivityListAdapter extends BaseQuickAdapter<ActivityInfo, BaseViewHolder> implements LoadMoreModule {

    public ActivityListAdapter(List<ActivityInfo> data) {
        super(R.layout.item_activity_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityInfo item) {
        helper.setText(R.id.titleText,item.name);
        helper.setText(R.id.timeText,"活动时间 "+item.start_time);
    }
}
