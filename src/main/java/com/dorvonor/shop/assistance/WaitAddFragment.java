/*
 * Shows a paged list of users for one category, fetched with guidelist, with pull-to-refresh and
 * load-more; each row has accept and reject buttons that call guideverify. The page counter, the
 * keyword and the list are shared by the refresh and load-more callbacks and the network
 * callbacks. The page is reset to 1 on refresh, incremented before a load-more request and rolled
 * back when that request fails. initialize must bind the views before initView uses them, and
 * cateInfo must be set, by newInstance or from the arguments, before any request is made. A
 * successful accept or reject removes the row and posts a RefreshMemberEventMsg.
 */
package com.dorvonor.shop.assistance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitAddFragment extends BaseMainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recylerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    AddAdapter adapter;
    /**
     * The same list is handed to the adapter; the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    List<UserInfo> lists=new ArrayList<>();
    /**
     * 1-based number of the page the latest request asked for.
     */
    int page=1;
    AssistanceHttpService assistanceHttpService;
    /**
     * Null until search is called; it is sent as it stands with each request.
     */
    String keyword;
    CateInfo cateInfo;

    public static WaitAddFragment newInstance(CateInfo cateInfo){
        WaitAddFragment fragment=new WaitAddFragment();
        fragment.cateInfo=cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle=new Bundle();
        bundle.putSerializable("cateInfo",cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this,fragmentView);
    }

    @Override
    protected void initView() {
        // A fragment recreated by the system skips newInstance, so cateInfo is read back from the
        // arguments.
        if (cateInfo==null && getArguments()!=null){
            cateInfo=(CateInfo) getArguments().getSerializable("cateInfo");
        }
        adapter=new AddAdapter(R.layout.item_wait_add_layout,lists);
        recylerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL,false));
        recylerView.setAdapter(adapter);

        assistanceHttpService= RetrofitUntils.getInstance().retrofit.create(AssistanceHttpService.class);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                page=1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; if the request fails, the callbacks step it
                // back. For example, page 3 failing returns page to 2, so the next load-more asks
                // for 3 again.
                page++;
                requestEmit();
            }
        });

        requestEmit();
    }

    private void requestEmit(){
        // Dereferences cateInfo, so this throws if cateInfo is still null; requestType selects
        // which list the server returns.
        assistanceHttpService.guidelist(page,cateInfo.requestType,keyword).enqueue(new Callback<UserInfoListData>() {
            @Override
            public void onResponse(Call<UserInfoListData> call, Response<UserInfoListData> response) {
                // Both loading indicators are stopped before the body is checked, so a null body
                // still ends them.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                UserInfoListData data=response.body();
                // Retrofit gives a null body for an unsuccessful HTTP response; the page counter
                // is not rolled back in that case.
                if (data==null){
                    return;
                }
                if (data.getErrcode()!=0){
                    // Undoes the load-more increment so the same page is requested again; page 1
                    // stays at 1.
                    if (page > 1) page--;
                    showMessage(data.errmsg);
                    return;
                }

                if(data.data.last_page==data.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                // An empty or missing page marks the end of load-more.
                if(data.data.data==null|| data.data.data.size()==0){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }

                // Page 1 replaces what is shown, and later pages append. For example, a refresh
                // that returns 10 users replaces 25 loaded ones with those 10.
                if(page==1){
                    lists.clear();
                }
                if(data.data.data!=null){
                    lists.addAll(data.data.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<UserInfoListData> call, Throwable t) {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Only a load-more request is rolled back; a failed first-page request leaves page
                // at 1.
                if(page>1){
                    page--;
                }
            }
        });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    @Override
    public void search(String keyword) {
        this.keyword=keyword;
    }

    @Override
    public void refres() {
        // A page the pager has not shown yet has no views; init() loads it when it is shown.
        if (!isAdded()) {
            return;
        }
        super.refres();
        // refres always restarts from the first page, so the response replaces the whole list.
        page=1;
        requestEmit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member_add;
    }

    /**
     * An inner class, so the row callbacks can reach lists, the HTTP service and showMessage of
     * the fragment.
     */
    class AddAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

        public AddAdapter(int layoutResId, List<UserInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserInfo userInfo) {
            holder.setText(R.id.userName,userInfo.nick_name);

            ImageView headImage=(ImageView)holder.getView(R.id.userHeadImage);
            ImageLoader.getInstance().loadImage(headImage,new GlideImageConfig.Builder()
                    .imageView(headImage)
                    .url(userInfo.avatar)
                    .build());

            TextView acceptText=(TextView)holder.getView(R.id.acceptText);
            TextView rejectText=(TextView)holder.getView(R.id.rejectText);
            // One listener serves both buttons and tells them apart by view id; any id other than
            // rejectText counts as accept.
            View.OnClickListener onClickListener=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 accepts the request, 2 rejects it
                    int type=1;
                    if(v.getId()==R.id.rejectText){
                        type=2;
                    }
                    // Each bind creates a new listener that captures this row's userInfo, so the
                    // id sent is the one shown in the row.
                    assistanceHttpService.guideverify(userInfo.id,type).enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity entity=response.body();
                            // A null body ends the handling without any message to the user.
                            if (entity==null){
                                return;
                            }
                            if (entity.errcode!=0){
                                showMessage(entity.errmsg);
                                return;
                            }

                            // Removes that entry from the shared list and redraws, then posts the
                            // event so subscribers learn that the members changed.
                            lists.remove(userInfo);
                            notifyDataSetChanged();
                            showMessage("操作成功");
                            EventBus.getDefault().post(new RefreshMemberEventMsg());
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {

                        }
                    });
                }
            };

            acceptText.setOnClickListener(onClickListener);
            rejectText.setOnClickListener(onClickListener);
        }
    }
}
