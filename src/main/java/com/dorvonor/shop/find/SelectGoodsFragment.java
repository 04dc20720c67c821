/*
 * Shows one category's goods as a paged, selectable list and records the user's picks in a map
 * that the creator of the fragment owns. newInstance stores the CateInfo and a callback whose
 * onGetMap returns that map; initView hands the same map to the adapter, so rows draw their check
 * state from it, and item clicks add or remove entries keyed by goods id. init makes the first
 * load, pull-to-refresh and refres reset page to 1, and load-more advances it. Each of these goes
 * through requestEmit, whose callback merges the response into lists; cateInfo.requestType picks
 * which server call is made.
 */
package com.dorvonor.shop.find;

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
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectGoodsFragment extends BaseMainFragment {


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    /**
     * Current 1-based page. It is raised before a load-more request and lowered again if that
     * request fails or returns a nonzero errcode, so it stays at the last page that loaded.
     */
    int page = 1;
    SelectListAdapter adapter;
    /**
     * Backing list passed to the adapter constructor; it is changed here and then followed by
     * notify calls.
     */
    List<GoodsInfo> lists = new ArrayList<GoodsInfo>();
    /**
     * Makes init send a request only on its first call.
     */
    boolean isInit;
    CateInfo cateInfo;
    OnGetMapCallBack onGetMapCallBack;
    /**
     * Search text sent with every request; null until search is called.
     */
    String keywords;

    /**
     * Called once in initView and again on every click, and adds and removes act on whatever map
     * it returns, so picks persist only if it returns the same instance each time.
     */
    public interface OnGetMapCallBack {
        Map<Integer, GoodsInfo> onGetMap();
    }

    public SelectGoodsFragment() {

    }

    /**
     * Both values are dereferenced later without null checks (in initView, item clicks and
     * requestEmit), so neither may be null.
     */
    public static SelectGoodsFragment newInstance(CateInfo cateInfo, OnGetMapCallBack onGetMapCallBack) {
        SelectGoodsFragment fragment = new SelectGoodsFragment();
        fragment.cateInfo = cateInfo;
        fragment.onGetMapCallBack = onGetMapCallBack;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_mark;
    }

    @Override
    protected void initialize() {
        // The @BindView fields must be bound here before initView uses them.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        // The adapter shows the same lists instance, so later clear and addAll calls here change
        // what it displays once notified.
        adapter = new SelectListAdapter(lists);
        adapter.setSelectMap(onGetMapCallBack.onGetMap());
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which makes the success callback clear
                // lists before adding.
                page = 1;
                requestEmit();
            }
        });


        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is advanced before the request, and the callbacks roll it back on error.
                page++;
                requestEmit();
            }
        });





        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Flips the row's flag and mirrors it in the shared map keyed by goods id: tapping
                // id 42 once puts 42 -> item, tapping again removes it. convert then recomputes
                // isSelect from that map.
                lists.get(position).isSelect = !lists.get(position).isSelect;
                if (lists.get(position).isSelect) {
                    onGetMapCallBack.onGetMap().put(lists.get(position).id, lists.get(position));
                } else {
                    onGetMapCallBack.onGetMap().remove(lists.get(position).id);
                }
                adapter.notifyItemChanged(position);
            }
        });

    }

    @Override
    public void refres() {
        page = 1;
        requestEmit();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    @Override
    public void search(String keywords) {
        // Only stores the keywords; the next request, from refresh or load-more, sends them.
        this.keywords = keywords;
    }

    @Override
    public void init() {
        // super.init runs on every call, but the request only on the first; later loads come from
        // refres or pull-to-refresh.
        super.init();
        if (!isInit) {
            isInit = true;
            requestEmit();
        }
    }

    /**
     * Sends one request for the current page, keywords and category. The callback stops the
     * refresh spinner and the load-more state before it looks at the data.
     */
    private void requestEmit() {
        AbstractHttpRepsonse callback = new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean fromCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData data = (GoodsListData) object;
                // A server-side error undoes a load-more page increment and shows errmsg without
                // touching lists.
                if (data.getErrcode() != 0) {
                    if (page > 1) page--;
                    showMessage(data.errmsg);
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty page ends load-more. The empty view here reflects lists before this
                // page is merged, and it is set again at the end.
                if (data.data.data == null || data.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 replaces the list and later pages append: after pages 1 and 2 of 10 items
                // each, lists holds 20, and a refresh then leaves only the new page 1.
                if (page == 1) {
                    lists.clear();
                }
                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                // Every item, including items from earlier pages, gets this category's id in
                // onsale_rel.
                for (GoodsInfo goodsInfo:lists){
                    goodsInfo.onsale_rel  = cateInfo.id;
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Failure marks load-more as failed and undoes the page increment, so a retry asks
                // for the same page.
                if (page > 1) page--;
            }
        };
        // requestType 1 passes isMarket, 2 passes -1 in its place, and 3 queries alliance goods.
        // Any other value sends no request.
        if (cateInfo.requestType == 1) {
            GoodsHttpManager.getInstance()
                    .getGoodsManagerList(page, cateInfo.id, cateInfo.goodsType, cateInfo.isMarket, keywords,cateInfo.if_guide, callback);
        } else if (cateInfo.requestType == 2) {
            GoodsHttpManager.getInstance()
                    .getGoodsManagerList(page, cateInfo.id, cateInfo.goodsType, -1, keywords,cateInfo.if_guide, callback);
        } else if (cateInfo.requestType == 3) {
            // With requestType 3, an id of 0 skips the network: it shows the empty view and stops
            // the refresh indicator directly.
            if (cateInfo.id == 0) {
                emptyView.setVisibility(View.VISIBLE);
                referLayout.setRefreshing(false);
                return;
            }
            GoodsHttpManager.getInstance().getAllianceGoods(page, cateInfo.id, keywords, callback);
        }
    }

    public void setSelectMap(List<GoodsInfo> list) {

    }


}
