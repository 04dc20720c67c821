/*
 * Shows a paged list of WithDrawInfo entries for one CateInfo, loaded through
 * WalletHttpManager.withList. The fragment is built by newInstance, binds its views in initialize,
 * wires the adapter, pull-to-refresh and load-more in initView, and sends the first request from
 * init. Refresh resets page to 1 and load-more advances it, and both go through requestEmit. Its
 * callback either replaces or appends to the shared lists, and it rolls page back when a request
 * fails.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.WithDrawInfo;
import com.dorvonor.shop.entity.WithListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListFragment extends BaseMainFragment {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * This is the same list instance the adapter holds; requestEmit clears and appends to it in
     * place, then notifies the adapter.
     */
    List<WithDrawInfo> lists = new ArrayList<>();
    WithDrawListAdapter adapter;
    CateInfo cateInfo;
    /**
     * Page number sent with the next request, starting at 1.
     */
    int page = 1;
    /**
     * Set after the first request so that repeated init calls don't reload the list.
     */
    boolean isInit;
    public static WithDrawListFragment newInstance(CateInfo cateInfo) {
        WithDrawListFragment fragment =new WithDrawListFragment();
        // cateInfo is read without a check in initView and requestEmit, so a fragment created
        // without this factory fails there.
        fragment.cateInfo=cateInfo;
        return fragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
        adapter = new WithDrawListAdapter(baseActivity,cateInfo.requestType, lists);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        // Lets load-more fire even when the first page doesn't fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request is sent; both failure paths in requestEmit undo it.
                page++;
                requestEmit();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        if (!isInit){
            requestEmit();
            isInit=true;
        }
    }

    private void requestEmit(){
        WalletHttpManager.getInstance().withList(cateInfo.id, page, cateInfo.requestType, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCache) {
                // The indicators are reset before errcode is checked, so the refresh spinner and
                // the load-more footer stop whatever the outcome.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                WithListData withListData = (WithListData) data;
                if (withListData.getErrcode()!=0){
                    // Undoes the page++ of a failed load-more: if page 3 fails, page goes back to
                    // 2, so the next scroll asks for 3 again. A failed refresh stays at 1.
                    if (page > 1) page--;
                    showMessage(withListData.errmsg);
                    return;
                }
                // More pages remain while current_page differs from last_page. For example, 2 of 5
                // keeps load-more on, and 5 of 5 turns it off.
                adapter.getLoadMoreModule().setEnableLoadMore(withListData.data.last_page!=withListData.data.current_page);
                if (withListData.data.data==null||withListData.data.data.size()==0){
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                }
                // Page 1 (the first load or a refresh) replaces the list; later pages append to
                // it.
                if (page==1){
                    lists.clear();
                }
                if (withListData.data.data!=null){
                    lists.addAll(withListData.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size()==0? View.VISIBLE: View.GONE);
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as the errcode path, so a retry asks again for the page that
                // failed.
                if (page > 1) page--;
            }
        });
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_with_draw_list;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

}
