/*
 * Shows the user's fans as a paged list with pull-to-refresh and load-more. Both gestures only
 * adjust page and call requestEmit, which fetches that page and merges it into lists, the list the
 * adapter draws from. page is shared state: it is raised before a load-more request and lowered
 * again when that request fails or returns an error, so the next attempt asks for the same page.
 */
package com.dorvonor.shop.info;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends BaseTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Handed to the adapter by reference; requestEmit changes it in place and then notifies the
     * adapter.
     */
    List<ShopInfo> lists = new ArrayList<>();
    ShopMemberAdapter adapter;
    /**
     * One-based page number. Refresh resets it to 1, which also tells requestEmit to replace the
     * list instead of appending to it.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_shop;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("我的粉丝");
        ButterKnife.bind(this);
        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        adapter = new ShopMemberAdapter(lists, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Load-more does not start on its own when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                requestEmit();
            }
        });

        // The progress bar appears after a 200 ms delay, while the request below starts at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);

        requestEmit();
    }

    private void requestEmit() {
        UserHttpManager.getInstance().getFansList(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // loadMoreComplete runs before the result is examined, so a pending load-more is
                // finished whether or not the response is good.
                adapter.getLoadMoreModule().loadMoreComplete();
                FansListData result = (FansListData) o;
                if (result.getErrcode() != 0) {
                    // Step back so the next load-more asks for the same page again; page 1 is
                    // never lowered.
                    if (page > 1) page = page - 1;
                    showMsg(result.getErrmsg());
                } else {
                    // A null or empty page ends paging. An empty first page clears the list, and
                    // the empty view shows only if nothing is left.
                    if (result.data.data == null || result.data.data.size() == 0) {
                        if (page == 1) {
                            lists.clear();
                            adapter.notifyDataSetChanged();
                        }
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                        return;
                    }

                    if (page == 1) {
                        lists.clear();
                    }
                    // Fewer than 10 items marks the last page. For example, 7 items on page 3 are
                    // appended and paging ends, while exactly 10 keeps load-more enabled.
                    if (result.data.data.size() < 10) {
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    lists.addAll(result.data.data);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page = page - 1;
            }
        });

    }

}
