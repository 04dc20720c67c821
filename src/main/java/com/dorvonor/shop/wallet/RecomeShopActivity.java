/*
 * Shows a paged list of recommended-shop income, fetched with WalletHttpManager.recommShopAmount.
 * initView binds the views and sets the title. It then wires pull-to-refresh, which sets page back
 * to 1, and load-more, which adds one to page, and sends the first request. Each request creates
 * its own callback, which replaces or appends rows and decides when paging ends.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.MoneyListData;
import com.dorvonor.shop.entity.MoneyListInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class RecomeShopActivity extends BaseTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout ;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView ;
    @BindView(R.id.emptyView)
    View emptyView ;


    MoneyListAdapter adapter ;
    List<MoneyListInfo> lists = new ArrayList<>();
    int page = 1 ;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("推荐店铺收益");
        // Binds on that, the activity reference from the base class, before any bound view field
        // is used below.
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        adapter = new MoneyListAdapter(lists,1,-1);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1 ;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++ ;
                requestEmit();
            }
        });

        // The loading indicator appears after a delay of 200, while the request below is sent at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        },200);
        requestEmit();

    }

    private void requestEmit() {
        WalletHttpManager.getInstance().recommShopAmount(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                MoneyListData moneyListData = (MoneyListData) object ;
                // An error code shows the message, undoes a load-more increment and keeps the
                // current rows.
                if(moneyListData.getErrcode() != 0){
                    showMsg(moneyListData.getErrmsg());
                    if(page > 1){
                        page-- ;
                    }
                    return;
                }
                // An empty page ends paging and returns before the clear, so a refresh that comes
                // back empty keeps the old rows; the empty view shows only if there were none.
                if(moneyListData.data.data == null || moneyListData.data.data.size() == 0 ){
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                    emptyView.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);
                    return;
                }
                if(page == 1){
                    lists.clear();
                }
                // A short page also ends paging. For example, 7 rows on page 1 are shown and
                // load-more stops; a full page of 10 leaves load-more on, and the next, empty page
                // ends it.
                if(moneyListData.data.data.size() < 10){
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }
                lists.addAll(moneyListData.data.data);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);


            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Steps page back after a failed load-more so that the retry asks for the same
                // page.
                if(page > 1) page-- ;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recome_shop;
    }
}
