/*
 * Shows a paged, pull-to-refresh list of income records for one category, fetched with
 * WalletHttpManager.myIncome. newInstance stores the CateInfo and type, initView wires the
 * adapter, refresh, load-more and tab menu, and init sends the first request once. Every request
 * reads the shared page and cateInfo.id fields. The single response callback merges results into
 * lists, which the adapter displays. Refresh and tab clicks reset page to 1, load-more increments
 * it, and failures roll it back.
 */
package com.dorvonor.shop.wallet;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/*
* 收益明细
* */
public class ListMoneyFragment extends BaseMainFragment {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.menuLayout)
    ViewGroup menuLayout;
    /**
     * Shared with the adapter by reference: the callback mutates this list and then calls
     * notifyDataSetChanged.
     */
    List<MoneyListInfo> lists = new ArrayList<>();
    MoneyListAdapter adapter;
    /**
     * Stored by newInstance, but the adapter below is built with a literal 2 (TYPE_INCOME), not
     * with this field.
     */
    int type;
    /**
     * Received from the creator; init and tab clicks overwrite its id, so any other holder of the
     * same instance sees the new id.
     */
    CateInfo cateInfo;
    /**
     * 1-based page number sent with each request; it is decremented again when a request for a
     * later page fails.
     */
    int page = 1;
    /**
     * Menu child that is currently highlighted; the next tab change uses it to reset that child's
     * color.
     */
    int tempSelectIndex = 0;

    /**
     * cateInfo must be non-null, because initView and init read its fields without checks.
     */
    public static ListMoneyFragment newInstance(CateInfo cateInfo, int type) {
        ListMoneyFragment listMoneyFragment = new ListMoneyFragment();
        listMoneyFragment.cateInfo = cateInfo;
        listMoneyFragment.type = type;
        return listMoneyFragment;
    }

    @Override
    protected void initialize() {
        // The view fields stay null until this binding runs, so it has to happen before any view
        // is touched.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        // incomeType receives the id's value at this moment; later id changes from the menu do not
        // reach the adapter.
        adapter = new MoneyListAdapter(lists, 2, cateInfo.id);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // With page 1, onSucces clears lists before adding, so a refresh replaces the rows
                // instead of appending.
                page = 1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. A failure or error code decrements it, so page 3
                // failing returns to 2 and the next load-more asks for 3 again.
                page++;
                requestEmit();
            }
        });

        // Every menu child is cast to TextView here and in the click handler, so the layout must
        // hold only TextViews; child 0 starts highlighted.
        menuLayout.setVisibility(cateInfo.isShowMenu ? View.VISIBLE : View.GONE);
        ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            // The tag stores the child's position, which onClick reads back as the tab index.
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                    ((TextView) menuLayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.colorAccent));
                    tempSelectIndex = index;
                    page = 1;
                    // Hidden until the response for the new category decides whether the list is
                    // empty.
                    emptyView.setVisibility(View.GONE);
                    // Maps the tab to the request category: index 1 gives id 4, index 2 gives 5,
                    // any other index gives 2.
                    if(index == 1){
                        cateInfo.id = 4;
                    }else if(index == 2){
                        cateInfo.id = 5;
                    }else{
                        cateInfo.id = 2;
                    }
                    requestEmit();
                }
            });
        }
    }

    /**
     * Makes init run its body only once per instance, even if the base class calls it again.
     */
    boolean isInit;


    @Override
    public void init() {
        super.init();
        if (isInit) return;
        isInit = true;
        // Hidden again by either callback.
        showLoadingProgressBar();
        try {
            // Applies a preselected tab the same way as a click: selectIndex 1 gives 4, 2 gives 5,
            // any other nonzero value gives 2. With 0 or no menu, the id from newInstance is kept.
            if (cateInfo.isShowMenu) {
                if (cateInfo.selectIndex != 0) {
                    if (cateInfo.selectIndex == 1) {
                        cateInfo.id = 4;
                    } else if (cateInfo.selectIndex == 2) {
                        cateInfo.id = 5;
                    } else {
                        cateInfo.id = 2;
                    }
                }
            }

            requestEmit();
            // After 200 ms, moves the highlight from tab 0 to the preselected tab and records it,
            // so later clicks reset the right child.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cateInfo.isShowMenu && cateInfo.selectIndex != 0) {
                        ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                        ((TextView) menuLayout.getChildAt(cateInfo.selectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
                        tempSelectIndex = cateInfo.selectIndex;
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestEmit() {
        // Reads page and cateInfo.id at call time; every request reports to the same callback.
        WalletHttpManager.getInstance().myIncome(page, cateInfo.id, abstractHttpRepsonse);
    }

    AbstractHttpRepsonse abstractHttpRepsonse = new AbstractHttpRepsonse() {
        @Override
        public void onSucces(Object response, boolean isCache) {
            // Loading indicators stop first, so they also stop when an error code returns early.
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreComplete();
            MoneyListData moneyListData = (MoneyListData) response;
            // A nonzero errcode shows the server message, undoes the page increment and leaves
            // lists unchanged.
            if (moneyListData.getErrcode() != 0) {
                if (page > 1) page--;
                showMessage(moneyListData.errmsg);
                return;
            }
            if (moneyListData.data.last_page == moneyListData.data.current_page) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            // A missing or empty page ends load-more; the empty view is decided again after the
            // merge below.
            if (moneyListData.data.data == null || moneyListData.data.data.size() == 0) {
                adapter.getLoadMoreModule().loadMoreEnd(false);
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }
            // Page 1 replaces and later pages append; a refresh with 20 rows followed by a
            // load-more with 20 rows leaves 40.
            if (page == 1) {
                lists.clear();
            }

            if (moneyListData.data.data != null) {
                lists.addAll(moneyListData.data.data);
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure() {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            if (page > 1) page--;
        }
    };

    /**
     * Empty override: the base Fragment handling of menu visibility never runs for this fragment.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain referLayout, recyclerView, emptyView and menuLayout for the
        // binding to succeed.
        return R.layout.fragment_list_money;
    }
}
