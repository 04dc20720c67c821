/*
 * Lets the user pick a goods item for a new group buy from a searchable, paged goods list.
 * initView binds the views, wires search, pull-to-refresh and load-more to requestEmit, and loads
 * the first page. It also fetches the goods already in group buys through PtHttpManager.goodPt and
 * builds an id map that the adapter uses to mark them. requestEmit reads the shared page and title
 * fields, so callers set page before calling it; results merge into lists, which the adapter
 * renders.
 */
package com.dorvonor.shop.pt;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.PtGoodsData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.PtHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPtGoodsActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    SelectPtGoodsAdapter adapter;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    /**
     * Current search keyword, updated on every text change and sent with each request; it is null
     * until the field is first edited.
     */
    String title;
    List<GoodsInfo> lists = new ArrayList<>();
    /**
     * Goods returned by goodPt; used only to build the marker map.
     */
    List<GoodsInfo> selectLists = new ArrayList<>();

    /**
     * Page number starting at 1: search and refresh set it to 1, load-more increments it, and the
     * callbacks step it back when a page beyond 1 fails.
     */
    int page = 1;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("选择商品");
        // Binding has to come before the listeners below, because they use inputSearch,
        // recyclerView and referLayout.
        ButterKnife.bind(that);
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the send action or on an Enter key event; returning false leaves the
                // event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    requestEmit();
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // title follows every edit, but only clearing the field reloads at once; a typed
                // keyword waits for the send action or Enter.
                title = inputSearch.getText().toString().trim();
                if (inputSearch.getText().toString().trim().length() == 0) {
                    page = 1;
                    requestEmit();
                }
            }
        });
        // The adapter holds the same lists instance that the callback changes, so
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new SelectPtGoodsAdapter(that, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });
        postDelayed(new Runnable() {

            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 200);
        requestEmit();
        // goodPt is requested right after the first page. When it succeeds, the map is handed to
        // the adapter and every row is redrawn, so the markers appear whenever it answers.
        PtHttpManager.getInstance().goodPt(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                PtGoodsData ptGoodsData = (PtGoodsData) data;
                if (ptGoodsData.errcode != 0) {
                    showMsg(ptGoodsData.errmsg);
                    return;
                }
                selectLists.clear();
                selectLists.addAll(ptGoodsData.data);
                // Only the keys matter; the empty-string value just marks presence, because the
                // adapter tests map.get for non-null.
                Map<Integer, Object> map = new HashMap<>();
                for (GoodsInfo info : selectLists) {
                    map.put(info.goods_id, "");
                }
                adapter.setMap(map);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void requestEmit() {
        GoodsHttpManager.getInstance().getGoodsManagerList(page, 1, 1, -1, title, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData goodsListData = (GoodsListData) data;
                if (goodsListData.getErrcode() != 0) {
                    if (page > 1) page--;
                    showMsg(goodsListData.errmsg);
                    return;
                }
                if (goodsListData.data.last_page == goodsListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // This branch does not return, so on page 1 an empty result still clears lists
                // below: a search with no hits empties the list and shows the empty view.
                if (goodsListData.data.data == null || goodsListData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                if (page == 1) {
                    lists.clear();
                }
                // Needed because the branch above falls through when the page is null.
                if (goodsListData.data.data != null) {
                    lists.addAll(goodsListData.data.data);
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
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pt_goods;
    }
}
