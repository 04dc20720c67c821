/*
 * Shows a paged, pull-to-refresh list of orders for one category, fetched through
 * ShopHttpManager.orderList, and opens an order's detail screen when a row is tapped. newInstance
 * stores the CateInfo in a field and in the arguments. initView restores it if needed, wires the
 * adapter, load-more, refresh and the row of tab views. init runs the first load once, either by
 * requesting directly or by simulating a tap on the saved tab. Every path ends in requestEmit,
 * which turns category and tab into status and type filters and merges the returned page into the
 * list shared with the adapter. The page field is shared state: it is reset to 1 on refresh or tab
 * change, advanced on load-more and stepped back when a later page fails.
 */
package com.dorvonor.shop.order;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.OrderInfo;
import com.dorvonor.shop.entity.OrderListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseMainFragment {

    RecyclerView recyclerView;
    OrderListAdapter adapter;
    /**
     * Backing list shared with the adapter; requestEmit clears it for page 1 and appends later
     * pages, and item clicks index into it by adapter position.
     */
    List<OrderInfo> lists = new ArrayList<>();
    CateInfo cateInfo;
    ViewGroup menuLayout;
    /**
     * 1-based number of the page requested next, sent by requestEmit and adjusted by its
     * callbacks.
     */
    int page = 1;
    String keywords;
    ReferLayout referLayout;
    /**
     * Index of the highlighted child of menuLayout; requestEmit reads it only when cateInfo.id is
     * 0.
     */
    int tempSelectIndex = 0;
    View emptyView;
    /**
     * Set by init so the first load happens only once per fragment instance.
     */
    boolean isInit;

    public static OrderListFragment newInstance(CateInfo cateInfo) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    /**
     * Only stores the keywords; no request is made here, so they are sent with the next
     * requestEmit, such as a refresh or tab change.
     */
    @Override
    public void search(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void refres() {
        debugError("OrderListFragment refres");
        // A page the pager has not shown yet has no views; init() loads it when it is shown.
        if (!isAdded()) {
            return;
        }
        page = 1;
        requestEmit();
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initView() {
        // When the fragment was recreated through its no-argument constructor the field is null,
        // so the category is read back from the arguments bundle.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        menuLayout = (ViewGroup) findViewById(R.id.menuLayout);
        // Only the category with id 0 shows the tab row; for the others requestEmit ignores the
        // tab index.
        if (cateInfo.id == 0) {
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            menuLayout.setVisibility(View.GONE);
        }
        emptyView = findViewById(R.id.emptyView);
        referLayout = (ReferLayout) findViewById(R.id.referLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new OrderListAdapter(baseActivity, lists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // With this off, load-more is not triggered while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the response callbacks step it back if
                // that page fails.
                page += 1;
                requestEmit();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("extraOrderId", lists.get(position).id);
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=orderDetail"), bundle);
            }
        });

        referLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        ((TextView)menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
        // Each child's tag is set to its index so the shared listener can find the old and new tab
        // to recolor; every child is cast to TextView.
        for (int i=0;i<menuLayout.getChildCount();i++){
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    ((TextView)menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                    ((TextView)menuLayout.getChildAt(tag)).setTextColor(getResources().getColor(R.color.colorAccent));
                    // A tab switch restarts from page 1 and hides the empty view until the
                    // response decides again; the progress bar is posted 200 ms later.
                    tempSelectIndex = tag;
                    page = 1;
                    emptyView.setVisibility(View.GONE);
                    baseActivity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingProgressBar();
                        }
                    },200);
                    debugError("OrderListFragment for cateInfo.id = " + cateInfo.id);
                    requestEmit();
                }
            });
        }
    }

    @Override
    public void init() {
        // Later calls return at once, so the pager showing the page again does not reload it.
        if (isInit){
            return;
        }
        isInit = true;
        if (cateInfo.id != 0) {
            showLoadingProgressBar();
            debugError("OrderListFragment init cateInfo.id = "+cateInfo.id);
            requestEmit();
        }else {
            if (cateInfo.id == 0){
                // Clicking the saved tab runs the same listener as a user tap, which sets
                // tempSelectIndex and calls requestEmit.
                menuLayout.getChildAt(cateInfo.selectIndex).performClick();
            }
        }
    }

    private void requestEmit(){
        // Map the category and selected menu tab to the status and type filters
        int status = cateInfo.id;
        int type = -1;
        // Example: id 0 with tab 1 sends status 2 and type -1, and tab 3 sends status -1 and type
        // 1; a tab index above 3 leaves status 0.
        if (cateInfo.id == 0){
            if (tempSelectIndex == 0){
                status = 1;
                type = -1;
            }
            else if (tempSelectIndex == 1){
                status = 2;
                type = -1;
            }
            else if (tempSelectIndex == 2){
                status = 3;
                type = -1;
            }
            else if (tempSelectIndex == 3){
                status = -1;
                type = 1;
            }
        }else {
            // Category id -1 is sent as status -1; any other nonzero id is sent unchanged as the
            // status, always with type -1.
            if (cateInfo.id == -1){
                status = -1;
            }
            type = -1;
        }
        ShopHttpManager.getInstance().orderList(page, status, type,keywords, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isFormLoacal) {
                // The progress bar, refresh spinner and load-more footer are stopped before the
                // response is checked, so they also stop on an error response.
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                OrderListData responseData = (OrderListData) result;
                if (responseData.getErrcode() != 0){
                    showMessage(responseData.errmsg);
                    // On an error a later page is stepped back so the next load-more asks for the
                    // same page again; page 1 stays 1.
                    if (page > 1) {
                        page -= 1;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    return;
                }
                int maxPage = responseData.data.last_page;
                int currentPage = responseData.data.current_page;

                if (responseData.data.data == null || responseData.data.data.size() == 0) {
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 replaces the list, so a refresh or tab switch drops the old rows; later
                // pages append.
                if (page == 1) {
                    lists.clear();
                }

                if (responseData.data.data != null) {
                    lists.addAll(responseData.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                // Example: current_page 3 with last_page 3 ends load-more, so the footer stops
                // asking for page 4.
                if (currentPage >= maxPage) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as the error branch, so a failed load-more can be retried for the
                // same page.
                if (page > 1) page -= 1;
            }
        });
    }

}
