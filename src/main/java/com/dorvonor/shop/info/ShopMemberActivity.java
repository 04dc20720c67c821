/*
 * Shows a paged list of shop member records with pull-to-refresh and load-more. initView binds the
 * views, wires the toolbar menu, refresh and load-more handlers, and fires the first request.
 * Every request goes through requestEmit, which reads the shared page field and writes results
 * into lists, the same list instance the adapter displays. Refresh resets page to 1 and load-more
 * increments it before requesting; the response handlers undo the increment on an error so the
 * next load-more asks for the same page again.
 */
package com.dorvonor.shop.info;

import android.net.Uri;
import android.view.View;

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
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopMemberActivity extends BaseTitleActivity {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    /**
     * Backing list handed to the adapter; it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced, so the adapter keeps showing it.
     */
    List<ShopInfo> lists = new ArrayList<>();
    /**
     * One-based page of the most recent request; page 1 replaces the rows, higher pages append.
     */
    int page = 1;
    ShopMemberAdapter adapter;


    @Override
    protected void initView() {
        super.initView();
        setActionTitle("店铺会员");
        // Must run before referLayout, recyclerView or emptyView are used below, since those
        // fields are null until bound.
        ButterKnife.bind(this);
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "会员设置", getResources().getColor(R.color.white)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem actionMenuItem) {
                JumpUtils.jump(that, Uri.parse("rrds://shop.example?res=user&page=vipSet"));
            }
        });

        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        // TYPE_SHOP_VIP makes the adapter fill each row from visit_member_info with a fixed
        // balance text.
        adapter = new ShopMemberAdapter(lists, ShopMemberAdapter.TYPE_SHOP_VIP);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });

        // The progress bar is shown after a 200 ms delay while the first request starts
        // immediately.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        requestEmit();
    }

    private void requestEmit() {
        UserHttpManager.getInstance().vipData(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object u, boolean isFromCache) {
                // Loading, refresh and load-more states are ended before the result is inspected,
                // so they stop even when the server returns an error code.
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                VipVisitorListData data = (VipVisitorListData) u;
                if (data.getErrcode() != 0) {
                    // An error on a later page rolls page back, e.g. page 3 failing returns it to
                    // 2 so the next load-more requests 3 again; page 1 is never decremented.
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
                // Clearing happens only after a successful page-1 response, so a failed refresh
                // leaves the old rows on screen.
                if (page == 1) {
                    lists.clear();
                }
                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                adapter.notifyDataSetChanged();
                // Recomputed from the final list, this overrides the earlier check that ran before
                // the new rows were added.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_shop;
    }
}
