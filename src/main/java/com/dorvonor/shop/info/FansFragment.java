/*
 * Fragment form of the fans list, with the same paging, refresh and empty-view logic as
 * FansActivity, plus rows that open a shop page when tapped. Views are bound in initialize against
 * fragmentView and set up in initView. The first request waits until init runs, and isInit keeps
 * later init calls from loading again. requestEmit raises page before load-more and lowers it
 * again on failure or error, so page keeps pointing at the last page actually shown.
 */
package com.dorvonor.shop.info;

import android.net.Uri;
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
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class FansFragment extends BaseMainFragment {


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    List<ShopInfo> lists = new ArrayList<>();

    ShopMemberAdapter adapter;
    int page = 1;
    /**
     * Set on the first init call, so the initial load happens once per fragment instance.
     */
    boolean isInit;

    /**
     * Returns a new fragment each time, with no arguments bundle.
     */
    public static FansFragment getInstance() {

        return new FansFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wait_shop;
    }

    @Override
    protected void initialize() {
        // initView uses these bound fields, so it depends on this binding having run against
        // fragmentView.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        referLayout.setColorSchemeColors(ContextCompat.getColor(baseActivity, R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        adapter = new ShopMemberAdapter(lists, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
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

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes lists directly, which lines up because the adapter shares this
                // list. The row's shop_id is added to the deep link passed to JumpUtils.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + lists.get(position).shop_id));
            }
        });
    }

    @Override
    public void init() {
        super.init();
        if (!isInit) {
            isInit = true;
            // Showing the spinner before the first request lets that request's callbacks hide it.
            showLoadingProgressBar();
            requestEmit();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }


    private void requestEmit() {
        UserHttpManager.getInstance().getFansList(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                FansListData result = (FansListData) o;
                if (result.getErrcode() != 0) {
                    // Error responses step page back just like failures, so a later load-more asks
                    // for the same page again.
                    if (page > 1) page = page - 1;
                    // Messages are shown through the host activity, since this is a fragment.
                    baseActivity.showMsg(result.getErrmsg());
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
                    // Fewer than 10 items ends paging after they are appended. For example, 4
                    // items on page 2 give a final list of 14.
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
