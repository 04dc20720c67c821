/*
 * Lists records page by page in a pull-to-refresh list, and reloads from page 1 on refresh or when
 * an EventCreatePtMsg is posted on the default EventBus. Every load goes through requestEmit,
 * which reads the shared page field. Refresh and events reset page to 1, load-more increments it,
 * and an error or failure steps it back so the same page is requested again. Results go into
 * lists, which the adapter shares, and the empty view follows whether lists is empty.
 */
package com.dorvonor.shop.pt;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtInfoListData;
import com.dorvonor.shop.entity.event.EventCreatePtMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.PtHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PtManagerActivity extends BaseTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.addPtBtn)
    View addPtBtn;
    /**
     * Built over the same lists instance, so changes to lists appear after notifyDataSetChanged.
     */
    PtManagerAdapter adapter;

    List<PtInfo> lists = new ArrayList<>();

    /**
     * 1-based page number that requestEmit sends; changed by refresh, events, load-more and
     * rollbacks.
     */
    int page = 1;

    /**
     * Pairs with register in initView; without it the bus keeps this activity as a subscriber
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(that);
    }

    @Subscribe
    public void onEvent(EventCreatePtMsg eventCreatePtMsg){
        page = 1;
        requestEmit();
    }

    @Override
    protected void initView() {
        super.initView();

        EventBus.getDefault().register(that);

        ButterKnife.bind(that);

        setActionTitle("拼团管理");

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                referLayout.setRefreshing(false);
            }
        });

        // Passing the activity as BaseActivity lets the adapter start screens and read resources
        // from it.
        adapter = new PtManagerAdapter(that, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        addPtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTargetActivity(SelectPtGoodsActivity.class);
            }
        });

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

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
               Intent intent = new Intent(that,CreatePtActivity.class);
               intent.putExtra("extraId",lists.get(position).id);
               startActivity(intent);
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        },200);
        requestEmit();
    }

    /**
     * Requests 10 records of the current page, with an empty string as the third argument. Both
     * callbacks first stop the refresh spinner, the loading bar and the load-more footer before
     * handling the result.
     */
    private void requestEmit() {
       PtHttpManager.getInstance().ptList(page, 10, "", new AbstractHttpRepsonse<PtInfoListData>() {
           @Override
           public void onSucces(PtInfoListData response, boolean cache) {
               hideLoadingProgressBar();
               referLayout.setRefreshing(false);
               adapter.getLoadMoreModule().loadMoreComplete();
               // On an error code, a page above 1 is stepped back. For example, an error on page 3
               // returns page to 2, so the next load-more asks for page 3 again; page 1 stays at
               // 1.
               if (response.getErrcode() != 0) {
                   if (page > 1) page--;
                   showMsg(response.errmsg);
                   return;
               }

               if (response.data.last_page == response.data.current_page) {
                   adapter.getLoadMoreModule().setEnableLoadMore(true);
               }
               if (response.data.data == null || response.data.data.size() == 0) {
                   adapter.getLoadMoreModule().loadMoreEnd(false);

                   emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
               }
               // Page 1 replaces the list contents; any later page appends to them.
               if (page == 1) {
                   lists.clear();
               }
               if (response.data.data != null) {
                   lists.addAll(response.data.data);
               }
               adapter.notifyDataSetChanged();
               // Recomputed after the merge, so the empty view reflects the final contents of
               // lists.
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
        return R.layout.activity_pt_manager;
    }
}
