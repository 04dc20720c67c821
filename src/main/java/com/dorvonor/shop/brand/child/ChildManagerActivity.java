/*
 * Shows a brand owner's sub-store dashboard: a header with quota counts and action buttons sits
 * above a paged list of sub-stores. initView builds the header and wires pull-to-refresh and
 * load-more to one shared page counter. Both then call requestEmit, which fetches one list page
 * and, for page 1, also fetches the quota summary through requestInfo. The summary is kept in
 * data, and the header buttons that need it do nothing until it arrives. While the activity exists
 * it is registered on EventBus, so a posted RefresChildManagerMessage reloads the header counts.
 */
package com.dorvonor.shop.brand.child;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.brand.InviteSetActivity;
import com.dorvonor.shop.entity.ChildManagerData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.entity.event.RefresChildManagerMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChildManagerActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter; requestEmit clears or extends it in place and then
     * notifies the adapter.
     */
    List<ShopInfo> lists = new ArrayList<>();
    View headView;
    View openChildBtn;
    ChildManagerAdapter adapter;
    TextView allNumText;
    TextView subNumText;
    TextView syNumText;
    ProgressBar progressBar;
    TextView allNumText1;
    TextView subNumText1;
    /**
     * Latest quota summary from requestInfo; null until the first successful response. It is
     * passed to OpenChildActivity and supplies the AddChildShopMenu config.
     */
    ChildManagerData.Data data;
    /**
     * 1-based page number for the next list request. The refresh callback resets it, load-more
     * increments it, and the error and failure paths roll it back.
     */
    int page = 1;
    View addShopBtn;
    View authChildBtn;
    View inviteBtn;

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so onEvent only fires while this activity
        // is alive.
        EventBus.getDefault().register(that);
        setActionTitle("子店管理");
        // Binding must come before recyclerView and referLayout are used below.
        ButterKnife.bind(that);
        // Must run before setHeaderView and before openChildBtn gets its listener, because both
        // read fields that initHead fills.
        initHead();
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new ChildManagerAdapter(lists);
        recyclerView.setAdapter(adapter);
        // The header becomes the adapter's first row, so it scrolls with the list.
        adapter.setHeaderView(headView);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1. That reloads the header summary too, and
                // the list is cleared when the response arrives.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is incremented before the request; requestEmit decrements it on
                // error or failure so the next scroll asks for the same page.
                page++;
                requestEmit();
            }
        });
        openChildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until requestInfo has stored a summary, because
                // OpenChildActivity shows an error and stops when the extra is missing.
                if (data == null) {
                    return;
                }
                Intent intent = new Intent(that, OpenChildActivity.class);
                intent.putExtra(OpenChildActivity.EXTRA_DATA, data);
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the tapped shop's supply info page by handing JumpUtils a deep-link URI
                // whose shop_id comes from that row of lists.
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + lists.get(position).shop_id));
            }
        });
        requestEmit();
    }



    /**
     * OpenChildActivity posts this after adding a sub-store. Only the header summary is
     * re-fetched; the list is not reloaded.
     */
    @Subscribe
    public void onEvent(RefresChildManagerMessage message){
        requestInfo();
    }

    /**
     * Inflates the header layout and caches its views in fields that requestInfo later writes
     * into.
     */
    private void initHead() {
        headView = getLayoutView(R.layout.child_manager_head_layout);
        openChildBtn = headView.findViewById(R.id.openChildBtn);
        allNumText = headView.findViewById(R.id.allNumText);
        subNumText = headView.findViewById(R.id.subNumText);
        syNumText = headView.findViewById(R.id.syNumText);
        progressBar = headView.findViewById(R.id.progressBar);
        allNumText1 = headView.findViewById(R.id.allNumText1);
        subNumText1 = headView.findViewById(R.id.subNumText1);

        addShopBtn = headView.findViewById(R.id.addShopBtn);
        authChildBtn = headView.findViewById(R.id.authChildBtn);
        inviteBtn = headView.findViewById(R.id.inviteBtn);

        addShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu needs config_num and config_amount from the summary, so it cannot open
                // before requestInfo succeeds.
                if (data == null) {
                    return;
                }
                AddChildShopMenu menu = new AddChildShopMenu(that);
                menu.setConfig_num(data.config_num).setConfig_amount(data.config_amount);
                menu.create();
                menu.show();
            }
        });

        authChildBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTargetActivity(AuthChildShopActivity.class);
            }
        });

        inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTargetActivity(InviteSetActivity.class);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; without it EventBus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(that);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_manager;
    }

    /**
     * Requests list page page. When page is 1 it first starts the summary request alongside, so a
     * refresh updates both the header and the list.
     */
    private void requestEmit() {
        if (page == 1) {
            requestInfo();
        }
        BrandHttpManager.getInstance().sublist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // Both the refresh spinner and the load-more footer are reset on every response,
                // whichever one started the request.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData data = (ShopListData) response;
                if (data.errcode != 0) {
                    // Rolls back the load-more increment so the next scroll retries the same page;
                    // page 1 stays at 1.
                    if (page > 1) page--;
                    showMsg(data.errmsg);
                    return;
                }

                if (data.data.last_page == data.data.current_page)
                    adapter.getLoadMoreModule().setEnableLoadMore(true);

                // An empty or missing page ends loading, and passing false keeps the end footer
                // visible.
                if (data.data.data == null || data.data.data.size() == 0)
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    // Runs whether or not the page was empty: page 1 replaces the list and later
                    // pages append, so a refresh returning 10 rows leaves exactly those 10.
                    if (page == 1) {
                        lists.clear();
                    }
                    if (data.data.data != null) {
                        lists.addAll(data.data.data);
                    }
                    adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // A failed request rolls back a load-more page the same way an error code does;
                // for example, failing on page 3 leaves page at 2, so the next load-more asks for
                // 3 again.
                if (page > 1) page--;
            }
        });
    }

    /**
     * Fetches the quota summary, stores it in data and fills the header. An error code shows the
     * message and leaves data unchanged.
     */
    private void requestInfo() {
        BrandHttpManager.getInstance().subinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                ChildManagerData data = (ChildManagerData) response;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                // Qualified with the class name because the local variable data hides the field.
                ChildManagerActivity.this.data = data.data;
                // With brand_sub 10 and sub_num 3, the texts read "/10" and "3" and the bar shows
                // 3 of 10 filled.
                allNumText.setText("/" + data.data.brand_sub);
                subNumText.setText("" + data.data.sub_num);
                syNumText.setText("" + data.data.brand_sub_surplus);
                progressBar.setMax(data.data.brand_sub);
                progressBar.setProgress(data.data.sub_num);
                allNumText1.setText("" + data.data.brand_sub);
                subNumText1.setText("" + data.data.sub_num);
            }
        });
    }

}
