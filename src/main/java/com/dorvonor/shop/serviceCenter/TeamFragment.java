/*
 * Shows one paged, searchable team list for a CateInfo category. newInstance stores the category
 * both in a field and in the arguments. initView recovers it if needed, binds the views and wires
 * refresh and load-more, which set page before requestEmit. requestEmit calls getInviteShop for id
 * 0 and partnershop for any other id, passing the current keywords. Responses replace lists on
 * page 1 and append otherwise, and failures undo a load-more step so page again names the last
 * page that loaded.
 */
package com.dorvonor.shop.serviceCenter;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.OnHttpResponseListener;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamFragment extends BaseMainFragment {
    TeamAdapter adapter;
    List<ShopInfo> lists = new ArrayList<>();
    int page = 1;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    CateInfo cateInfo;
    /**
     * Null until search() is first called, and passed to the request as it is.
     */
    String keywords;
    /**
     * Set from 0 to 1 on the first init(), so only the first call loads.
     */
    int isInit;

    public static TeamFragment newInstance(CateInfo cateInfo) {
        TeamFragment teamFragment = new TeamFragment();
        teamFragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        teamFragment.setArguments(bundle);
        return teamFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_mark;
    }

    @Override
    public void search(String text) {
        // Only stores the text. The hosting activity reloads through refres() when it wants the
        // new keywords applied.
        keywords = text;
    }

    @Override
    public void setMenuVisibility(boolean menuVisibility) {
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, fragmentView);
        // A restored fragment has no field value, so the category is read back from the arguments.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        // The category id doubles as the adapter's row type, so id 2 rows show a departure date.
        adapter = new TeamAdapter(baseActivity, cateInfo.id, lists);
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
        if (isInit == 0) {
            isInit = 1;
            requestEmit();
        }
    }

    @Override
    public void refres() {
        // A page the pager has not shown yet has no views; init() loads it when it is shown.
        if (!isAdded()) {
            return;
        }
        page = 1;
        requestEmit();
    }

    OnHttpResponseListener onHttpResponseListener = new OnHttpResponseListener() {
        @Override
        public void onSucces(Object object, boolean isCache) {
            // Clears both spinners before checking the result, so an error code does not leave
            // either running.
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreComplete();
            ShopListData listData = (ShopListData) object;
            if (listData.getErrcode() == 0) {
                if (listData.data.last_page == listData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null page ends load-more. The empty view shows only if no earlier
                // page filled lists.
                if (listData.data.data == null || listData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 comes from init, refresh or refres, so the old rows are dropped first.
                if (page == 1) {
                    lists.clear();
                }
                if (listData.data.data != null) {
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Rolls back the load-more increment so the next attempt asks for the same page.
                if (page > 1) page = page - 1;
                showMessage(listData.errmsg);
            }
        }

        @Override
        public void onError(String errorMessage) {
            onRequestFailed();
        }

        @Override
        public void onNetDisconnect() {
            onRequestFailed();
        }
    };

    /**
     * Only a failed load-more is marked failed and stepped back. A failed page-1 load just stops
     * the refresh spinner and leaves page at 1.
     */
    private void onRequestFailed() {
        referLayout.setRefreshing(false);
        if (page > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
            page = page - 1;
        }
    }

    private void requestEmit() {
        // Id 0 is the directly-invited category and uses its own request. Every other id is passed
        // on to partnershop.
        if (cateInfo.id == 0) {
            UserHttpManager.getInstance().getInviteShop(page, keywords, onHttpResponseListener);
        } else {
            UserHttpManager.getInstance().partnershop(cateInfo.id, page, keywords, onHttpResponseListener);
        }
    }
}
