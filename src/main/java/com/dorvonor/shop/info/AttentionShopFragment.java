/*
 * Shows a paged list of followed shops, with pull-to-refresh and load-more. One shared page
 * counter drives requestEmit: refresh sets it to 1 and load-more adds one. The response handler
 * then either replaces the items (page 1) or appends them to lists, which the adapter shows
 * directly. Failures and error codes roll the counter back, so the next load-more asks for the
 * same page again. The first request starts from init and runs only once.
 */
package com.dorvonor.shop.info;

import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的店铺
 */
public class AttentionShopFragment extends BaseMainFragment {
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    ShopMemberAdapter adapter;
    List<ShopInfo> lists=new ArrayList<>();
    /**
     * The page number is 1-based. Refresh, load-more and the response handler all read and change
     * it.
     */
    int page=1;
    public static AttentionShopFragment getInstance(){
        return new AttentionShopFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wait_shop;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    @Override
    protected void initialize() {
        // The bound views are used in initView and in every response handler, so this binding has
        // to happen before either runs.
        ButterKnife.bind(this,fragmentView);
    }

    @Override
    protected void initView() {
        referLayout.setColorSchemeColors(ContextCompat.getColor(baseActivity,R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the first page; the old items are cleared when
                // page 1 comes back.
                page=1;
                requestEmit();
            }
        });
        // The adapter is given lists itself, so clearing or adding to lists shows up after
        // notifyDataSetChanged.
        adapter=new ShopMemberAdapter(lists,2);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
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
                // Position indexes lists because the adapter shows that same list. The clicked
                // item's shop_id goes into the app link that is opened.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id="+lists.get(position).shop_id));
            }
        });
    }

    /**
     * init may run more than once, but this flag limits the loading bar and the first request to
     * the first call.
     */
    boolean isInit=false;
    @Override
    public void init() {
        super.init();
        if(!isInit){
            isInit=true;
            showLoadingProgressBar();
            requestEmit();
        }
    }


    /**
     * page is read when the request is built and again inside the callback. The callback therefore
     * sees whatever value page holds when the response arrives.
     */
    public void requestEmit(){
        ShopHttpManager.getInstance().shopFollowList(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object entity, boolean isCache) {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // Every success first marks the current load-more as done. The empty-page and
                // short-page branches below may then switch load-more off.
                adapter.getLoadMoreModule().loadMoreComplete();
                FansListData data=(FansListData)entity;
                if(data.getErrcode()==0){
                    // An empty page ends paging. An empty first page clears the list, and the
                    // empty view shows only if nothing is left.
                    if(data.data.data==null||data.data.data.size()==0){
                        if(page==1){lists.clear();adapter.notifyDataSetChanged();}
                        emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                        return;
                    }
                    if(page==1)lists.clear();
                    // A page with fewer than 10 items is treated as the last one. For example,
                    // with 7 items they are still added, but load-more is ended.
                    if(data.data.data.size()<10){
                        adapter.getLoadMoreModule().loadMoreEnd(true);
                    }
                    lists.addAll(data.data.data);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                }else{
                    // On an error code the list stays as it was and a load-more page is given back.
                    if(page>1)page--;
                    baseActivity.showMsg(data.getErrmsg());
                }
            }

            @Override
            public void onFailure() {
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                // loadMoreFail leaves load-more available to retry. Stepping page back means, for
                // example, that a failed page 3 sets page to 2, so the next load-more asks for 3
                // again.
                adapter.getLoadMoreModule().loadMoreFail();
                if(page > 1) page--;
            }
        });
    }

}
