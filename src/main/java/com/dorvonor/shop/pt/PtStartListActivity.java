/*
 * Lists the groups opened under one group-buy activity, paging through PtHttpManager.ptOpenList
 * with the activity id from EXTRA_PT_ID. init checks the id first, then builds the layout manager
 * and adapter and loads page 1. requestEmit's callback resets the refresh and load-more
 * indicators, clears the shared list on page 1 or appends to it otherwise, and sets the empty
 * view. The page counter, refresh layout and empty view belong to BaseListActivity, which gets the
 * adapter through getAdapter.
 */
package com.dorvonor.shop.pt;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.base.BaseListActivity;
import com.dorvonor.shop.entity.PtOpenListData;
import com.dorvonor.shop.entity.PtStartInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.PtHttpManager;

import java.util.ArrayList;
import java.util.List;

public class PtStartListActivity extends BaseListActivity {
    public static final String EXTRA_PT_ID = "extraPtId";
    int ptId;
    List<PtStartInfo> lists = new ArrayList<>();
    PtStartListAdapter adapter;

    @Override
    public void init() {
        setActionTitle("开团列表");
        ptId = getIntent().getIntExtra(EXTRA_PT_ID, 0);
        // A missing extra reads as 0; the screen closes here, before the adapter is created or any
        // request is sent.
        if (ptId == 0) {
            showMsg("ID错误");
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new PtStartListAdapter(that, lists);
        postDelayed(new Runnable() {

            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        requestEmit();
    }

    @Override
    public void requestEmit() {
        PtHttpManager.getInstance().ptOpenList(page, ptId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // Each success first stops the refresh and load-more indicators, so they stop even
                // when the page is rejected below.
                adapter.getLoadMoreModule().loadMoreComplete();
                PtOpenListData ptOpenListData = (PtOpenListData) data;
                if (ptOpenListData.getErrcode() != 0) {
                    // On a server error the counter steps back, so the next load-more retries the
                    // same page; page 1 is never decremented.
                    if (page > 1) page--;
                    showMsg(ptOpenListData.errmsg);
                    return;
                }
                if (ptOpenListData.data.last_page == ptOpenListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // A null or empty page marks the end of the data and returns before the page-1
                // clear, so a refresh that returns nothing keeps the old rows and the empty view
                // depends on them.
                if (ptOpenListData.data.data == null || ptOpenListData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                    return;
                }
                if (page == 1) {
                    lists.clear();
                }
                lists.addAll(ptOpenListData.data.data);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // A network failure puts load-more into its failed state and rolls the page back
                // the same way as a server error.
                if (page > 1) page--;
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

}
