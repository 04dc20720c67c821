/*
 * Lists time-based visitor records with no filters, page by page, with pull-to-refresh, load-more
 * and an empty-state view; tapping a record opens TimeListActivity with it. init sends the first
 * request once, refresh resets page to 1 and load-more raises it. requestEmit's callback replaces
 * or appends rows in the list shared with the adapter, rolls page back on errors and updates the
 * empty view.
 */
package com.dorvonor.shop.radar;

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
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/*时间*/
public class RadarTimeFragment extends BaseMainFragment {

    CateInfo cateInfo;

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    TimeAdapter adapter;

    int page = 1;
    List<RadarTimeListData.RadarTimeInfo> lists = new ArrayList<>();

    public static RadarTimeFragment newInstance(CateInfo cateInfo){
        RadarTimeFragment fragment = new RadarTimeFragment();
        fragment.cateInfo = cateInfo;
        return fragment;
    }

    @Override
    protected void initialize() {
        // Binds referLayout, recyclerView and emptyView from fragmentView, which initView and the
        // request callbacks rely on.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The spinner is stopped as soon as the pull happens, before the request returns.
                referLayout.setRefreshing(false);
                page = 1;
                requestEmit();
            }
        });

        adapter = new TimeAdapter(baseActivity, 0, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Unlike the goods list, the next page is requested at once, with no delay.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(baseActivity, TimeListActivity.class);
                intent.putExtra("extraTimeInfo", lists.get(position));
                startActivity(intent);
            }
        });

    }

    /**
     * Guards init() so that only its first call fetches data.
     */
    int isInit = 0;
    @Override
    public void init() {
        super.init();
        if (isInit == 0){
            isInit = 1;
            requestEmit();
        }
    }

    private void requestEmit(){
        // All three filters are empty, so records for every goods are requested.
        UserHttpManager.getInstance().visitorTimeInfo(page, "", "", "", new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                RadarTimeListData listData = (RadarTimeListData)data;
                if (listData.errcode != 0){
                    // Lowers page after an error so the next load-more repeats the same page.
                    if (page > 1) page--;
                    showMessage(listData.errmsg);
                    return;
                }
                if (listData.data.last_page == listData.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if ((listData.data.data == null) || (listData.data.data.size() == 0)){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    // This check sees the rows from before the page is applied; the check after
                    // notifyDataSetChanged sets the final visibility.
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                }
                if (page == 1){
                    lists.clear();
                }
                if (listData.data.data != null){
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
                // E.g. a refresh that returns no rows clears the list, so the size is 0 and the
                // empty view is shown.
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // A failed page 2 drops page back to 1, so the next load-more asks for 2 again.
                if (page > 1) page--;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radar_time;
    }

    /**
     * Empty body, so the base class's setMenuVisibility is not run.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }
}
