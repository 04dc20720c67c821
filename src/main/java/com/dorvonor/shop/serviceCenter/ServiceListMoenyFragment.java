/*
 * Shows one paged money list for a single category. newInstance stores the CateInfo, initView
 * wires the RecyclerView, refresh and load-more, and init makes the first request only once.
 * Refresh resets page to 1 and load-more increments it before requestEmit asks
 * WalletHttpManager.bountylist for that page and category id. The shared response callback
 * replaces lists when page is 1 and appends otherwise. On failure or an error code it steps page
 * back, so a retry asks for the same page again.
 */
package com.dorvonor.shop.serviceCenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.MoneyListData;
import com.dorvonor.shop.entity.MoneyListInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.wallet.MoneyListAdapter;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class ServiceListMoenyFragment extends BaseMainFragment {
    /**
     * Owned by this fragment and handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    List<MoneyListInfo> lists = new ArrayList<>();
    MoneyListAdapter adapter;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    CateInfo cateInfo;
    int page = 1;
    /**
     * Guards init() so the first request runs once, however often the pager selects this page.
     */
    boolean isInit;

    public static ServiceListMoenyFragment newInstance(CateInfo cateInfo) {
        ServiceListMoenyFragment serviceListMoenyFragment = new ServiceListMoenyFragment();
        serviceListMoenyFragment.cateInfo = cateInfo;
        return serviceListMoenyFragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        adapter = new MoneyListAdapter(lists, 3, cateInfo.id);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                requestEmit();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        if (!isInit) {
            isInit = true;
            requestEmit();
        }
    }

    /**
     * Reads page at call time, so callers must set page before calling.
     */
    private void requestEmit() {
        WalletHttpManager.getInstance().bountylist(page, cateInfo.id, abstractHttpRepsonse);
    }

    /**
     * Shared by refresh, load-more and first load; which case a response belongs to is told only
     * by the current page value.
     */
    AbstractHttpRepsonse abstractHttpRepsonse = new AbstractHttpRepsonse() {
        @Override
        public void onSucces(Object o, boolean isCache) {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreComplete();
            MoneyListData listData = (MoneyListData) o;
            if (listData.getErrcode() == 0) {
                if (listData.data.last_page == listData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null page ends load-more. The empty view appears only when nothing
                // was loaded before, for example page 3 empty after two full pages keeps it
                // hidden.
                if (listData.data.data == null || listData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 means a first load or refresh, so the old rows are dropped before the new
                // ones are added.
                if (page == 1) {
                    lists.clear();
                }
                if (listData.data.data != null) {
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Undoes the load-more increment so the next load-more asks for the same page
                // again; page never drops below 1.
                if (page > 1) page = page - 1;
                showMessage(listData.errmsg);
            }
        }

        @Override
        public void onFailure() {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            // Marks load-more as failed and, as on an error code, rolls page back to the last page
            // that loaded.
            if (page > 1) page = page - 1;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_money;
    }

    /**
     * Overridden without calling super, so the base class's menu-visibility handling does not run
     * for this fragment.
     */
    @Override
    public void setMenuVisibility(boolean menuVisibility) {
    }
}
