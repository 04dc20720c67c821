/*
 * Shows the paged list of orders placed under one group-buy activity, whose id arrives in the
 * EXTRA_PT_ID intent extra. init builds the layout manager and adapter, rejects a missing id, then
 * calls requestEmit for the first page. requestEmit asks PtHttpManager for the current page, and
 * its callback merges the rows into lists, which the adapter renders. The page counter, refresh
 * layout and empty view come from BaseListActivity, which receives the adapter through getAdapter.
 */
package com.dorvonor.shop.pt;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.base.BaseListActivity;
import com.dorvonor.shop.entity.PtOrderInfo;
import com.dorvonor.shop.entity.PtOrderListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.PtHttpManager;

import java.util.ArrayList;
import java.util.List;

public class PtOrderListActivity extends BaseListActivity {
    public static final String EXTRA_PT_ID = "extraPtId";
    int ptId;
    /**
     * Backing list shared by reference with the adapter; the request callback changes it in place
     * and then notifies the adapter.
     */
    List<PtOrderInfo> lists = new ArrayList<>();
    PtOrderListAdapter adapter;

    @Override
    public void init() {
        setActionTitle("拼团订单");
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new PtOrderListAdapter(that, lists);
        // A missing extra reads as 0, so 0 is treated as invalid and the screen closes before any
        // request is made.
        ptId = getIntent().getIntExtra(EXTRA_PT_ID, 0);
        if (ptId == 0) {
            showMsg("数据错误");
            finish();
            return;
        }
        // The loading spinner is shown after a 200 ms delay rather than at once.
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
        PtHttpManager.getInstance().joinOrderList(page, ptId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                PtOrderListData ptOpenListData=(PtOrderListData)data;
                if(ptOpenListData.getErrcode()!=0){
                    // A rejected page is rolled back so the next load-more asks for the same page
                    // again, e.g. page 3 failing goes back to 2; page 1 stays at 1.
                    if(page > 1) page--;
                    showMsg(ptOpenListData.errmsg);
                    return;
                }
                if (ptOpenListData.data.last_page == ptOpenListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty page ends load-more, and the method returns before the page-1 clear, so
                // rows already loaded stay and the empty view shows only when nothing was loaded
                // before.
                if (ptOpenListData.data.data == null || ptOpenListData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                    return;
                }
                // Page 1, from the first load or a refresh, replaces the list; later pages append
                // to it.
                if(page==1){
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
                if(page > 1) page--;
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

}
