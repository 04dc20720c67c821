/*
 * Shows a paged list of activities for one alliance, with pull-to-refresh and load-more. A single
 * requestEmit fetches whatever page is in the page field. Refresh and a returning create screen
 * reset that field to 1, and load-more moves it ahead; errors and failures move it back. Page 1
 * replaces the list, while later pages are appended. Tapping a row opens its detail through a deep
 * link, and the send button opens CreateHdActivity.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class FindActiviListActivity extends BaseWhiteTitleActivity {

    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";
    public static final String EXTRA_IS_OWN = "extraIsOwn";

    int allianceId;
    int isOwn; // 0 hides the send button

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.referLayout) ReferLayout referLayout;

    @BindView(R.id.sendBtn) View sendBtn;

    FindActiviAdapter adapter;
    List<FindActiviListData.FindActiviInfo> lists = new ArrayList<>();

    /**
     * Raised before a load-more request and lowered again when the request errors or fails, so it
     * always names the last page that loaded.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_activi_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("活动");

        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        isOwn = getIntent().getIntExtra(EXTRA_IS_OWN, 0);
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));

        // The adapter is built on the lists field itself, so later clear and addAll calls change
        // what it shows directly.
        adapter = new FindActiviAdapter(lists, true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The row position indexes lists directly, which works because the adapter is
                // backed by that same list.
                JumpUtils.jump(that, Uri.parse("app://shop.example?res=user&page=activiDetail&id="+lists.get(i).id));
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

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, CreateHdActivity.class);
                // The create screen is started with request code 326, which onActivityResult
                // checks before it reloads.
                intent.putExtra("extraalliance_id", allianceId);
                startActivityForResult(intent, 326);
            }
        });

        if (isOwn == 0) {
            sendBtn.setVisibility(View.GONE);
        } else {
            sendBtn.setVisibility(View.VISIBLE);
        }

        requestEmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the create screen reloads, starting again from page 1.
        if (requestCode == 326 && resultCode == RESULT_OK) {
            page = 1;
            requestEmit();
        }
    }

    private void requestEmit(){
        // The call passes the current page, the alliance id and the fixed values 10 and 0.
        LmHttpManager.getInstance().findActivityList(page, allianceId, 10, 0, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean useCache) {
                // Both indicators are stopped before the result is checked, so a server error does
                // not leave a spinner running.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();

                FindActiviListData data = (FindActiviListData) result;
                if (data.errcode != 0) {
                    // A rollback keeps load-more retrying the same page. For example, after page 2
                    // has loaded, load-more sets page to 3; if that request returns an error, page
                    // goes back to 2, and the next load-more asks for 3 again.
                    if (page > 1) page--;
                    return;
                }

                // When current_page equals last_page, load-more is enabled, not turned off.
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                // An empty or null page marks load-more as ended.
                if (data.data.data == null || data.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }

                // Page 1 replaces the old items, which covers both the first load and a refresh.
                if (page == 1) {
                    lists.clear();
                }

                if (data.data.data != null) {
                    lists.addAll(data.data.data);
                }
                // The whole list is redrawn on each response, whether it was replaced or appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }


}
