/*
 * Shows one paged list kept in lists, which the adapter displays directly. initView binds the
 * views, wires refresh, load-more and row taps, then loads page 1. Refresh and load-more only
 * change page and call requestEmit; the response decides whether to replace or append rows. page
 * is stepped back when a later page fails, so the next load-more asks for that page again.
 */
package com.dorvonor.shop.info;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the shops waiting to open (signed up, not yet paid), with pull-to-refresh and
 * load-more. Tapping a row opens the dialer with the owner's phone.
 */
public class WaitShopActivity extends BaseTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Shared with the adapter. It is changed in place and then shown through notifyDataSetChanged.
     */
    List<ShopInfo> lists = new ArrayList<>();
    ShopMemberAdapter adapter;
    /**
     * 1-based page sent to waitopenlist. Reset to 1 on refresh, advanced on load-more.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_shop;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("待开店铺");
        // Binding happens before any view field is used below; until then the fields are null.
        ButterKnife.bind(this);
        referLayout.setColorSchemeColors(ContextCompat.getColor(that, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        adapter = new ShopMemberAdapter(lists, ShopMemberAdapter.TYPE_WAIT_OPEN);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Load-more is not triggered while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes lists because the adapter was built on this same list.
                String mobile = lists.get(position).mobile;
                if (!AppUtils.callPhone(that, mobile)) {
                    showMsg(AppUtils.isEmpty(mobile) ? "该店铺没有联系电话" : "无法拨打电话");
                }
            }
        });

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        requestEmit();
    }

    private void requestEmit() {
        ShopHttpManager.getInstance().waitopenlist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // Loading state is cleared before errcode is checked, so an error reply also ends
                // the spinner and the load-more footer.
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData result = (ShopListData) o;
                if (result.getErrcode() != 0) {
                    // Example: page 3 fails, page becomes 2, and the next load-more asks for 3
                    // again. Page 1 is never stepped below 1.
                    if (page > 1) page = page - 1;
                    showMsg(result.getErrmsg());
                    return;
                }
                // Page 1 replaces the rows, later pages append.
                if (page == 1) {
                    lists.clear();
                }
                // A null data or inner list adds nothing, but the adapter is still refreshed and
                // the empty view is still updated.
                if (result.data != null && result.data.data != null) {
                    lists.addAll(result.data.data);
                }
                adapter.notifyDataSetChanged();
                // The last page, or an empty one, ends load-more. The end footer stays (false), so
                // the loadMoreComplete of a later refresh can re-arm loading.
                if (result.data == null || result.data.data == null || result.data.data.size() == 0
                        || result.data.current_page >= result.data.last_page) {
                    // Example: current_page 3 with last_page 3 ends load-more, and so does a reply
                    // with no rows.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // The empty view follows all rows shown, not just this page, so an empty page 2
                // keeps the earlier rows visible.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // A failed load-more is rolled back the same way as an error reply.
                if (page > 1) page = page - 1;
            }
        });
    }
}
