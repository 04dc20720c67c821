/*
 * Lets the user search goods by keyword and shows the results in a two-column grid with paging.
 * Pressing send or Enter resets to page 1 and calls requestEmit, and reaching the end of the list
 * increments page and calls it again. The shared page counter and lists are updated in the
 * response callbacks: page 1 replaces the list, later pages append, and a failed later page rolls
 * page back so the next load-more asks for the same number. Tapping an item opens the goods detail
 * screen for that item's id.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMarkGoodsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * The list handed to the adapter; the callbacks change it and then call notifyDataSetChanged.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    ListMarkAdapter adapter;

    /**
     * The 1-based page number of the most recent request.
     */
    int page = 1;

    @Override
    public int getStatusBarColor() {
        return R.color.colorAccent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_mark_goods;
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(that);
        adapter = new ListMarkAdapter(that, lists);
        GridLayoutManager layoutManager = new GridLayoutManager(that, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                Intent intent = new Intent(that, GoodsDetailActivity.class);
                // Position i indexes lists directly, so lists must stay in step with what the
                // adapter shows.
                intent.putExtra("extraGoodsId", lists.get(i).id);

                that.startActivity(intent);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request is made; the callbacks undo it if that page
                // fails.
                page++;
                requestEmit();
            }
        });

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEND covers the soft keyboard's action button; the KEYCODE_ENTER
                // check covers a hardware Enter key, where event is non-null.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    page = 1;
                    showLoadingProgressBar();
                    requestEmit();
                    // Returning false in both branches lets the editor's default action handling
                    // still run.
                    return false;

                }
                return false;
            }
        });
    }


    private void requestEmit() {
        // Hides the keyboard on every request, including load-more.
        AppUtils.hideInputMethod(SearchMarkGoodsActivity.this, inputSearch);
        String keywords = inputSearch.getText().toString().trim();
        // A blank keyword stops here and sends no request, so the loading bar the caller showed is
        // hidden first.
        if (TextUtils.isEmpty(keywords)) {
            hideLoadingProgressBar();
            showMsg("请输入关键词");
            return;
        }
        GoodsHttpManager.getInstance().getMarkSearch(page,0,0,0,0, keywords, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object obj, boolean isCache) {
                hideLoadingProgressBar();
                // Ends the load-more state first, so every success branch leaves it stopped.
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData data = (GoodsListData) obj;
                if (data.getErrcode() != 0) {
                    // Rolling back makes a retry request the same page; page 1 is left at 1.
                    if (page > 1) page--;
                    showMsg(data.errmsg);
                    return;
                }
                if(data.data.last_page == data.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                // An empty page stops further load-more. On page 1 the old results are cleared, so
                // a new search with no hits shows emptyView, while an empty page 3 keeps the items
                // from pages 1 and 2 visible.
                if(data.data.data == null || data.data.data.size() ==0){
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    if(page == 1)
                        lists.clear();
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Page 1 replaces earlier results and later pages append to them.
                if(page == 1)
                    lists.clear();

                lists.addAll(data.data.data);
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                hideLoadingProgressBar();
                // Only paged loads roll back and mark load-more as failed; a failed first search
                // leaves page at 1.
                if (page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
                super.onError(error);
            }

            @Override
            public void onNetDisconnect() {
                hideLoadingProgressBar();
                // Uses the same rollback as onError when the network is down.
                if (page > 1) {
                    page--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
                super.onNetDisconnect();
            }
        });
    }
}
