/*
 * Shows a paged visitor list with pull-to-refresh, load-more and a row of filter tabs. The tabs,
 * refresh and load-more all set the shared page field and call requestEmit, which sends page
 * together with the selected tab index as type and merges the response into lists, the list the
 * adapter renders in visitor mode. A tab click resets page to 1 so the next successful response
 * replaces the rows of the previous filter.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.VipVisitorListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class VisitorActivity extends BaseTitleActivity {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.menuLayout)
    ViewGroup menuLayout;

    /**
     * Index of the highlighted tab, starting at 0, so child 0 counts as selected before any click;
     * it is read to restyle the old tab on the next click.
     */
    int tempSelectIndex;
    /**
     * Filter sent with each request; it equals the tapped tab's child index, e.g. the third child
     * sends 2.
     */
    int type = 0;
    List<ShopInfo> lists = new ArrayList<>();
    int page = 1;
    ShopMemberAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("访客列表");
        ButterKnife.bind(this);

        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        adapter = new ShopMemberAdapter(lists,ShopMemberAdapter.TYPE_VISITOR);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });

        // Each child stores its own index as its tag so the shared click logic knows which tab
        // fired; every child must be a TextView, since the handler casts it.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old tab is restyled before the new one, so tapping the already selected
                    // tab leaves it highlighted.
                    int index = (int) view.getTag();
                    ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                    menuLayout.getChildAt(tempSelectIndex).setBackgroundResource(R.drawable.wallet_date_bg_false);
                    ((TextView) menuLayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.colorAccent));
                    menuLayout.getChildAt(index).setBackgroundResource(R.drawable.wallet_date_bg_true);
                    tempSelectIndex = index;
                    type = index;
                    // Page resets to 1 so this tab's first successful response clears lists.
                    page = 1;
                    // Unlike the start-up path, the progress bar shows immediately here.
                    showLoadingProgressBar();
                    requestEmit();
                }
            });
        }

        // On start-up the progress bar appears after 200 ms while the first request starts at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        requestEmit();
    }


    private void requestEmit() {
        // type is read when the request is made, so it matches the tab highlighted at that moment.
        UserHttpManager.getInstance().visitorData(page, type, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object u, boolean isFromCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                VipVisitorListData data = (VipVisitorListData) u;
                if (data.getErrcode() != 0) {
                    // An error on a later page rolls page back, e.g. page 3 failing returns to 2
                    // so load-more retries 3; page 1 stays put.
                    if (page > 1) page--;
                    showMsg(data.getErrmsg());
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if (data.data.data == null || data.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Only a successful page-1 response clears the rows, so after a tab switch the old
                // filter's rows stay until the new ones arrive.
                if (page == 1) {
                    lists.clear();
                }
                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                adapter.notifyDataSetChanged();
                // Recomputed after the merge, this overrides the earlier empty-view check made
                // before new rows were added.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                // Network failure ends the same loading states and rolls back page like the
                // error-code path, but shows no message.
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }
}
