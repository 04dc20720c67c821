/*
 * Shows a paged list of activities with an add-activity footer that opens UploadHdActivity.
 * requestEmit fetches the page given by the inherited page counter. It replaces the list on page 1
 * and appends otherwise, and it drives the adapter's load-more state and the refresh indicator.
 * Each ActivityInfo posted on the default EventBus is inserted at the top without a reload, and
 * registration lasts from init until onDestroy.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseRedTitleListActivity;
import com.dorvonor.shop.entity.ActivityInfo;
import com.dorvonor.shop.entity.ActivityListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityListActivity extends BaseRedTitleListActivity {

    ActivityListAdapter adapter;
    List<ActivityInfo> lists=new ArrayList<>();
    View addView;

    @Override
    public void init() {
        setActionTitle("活动列表");
        EventBus.getDefault().register(that);
        adapter=new ActivityListAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        // The add button sits in the adapter footer, so it stays below every loaded item.
        addView=getLayoutView(R.layout.add_activity_layout);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(that,UploadHdActivity.class));
            }
        });
        adapter.addFooterView(addView);
        // The loading bar appears 200 ms after init, while the first request starts at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        },200);
        requestEmit();
    }

    /**
     * A posted ActivityInfo is put at index 0 and the list is not fetched again.
     */
    @Subscribe
    public void onEvent(ActivityInfo activityInfo){
        lists.add(0,activityInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(that);
        super.onDestroy();
    }

    /**
     * On an error response or a failure, a page above 1 is decremented so the failed page is not
     * counted as loaded; page 1 is never decremented.
     */
    @Override
    public void requestEmit() {
        ConfigManage.getInstance().activitylist(page,new AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object data, boolean cache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                ActivityListData listData= (ActivityListData) data;
                if(listData.getErrcode()!=0){
                    if(page > 1) page--;
                    showMsg(listData.errmsg);
                    return;
                }
                if(listData.data.last_page==listData.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null page ends load-more and returns before the list is touched, so
                // the items already shown remain.
                if(listData.data.data==null||listData.data.data.size()==0){
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(View.GONE);
                    return;
                }
                // Page 1 replaces the list (first load or refresh); later pages append to it.
                if(page==1){
                    lists.clear();
                }
                lists.addAll(listData.data.data);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if(page > 1) page--;
            }
        });
    }

    /**
     * Hands this adapter to the base list activity.
     */
    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }
}
