/*
 * Shows forum posts in a two-column staggered grid, fetched page by page through
 * LmHttpManager.bbsList with the fixed arguments 4 and 0. The fields referLayout, recyclerView and
 * emptyView are set by ButterKnife in initialize, and initView then uses them. init starts the
 * first request once. Pull-to-refresh sets page back to 1, and load-more raises it; both then call
 * requestEmit. Its callback replaces or extends lists, which backs the adapter, and updates the
 * empty view.
 */
package com.dorvonor.shop.find.nameCard;

import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.find.FindAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class MySendBbsFragment extends BaseMainFragment {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyView)
    View emptyView;


    CateInfo cateInfo;

    FindAdapter adapter;

    /**
     * Rows shown by the grid, handed to the adapter in initView. requestEmit clears it only when
     * page is 1 and otherwise appends to it, and item clicks index into it by position.
     */
    List<BbsListData.BbsInfo> lists = new ArrayList<>();

    public static MySendBbsFragment newInstance(CateInfo cateInfo) {
        MySendBbsFragment mySendBbsFragment = new MySendBbsFragment();
        mySendBbsFragment.cateInfo = cateInfo;
        return mySendBbsFragment;
    }

    @Override
    public void setMenuVisibility(boolean visible) {

    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new FindAdapter(baseActivity, lists);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws the grid without change animations.
        recyclerView.setItemAnimator(null);

        adapter.setIsShowType(1);


        referLayout.setOnRefreshCallBack(() -> {
            // Page 1 makes the callback clear lists before adding, so a refresh replaces the rows.
            page = 1;
            requestEmit();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent, and a failure or error response
                // lowers it again.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is used directly as an index into lists, so it must match the
                // adapter's rows.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=bbsInfo&id=" + lists.get(position).id));
            }
        });
    }

    /**
     * init can be called more than once, but only the first call sends a request. Later loads come
     * from refresh or load-more.
     */
    int isInit = 0;

    @Override
    public void init() {
        if (isInit == 0) {
            isInit = 1;
            requestEmit();
        }
    }

    /**
     * Current page, 1-based, shared by the refresh and load-more listeners and both callbacks.
     */
    int page = 1;

    private void requestEmit() {
        LmHttpManager.getInstance().bbsList(4, page, 0, new AbstractHttpRepsonse<BbsListData>() {
            @Override
            public void onSucces(BbsListData bbsListData, boolean isCache) {

                // Both loading indicators are stopped before errcode is checked, so they end on
                // error responses too.
                adapter.getLoadMoreModule().loadMoreComplete();
                referLayout.setRefreshing(false);
                if (bbsListData.errcode != 0) {
                    // Example: load-more moves page from 2 to 3. An error sets it back to 2, so
                    // the next load-more asks for page 3 again. Page 1 is never lowered.
                    if (page > 1) page--;
                    showMessage(bbsListData.errmsg);
                    return;
                }
                if (bbsListData.data.last_page == bbsListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                if (bbsListData.data.data == null || bbsListData.data.data.size() == 0) {
                    // An empty or missing page ends load-more, and the empty view depends on
                    // whether rows are already present.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);
                }

                if (page == 1) {
                    lists.clear();
                }

                if (bbsListData.data.data != null) {
                    lists.addAll(bbsListData.data.data);

                }
                // Also after a first page without a list, which has cleared the old rows.
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as for error responses, so a retry asks for the page that failed.
                if (page > 1) page--;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_send_bbs;
    }
}
