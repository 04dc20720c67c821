/*
 * Shows one tab of guide staff as a refreshable, paged list, requesting guidelist with the current
 * page number, the tab's requestType and the stored search keyword. Pull refresh, refres() and a
 * RefreshMemberEventMsg on the default EventBus all restart at page 1 and replace the list, while
 * load-more advances page and appends. Because all of them share one page counter, a rejected or
 * failed response steps it back so the next load-more asks for the same page again. Events are
 * received from initialize() until onDestroy.
 */
package com.dorvonor.shop.assistance;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.assistance.vo.RefreshMemberEventMsg;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.UserInfoListData;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberAddFragment extends BaseMainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recylerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    /**
     * Backs the adapter directly; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing current data.
     */
    List<UserInfo> lists = new ArrayList<>();
    AddAdapter adapter;
    /**
     * Number of the last page requested, starting from 1.
     */
    int page = 1;
    /**
     * Null until search() is first called, and sent with the request as it stands.
     */
    String keyword;
    /**
     * Supplies requestType for every request; a restored fragment reads it back from the arguments
     * in initView.
     */
    CateInfo cateInfo;

    public static MemberAddFragment newInstance(CateInfo cateInfo){
        MemberAddFragment newFragment = new MemberAddFragment();
        newFragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshMemberEventMsg msg){
        // Reloads from the first page no matter how far the list had been scrolled in.
        page = 1;
        requestEmit();
    }

    @Override
    protected void initView() {
        // The field is set only by newInstance, so a fragment recreated by the manager takes it
        // from its arguments.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        adapter = new AddAdapter(R.layout.item_member_add, lists);
        recylerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        recylerView.setAdapter(adapter);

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
        // The first page loads as soon as the list and adapter are set up.
        requestEmit();
    }

    @Override
    public void search(String key) {
        // Stores the key only; the next request, from refresh, load-more or refres(), uses it.
        keyword = key;
    }

    @Override
    public void refres() {
        // A page the pager has not shown yet has no views; init() loads it when it is shown.
        if (!isAdded()) {
            return;
        }
        super.refres();
        page = 1;
        requestEmit();
    }

    private void requestEmit(){
        // Each call starts its own asynchronous request for the current value of page.
        RetrofitUntils.getInstance( ).retrofit.create(AssistanceHttpService.class).guidelist(page, cateInfo.requestType, keyword).enqueue(new Callback<UserInfoListData>() {
            @Override
            public void onResponse(Call<UserInfoListData> call, Response<UserInfoListData> response) {
                // Both loading indicators stop on every response, even one without a body.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                UserInfoListData discoubtListData = response.body();
                if(discoubtListData == null) {
                    return;
                }
                if(discoubtListData.getErrcode() != 0) {
                    // Rolls back the load-more step: if page 3 was rejected, page returns to 2 so
                    // the next load-more asks for 3 again; page 1 stays at 1.
                    if(page > 1) page--;
                    showMessage(discoubtListData.errmsg);
                }else{
                    if(discoubtListData.data.last_page == discoubtListData.data.current_page){
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if(discoubtListData.data.data == null || discoubtListData.data.data.size()==0){
                        // An empty page tells the load-more footer that there is nothing more to
                        // load.
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    // Page 1 replaces the list, so a refresh or new search never appends to old
                    // results.
                    if(page==1){
                        lists.clear();
                    }
                    if(discoubtListData.data.data != null){
                        lists.addAll(discoubtListData.data.data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<UserInfoListData> call, Throwable t) {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // The same rollback as for a rejected response, keeping page at the last page that
                // loaded.
                if(page > 1){
                    page--;
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_add;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    /**
     * Implementing LoadMoreModule is what gives getLoadMoreModule() a module to return for this
     * adapter.
     */
    class AddAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

        public AddAdapter(int layoutResId, List<UserInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            // Member count, order total and commission are shown as returned by the server, each
            // after a fixed label.
            helper.setText(R.id.userName, item.nick_name);
            helper.setText(R.id.clientNumText, "客户数："+item.guide_member_num);
            helper.setText(R.id.orderAmountText, "订单总额："+item.order_amount);
            helper.setText(R.id.commissionText, "累计提成："+item.commission_amount);

            ImageView imageView = helper.getView( R.id.userHeadImage);
            ImageLoader.getInstance().loadImage(imageView,
                    new GlideImageConfig.Builder()
                            .imageView(imageView)
                            .url(item.avatar)
                            .build());
        }
    }
}
