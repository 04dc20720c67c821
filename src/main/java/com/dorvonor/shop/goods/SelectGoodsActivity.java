/*
 * Shows a vertical list of goods with pull-to-refresh and load-more, and keeps the page to request
 * in a field. Refresh resets the page to 1 and load-more increments it. Both then call
 * requestEmit, so the page is already set when a request runs.
 */
package com.dorvonor.shop.goods;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsActivity extends BaseTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    List<GoodsInfo> lists=new ArrayList<>();
    GoodsManageAdapter adapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_goods;
    }
    /**
     * Page number for the next request; starts at 1.
     */
    int page=1;
    @Override
    protected void initView() {
        super.initView();
        setActionTitle("选择商品");
        ButterKnife.bind(that);
        // Adds 15 default GoodsInfo entries before the adapter is attached, so the list opens with
        // 15 rows.
        for (int i = 0; i < 15; i++) {
            lists.add(new GoodsInfo());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(that,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter=new GoodsManageAdapter(that,lists,0));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page=1;
                requestEmit();
            }
        });
        // The load-more module belongs to this adapter, so it can only be set up after the adapter
        // is created above.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });
    }
    private void requestEmit(){
    }
}
