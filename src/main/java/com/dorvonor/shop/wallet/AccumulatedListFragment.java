/*
 * Shows one category of trade orders as a pull-to-refresh, load-more list fed by
 * WalletHttpManager.myTrade. The page counter is shared by refresh, load-more and the response
 * handler. Refresh sets it to 1, load-more raises it before requesting, and errors roll it back.
 * Rows go into lists, which is also the adapter's data, so the handler mutates lists and then
 * notifies the adapter. The first request runs once, from init, guarded by isInit.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.MyTradeData;
import com.dorvonor.shop.entity.OrderInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class AccumulatedListFragment extends BaseMainFragment {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    AccumulatedListFragmentAdapter adapter;
    /**
     * Keeps init from issuing the first request again when it is called repeatedly.
     */
    boolean isInit;//是否已经初始化

    CateInfo cateInfo;
    /**
     * cateInfo is stored on the instance, not in the arguments Bundle; requestEmit reads
     * cateInfo.id, so this factory must be used.
     */
    public static AccumulatedListFragment newInstance(CateInfo cateInfo) {
        AccumulatedListFragment accumulatedListFragment = new AccumulatedListFragment();
        accumulatedListFragment.cateInfo = cateInfo;
        return accumulatedListFragment;
    }
    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        referLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // The adapter is given the same lists instance, so adding to or clearing lists changes
        // what the adapter shows.
        adapter = new AccumulatedListFragmentAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear lists before adding the fresh
                // rows.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; failure handlers step it back so the same page
                // is asked for again next time.
                page += 1;
                requestEmit();
            }
        });
    }

    List<OrderInfo> lists = new ArrayList<>();

    @Override
    public void init() {
        super.init();
        if (!isInit) {
            isInit = true;
            showLoadingProgressBar();
            requestEmit();
        }
    }

    int page = 1;

    private void requestEmit() {
        WalletHttpManager.getInstance().myTrade(page, cateInfo.id, abstractHttpRepsonse);
    }

    AbstractHttpRepsonse abstractHttpRepsonse = new AbstractHttpRepsonse() {
        @Override
        public void onSucces(Object object, boolean isCache) {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            MyTradeData myTradeData = (MyTradeData) object;
            // A non-zero errcode is treated like a failed page. For example, a failed request for
            // page 3 sets page back to 2, so the next load-more asks for page 3 again.
            if (myTradeData.getErrcode() != 0) {
                if (page > 1) page -= 1;
                showMessage(myTradeData.errmsg);
            } else {
                if (myTradeData.data.last_page == myTradeData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty page ends loading and hides the load-more footer, since
                // loadMoreEnd(true) means gone. lists is left untouched here, so emptyView shows
                // only if nothing has been loaded before.
                if (myTradeData.data.data == null || myTradeData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                } else {
                    // Page 1 replaces the current rows; later pages are appended after them.
                    if (page == 1) {
                        lists.clear();
                    }
                    lists.addAll(myTradeData.data.data);
                    adapter.notifyDataSetChanged();
                    adapter.getLoadMoreModule().loadMoreComplete();
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                }
            }
        }

        @Override
        public void onFailure() {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            // The footer switches to its retry state, and page is stepped back as in the errcode
            // branch.
            adapter.getLoadMoreModule().loadMoreFail();
            if (page > 1) page -= 1;
        }
    };

    /**
     * Overridden without calling super, so the base Fragment handling of menu visibility is not
     * run.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_money;
    }
}
