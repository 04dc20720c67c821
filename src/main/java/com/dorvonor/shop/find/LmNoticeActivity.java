/*
 * Shows a paged list of notices for one alliance and, for the owner, opens an editor to create new
 * ones. Pull-to-refresh, the load-more footer, a posted RefresNoticeEventMessage and a successful
 * return from the editor each set or advance the shared page counter and then call requestEmit.
 * requestEmit fetches that page from LmHttpManager. Its callback writes into the lists field,
 * which the adapter and the item click handler also read, clearing it first when page is 1.
 * EventBus registration starts in initView and ends in onDestroy.
 */
package com.dorvonor.shop.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LmNoticeListData;
import com.dorvonor.shop.entity.event.RefresNoticeEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class LmNoticeActivity extends BaseWhiteTitleActivity {
    /**
     * Intent extra key for the alliance id; a missing or 0 value makes initView show an error and
     * finish.
     */
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";
    /**
     * Intent extra key; only the value 1 shows the create button.
     */
    public static final String EXTRA_IS_OWN = "extraIsOwn";


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.createBtn)
    View createBtn;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_notice;
    }


    int allianceId;
    int isOwn;
    /**
     * Page to request next: 1 replaces the list and higher values append. Error paths step it back
     * so a retry asks for the same page again.
     */
    int page=1;
    LmNoticeAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<LmNoticeListData.LmNoticeInfo> lists=new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that posted refresh messages stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus delivers RefresNoticeEventMessage here; the list reloads from the first page.
     */
    @Subscribe
    public void onEvent(RefresNoticeEventMessage message) {
        page=1;
        requestEmit();
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration happens before the id check, so an activity that finishes early still
        // reaches the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        setActionTitle("公告");
        allianceId=getIntent().getIntExtra(EXTRA_ALLIANCE_ID,0);
        isOwn=getIntent().getIntExtra(EXTRA_IS_OWN,0);
        if(allianceId==0){
            showMsg("ID错误");
            finish();
            return;
        }
        // Views are bound only after the id check, because the early-return path never touches the
        // bound fields.
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter=new LmNoticeAdapter(R.layout.item_lm_notice_layout,lists);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page=1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter advances before the request, since requestEmit reads page when it
                // builds the call; onFailure and the error branch of onSucces undo this.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen through a deep-link URI built from the clicked notice's
                // id; position indexes lists, the same list the adapter shows.
                JumpUtils.jump(that, Uri.parse("rrds://shop.example?res=user&page=noticeDetail&id="+lists.get(position).id));
            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(that, EditLmNoticeActivity.class);
                intent.putExtra("extraAllianceId",allianceId);
                // Request code 1911 is matched in onActivityResult to reload after the editor
                // returns RESULT_OK.
                startActivityForResult(intent,1911);
            }
        });
        // only the alliance owner may publish notices
        if(isOwn==1){
            createBtn.setVisibility(View.VISIBLE);
        }else createBtn.setVisibility(View.GONE);
        requestEmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the editor reports success; a cancelled editor leaves the list
        // untouched.
        if(requestCode==1911&&resultCode== Activity.RESULT_OK){
            page=1;
            requestEmit();
        }
    }

    /**
     * Fetches notices for allianceId at the current page and merges them into lists: page 1
     * replaces the contents and later pages append. For example, a page 3 response with rows adds
     * them after the rows from pages 1 and 2.
     */
    private void requestEmit(){
        LmHttpManager.getInstance().noticeList(allianceId,page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                // The spinner and footer loading state are stopped before the result is checked,
                // so both also end when the server reports an error.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                LmNoticeListData allianceSearchData= (LmNoticeListData) data;
                if(allianceSearchData.errcode!=0){
                    // Undoes the page++ from load-more so the next scroll retries the same page;
                    // page 1 is never decremented.
                    if(page > 1) page--;
                    showMsg(allianceSearchData.errmsg);
                    return;
                }
                if(allianceSearchData.data.last_page==allianceSearchData.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if(allianceSearchData.data.data==null||allianceSearchData.data.data.size()==0){
                    // An empty or null page marks load-more as finished, and the rows already
                    // loaded stay in place.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                    emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
                }
                // The clear happens after the empty check, and the visibility set at the end
                // reflects the list after this page is merged.
                if(page==1){
                    lists.clear();
                }
                if(allianceSearchData.data.data!=null){
                    lists.addAll(allianceSearchData.data.data);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(lists.size()==0?View.VISIBLE:View.GONE);
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                // Marks the footer as failed so the user can retry, and restores the previous page
                // number for that retry.
                adapter.getLoadMoreModule().loadMoreFail();
                if(page > 1) page--;
            }
        });
    }
    /**
     * Binds each notice's title, creation time and content into item_lm_notice_layout.
     * Implementing LoadMoreModule is what makes getLoadMoreModule usable for the paging footer.
     */
    class LmNoticeAdapter extends BaseQuickAdapter<LmNoticeListData.LmNoticeInfo, BaseViewHolder> implements LoadMoreModule{
        public LmNoticeAdapter(int layoutResId, @NonNull List<LmNoticeListData.LmNoticeInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, LmNoticeListData.LmNoticeInfo noticeInfo) {
            baseViewHolder.setText(R.id.titleText,noticeInfo.title);
            baseViewHolder.setText(R.id.timeText,noticeInfo.c_time);
            baseViewHolder.setText(R.id.contentText,noticeInfo.content);
        }
    }
}
