/*
 * Data takes this path: init starts the first request once, requestEmit asks the server for the
 * current page and merges the rows into allLists, and showRows copies the matching rows into
 * lists, which the adapter displays. Pull-to-refresh resets page to 1, and load-more advances it.
 * A failed request steps page back, so the next attempt asks for the same page again. lists is the
 * one list the adapter holds, so every change edits it in place and never replaces it.
 */
package com.dorvonor.shop.serviceCenter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.info.ShopMemberAdapter;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The team tab of shops that signed up but have not paid yet (waiting to open). It loads page by
 * page; the search box of the activity filters the loaded rows by shop name or phone, as the list
 * request takes no keywords. Tapping a row opens the dialer with the owner's phone.
 */
public class WaitPayFragment extends BaseMainFragment {
    /**
     * Built in initView over lists; null before that, which search checks.
     */
    ShopMemberAdapter adapter;
    /**
     * Every loaded row, and the rows on show (those matching keywords).
     */
    List<ShopInfo> allLists = new ArrayList<>();
    List<ShopInfo> lists = new ArrayList<>();
    /**
     * Page most recently asked for; each request sends this value.
     */
    int page = 1;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    CateInfo cateInfo;
    /**
     * Null or empty means no filter; the value is kept, so later loads are filtered by it too.
     */
    String keywords;
    /**
     * 0 until the first load, then 1.
     */
    int isInit;

    public static WaitPayFragment newInstance(CateInfo cateInfo) {
        WaitPayFragment fragment = new WaitPayFragment();
        fragment.cateInfo = cateInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_mark;
    }

    @Override
    public void search(String text) {
        // Stored even before the views exist, so the first load after it applies the filter.
        keywords = text;
        if (adapter != null) {
            showRows();
        }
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
        // The adapter keeps this reference to lists, which is why showRows clears and refills it
        // rather than assigning a new list.
        adapter = new ShopMemberAdapter(lists, ShopMemberAdapter.TYPE_WAIT_OPEN);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Page 1 makes onSucces clear allLists, so a refresh drops earlier pages.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; onSucces or onFailure steps it back if the page
                // fails.
                page = page + 1;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the filtered rows in lists, not allLists, so a tap while
                // searching reaches the shop on show.
                String mobile = lists.get(position).mobile;
                if (!AppUtils.callPhone(baseActivity, mobile)) {
                    // A failed call shows the no-phone message when mobile is empty, and the
                    // cannot-dial message otherwise.
                    showMessage(AppUtils.isEmpty(mobile) ? "该店铺没有联系电话" : "无法拨打电话");
                }
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // init may run again on later showings; the flag limits the automatic load to the first
        // one, and later loads come from refresh or load-more.
        if (isInit == 0) {
            isInit = 1;
            requestEmit();
        }
    }

    private void requestEmit() {
        ShopHttpManager.getInstance().waitopenlist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                // Both indicators stop before the error check, so an error reply does not leave a
                // spinner running.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData listData = (ShopListData) object;
                if (listData.getErrcode() != 0) {
                    // A rejected page is stepped back; for example, a failing page 3 leaves page
                    // 2, so the next load-more asks for 3 again.
                    if (page > 1) page = page - 1;
                    showMessage(listData.errmsg);
                    return;
                }
                // Page 1 replaces the rows; later pages append.
                if (page == 1) {
                    allLists.clear();
                }
                if (listData.data != null && listData.data.data != null) {
                    allLists.addAll(listData.data.data);
                }
                showRows();
                // Paging ends on an empty page or when current_page has reached last_page; for
                // example, page 4 of 4 stops further load-more calls.
                if (listData.data == null || listData.data.data == null || listData.data.data.size() == 0
                        || listData.data.current_page >= listData.data.last_page) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Page 1 stays 1, so a failed refresh keeps the rows already loaded.
                if (page > 1) page = page - 1;
            }
        });
    }

    /**
     * Fills lists with the loaded rows that match keywords (all rows when there are none).
     */
    private void showRows() {
        // Rebuilt from allLists on every load and search, so the filter never narrows an already
        // filtered list.
        lists.clear();
        for (ShopInfo shopInfo : allLists) {
            // contains is a case-sensitive substring test; keywords "138" matches mobile
            // "13800001111" and any shop name holding "138".
            if (TextUtils.isEmpty(keywords)
                    || (shopInfo.shop_name != null && shopInfo.shop_name.contains(keywords))
                    || (shopInfo.mobile != null && shopInfo.mobile.contains(keywords))) {
                lists.add(shopInfo);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view also shows when rows are loaded but none match the keywords.
        emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
