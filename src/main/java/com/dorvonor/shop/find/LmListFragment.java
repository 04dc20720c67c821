/*
 * Shows one category's forum posts in a two-column staggered grid with paged loading. The first
 * init() call, refres(), load-more and a login event each call requestEmit. For any category other
 * than id 1, requestEmit first requires a login and sends nothing without one. Responses replace
 * lists on page 1 and append otherwise, undo the page step on failure, and show emptyView whenever
 * lists ends up empty.
 */
package com.dorvonor.shop.find;

import android.net.Uri;
import android.os.Bundle;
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
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LmListFragment extends BaseMainFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<BbsListData.BbsInfo> lists = new ArrayList<>();
    int page = 1;
    FindAdapter adapter;
    /**
     * The category being shown. Its id is sent with every request and decides whether a login is
     * needed.
     */
    CateInfo cateInfo;
    @BindView(R.id.emptyView)
    View emptyView;

    public static LmListFragment newInstance(CateInfo cateInfo){
        LmListFragment fragment = new LmListFragment();
        fragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, fragmentView);
    }

    @Subscribe
    public void onEvent(LoginEventMessage loginEventMessage){
            // Category 1 loads without a login, so a login changes nothing there; other categories
            // reload from page 1.
            if(cateInfo.id==1){
                return;
            }
            page = 1;
            requestEmit();
    }

    @Override
    protected void initView() {
        // A fragment recreated by the manager has no field value, so the category is read back
        // from the arguments stored in newInstance.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        adapter = new FindAdapter(baseActivity,lists);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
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
                // Opens the tapped post's detail through a deep-link URI that carries its id.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://app.example?res=user&page=bbsInfo&id=" + lists.get(position).id));

            }
        });

    }





    @Override
    public void refres() {
        page = 1;
        requestEmit();
    }

    /**
     * Guards init so only its first call loads; later loads come from refres, load-more or login
     * events.
     */
    boolean isInit = false;
    @Override
    public void init() {
        super.init();
        if(!isInit){
            isInit = true;
            requestEmit();
        }
    }

    private void requestEmit(){
                    // Without a login, a category other than 1 sends no request.
                    if(cateInfo.id!=1){
                        if(!UserHelper.isLogin(baseActivity,false)){
                            return;
                        }
                    }
                    LmHttpManager.getInstance().bbsList( cateInfo.id,page,0, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean isCache) {

                            // Runs before the errcode check, so the load-more footer is reset on
                            // every answered request.
                            adapter.getLoadMoreModule().loadMoreComplete();
                            BbsListData entity = (BbsListData) object;
                            if(entity.errcode!=0){
                                // Undoes the load-more step so the next load-more asks for the
                                // same page again. Example: page 3 fails, page drops back to 2,
                                // and the next load-more requests 3.
                                if(page > 1) page--;
                                showMessage(entity.errmsg);
                                return;
                            }

                            if(entity.data.last_page == entity.data.current_page) {
                                adapter.getLoadMoreModule().setEnableLoadMore(true);
                            }
                            // An empty page ends paging. The emptyView set here reflects lists
                            // before the page-1 clear below, and it is set again at the end.
                            if(entity.data.data==null||entity.data.data.size()==0){
                                adapter.getLoadMoreModule().loadMoreEnd(false);
                                emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                            }
                            // Reads page as it stands when the answer arrives, so page 1 replaces
                            // the grid and later pages append.
                            if(page==1){
                                lists.clear();
                            }
                            if(entity.data.data!=null){
                                lists.addAll(entity.data.data);
                                adapter.notifyDataSetChanged();
                            }else{
                                if(page==1){
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Shown exactly when no posts remain, for example when page 1 comes
                            // back empty.
                            emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);

                        }

                        @Override
                        public void onFailure() {
                            // A failed request marks the load-more as failed and rolls back the
                            // page, as an error code does.
                            adapter.getLoadMoreModule().loadMoreFail();
                            if(page > 1) page--;
                        }
                    });
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    /**
     * Exposes the grid to callers; it is null until initialize has bound the views.
     */
    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lm_list;
    }

}
