/*
 * Shows the goods of one category as a paged list with pull-to-refresh and load-more, and queries
 * the server again whenever the page, the filters or the search text change. Every data path ends
 * in requestEmit. It sends the page number, the category id, the middle, small and shop filters
 * and the search title. On success it replaces the rows for page 1 and appends them for later
 * pages. The page counter is shared state: refresh and setScreenData reset it to 1, load-more
 * raises it, and a failed or rejected request lowers it again. Data loads lazily, only once init
 * is first called.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 列表页Fragment
 */
public class ListMarkFragment extends BaseMainFragment{

    RecyclerView recyclerView;
    ReferLayout referLayout;
    View emptyView;
    ListMarkAdapter adapter;
    /**
     * Backing list handed to the adapter, so it is always changed in place and the adapter is then
     * notified, never reassigned.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    /**
     * Page number sent with the next request, starting at 1.
     */
    int page = 1;
    /**
     * Set by the first init call so that later calls do not reload.
     */
    boolean isInit;
    CateInfo cateInfo;
    /**
     * Filter ids, 0 when unset: setScreenData maps a null level to 0, and int fields start at 0.
     */
    int middleId, smallId, shopId;
    String searchTitle = "";

    public static ListMarkFragment newInstance(CateInfo cateInfo) {
        ListMarkFragment fragment = new ListMarkFragment();
        fragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too. The
        // setters below do the same for the shop id and search title.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs the arguments bundle that newInstance creates; on a fragment built another way
     * getArguments() returns null and this throws.
     */
    public void setShopId(int  shopId){
        this.shopId = shopId;
        getArguments().putInt("shopId", shopId);
    }

    public void setSearchTitle(String  seachTitle){
        this.searchTitle = seachTitle;
        getArguments().putString("searchTitle", seachTitle);
    }

    /**
     * Applies new second- and third-level filters and reloads from page 1. A null level clears its
     * filter to 0, so passing null for both drops both filters.
     */
    public void setScreenData(CateInfo  e, CateInfo secondEntry, CateInfo  third){
        page = 1;
        this.middleId = secondEntry == null ? 0 : secondEntry.id;
        this.smallId = third == null ? 0 : third.id;
        requestEmit();
    }

    @Override
    protected void initView() {
        // When the fields were lost, as on a fragment the system recreated, the values kept in the
        // arguments are read back; an absent shopId reads as 0 and an absent searchTitle as the
        // given default.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
            shopId = getArguments().getInt("shopId");
            searchTitle = getArguments().getString("searchTitle", "");
        }
        referLayout = (ReferLayout) findViewById(R.id.referLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.emptyView);

        adapter = new ListMarkAdapter(baseActivity, lists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        // Load-more is not triggered while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before requesting; the callbacks in requestEmit step it back if the
                // request fails or is rejected.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(baseActivity, GoodsDetailActivity.class);
                // The position indexes lists directly, which holds because the adapter was built
                // on this same list.
                intent.putExtra("extraGoodsId", lists.get(position).id);
                baseActivity.startActivity(intent);
            }
        });

        referLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the success path clears the old rows.
                page = 1;
                requestEmit();
            }
        });
    }

    /**
     * init方法是懒加载，只在第一次调用时请求数据
     */
    @Override
    public void init(){
        if(!isInit){
            isInit = true;
            requestEmit();
        }
    }


    public void requestEmit() {
        // cateInfo must be non-null here, since its id is read directly.
        GoodsHttpManager.getInstance().getMarkSearch(page, cateInfo.id, middleId, smallId, shopId, searchTitle, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isLoadCache) {
                // Both the refresh spinner and the load-more footer are stopped first, whatever
                // the result.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData result = (GoodsListData) response;
                if (result.getErrcode() != 0) {
                    // Undoes the increment from onLoadMore so the same page is asked for next
                    // time; page 1 never drops to 0. For example, a rejected page 3 turns page
                    // back into 2, and the next load-more asks for 3 again.
                    if (page > 1) page--;
                    showMessage(result.errmsg);
                    return;
                }
                if(result.data.last_page == result.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty page ends load-more and shows the empty view if nothing is loaded yet.
                // The code below still runs, so an empty page-1 result then clears the old rows.
                if(result.data.data == null || result.data.data.size() == 0){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                // Page 1 means a fresh query (first load, refresh or new filters), so old rows are
                // replaced; later pages append.
                if(page == 1){
                    lists.clear();
                }
                if(result.data.data != null){
                    lists.addAll(result.data.data);
                }
                adapter.notifyDataSetChanged();
                // Checked again because the earlier check ran before the list was cleared or
                // extended.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    @Override
    protected void initialize() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_mark;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }
}
