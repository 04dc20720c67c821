/*
 * Shows the signed-in user's own alliances followed by recommended ones, all in one list. A page-1
 * load first fetches the current user's info and asks the user to complete the name card when the
 * name or avatar is missing. It then stages the created and joined alliances in tempList, each
 * group behind a header row. Next it fetches page 1 of the alliance list and rebuilds lists as
 * tempList, one more header row, then that page. Later pages skip the user-info call and only
 * append. Header rows are AllianceInfo items with a non-empty titleText; the adapter draws them as
 * titles and item clicks ignore them.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.AllianceListData;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.event.RefreListLmMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LmListActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.createBtn)
    View createBtn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    /**
     * 1-based page of the alliance list: 1 means the whole list is rebuilt, and larger values
     * append. Refresh and the refresh event reset it, and load-more increments it.
     */
    int page = 1;
    LmListAdapter adapter;
    /**
     * The list handed to the adapter; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    List<AllianceInfo> lists = new ArrayList<>();
    /**
     * Header and alliance rows for created and joined alliances. The user-info response fills it,
     * and it is copied into lists only when page 1 of the alliance list arrives.
     */
    List<AllianceInfo> tempList = new ArrayList<>();

    /**
     * Reloads from page 1 when this event is posted. Events arrive only between the register in
     * initView and the unregister in onDestroy.
     */
    @Subscribe
    public void onEvent(RefreListLmMessage refreListLmMessage){
        page = 1;
        requestEmit();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("联盟");
        // Fields must be bound before the listeners below use recyclerView, referLayout and
        // createBtn.
        ButterKnife.bind(that);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        adapter = new LmListAdapter(lists);
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();

            }
        });
        // Load-more advances page before requesting, so requestEmit takes the append-only path.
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
                try{
                    // Header rows carry a titleText and are not alliances, so tapping them does
                    // nothing. Any exception, such as a position no longer in lists, is only
                    // logged.
                    if(!TextUtils.isEmpty(lists.get(position).titleText)){
                        return;
                    }
                    // Opens the alliance detail through a deep-link URI that carries the tapped
                    // alliance's id.
                    JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=allianceDetail&id=" + lists.get(position).id));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops here when the user is not logged in, so creating an alliance needs a
                // login.
                if(!UserHelper.isLogin(that,true)){
                    return;
                }
                goTargetActivity(CreateLmActivity.class);
            }
        });
        // Initial load with page still at 1, so the full two-request rebuild runs.
        requestEmit();
    }

    /**
     * Chooses between append-only (page above 1) and the full rebuild. The rebuild chains the
     * user-info request into requestPageEmit, so tempList is ready before page 1 is merged.
     */
    private void requestEmit(){
        if(page>1) {
            requestPageEmit();
        }else {
            LmHttpManager.getInstance().currentUserInfo(new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object object, boolean isCache) {
                    // Spinners are stopped before errcode is checked, so they also stop on error.
                    // On a nonzero errcode the message is shown and the alliance list is not
                    // requested at all.
                    referLayout.setRefreshing(false);
                    adapter.getLoadMoreModule().loadMoreComplete();
                    NameCardInfoData entity = (NameCardInfoData) object;
                    if(entity.errcode!=0){
                        showMsg(entity.errmsg);
                        return;
                    }

                    // The prompt does not stop loading: the list is still built, and the dialog
                    // only offers to open the name-card editor.
                    if(entity.data==null||TextUtils.isEmpty(entity.data.name)||TextUtils.isEmpty(entity.data.avatar)){
                        new TextDialog.Builder(that)
                                .setTitle("提示")
                                .setMessage("您还未完善名片信息，请先完善信息？")
                                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goTargetActivity(EditMyNameCardActivity.class);
                                    }
                                }).create().show();
                    }

                    // Cleared on every rebuild so repeated refreshes do not stack duplicate
                    // sections. Example: 2 created and 0 joined alliances give 3 rows (one header
                    // and two alliances) and no joined header.
                    tempList.clear();
                    if(entity.data!=null){
                        if(entity.data.alliance_create!=null&&entity.data.alliance_create.size()>0){
                            AllianceInfo allianceInfo = new AllianceInfo();
                            allianceInfo.titleText = "我创建的";
                            tempList.add(allianceInfo);
                            tempList.addAll(entity.data.alliance_create);
                        }
                        if(entity.data.alliance_join!=null&&entity.data.alliance_join.size()>0){
                            AllianceInfo allianceInfo = new AllianceInfo();
                            allianceInfo.titleText = "我加入的";
                            tempList.add(allianceInfo);
                            tempList.addAll(entity.data.alliance_join);
                        }
                    }

                    // Called only after tempList is filled, because the page-1 response copies
                    // tempList into lists.
                    requestPageEmit();

                }
            });

        }

    }

    private void requestPageEmit(){
        // Captures the page this request is for. page may change before the response arrives (a
        // refresh resets it to 1 during a load-more), and the merge must follow the page that was
        // actually requested.
        final int askedPage = page;
        LmHttpManager.getInstance().allianceList(page,0, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                AllianceListData entity = (AllianceListData) object;
                if(entity.errcode!=0){
                    return;
                }

                if(entity.data.last_page == entity.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty page ends paging in the load-more module.
                if(entity.data.data==null||entity.data.data.size()==0){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }

                // Page 1 replaces everything with the staged sections, then the recommended
                // header, then this page. The header is added even when the page is empty, so an
                // empty response leaves the sections plus one header row.
                if(askedPage==1){
                    lists.clear();
                    lists.addAll(tempList);
                    AllianceInfo allianceInfo = new AllianceInfo();
                    allianceInfo.titleText = "可能感兴趣的联盟";
                    lists.add(allianceInfo);
                }

                if(entity.data.data!=null){
                    lists.addAll(entity.data.data);
                }
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Implements LoadMoreModule so getLoadMoreModule has a module for the listeners set in
     * initView. Draws two kinds of row from one layout.
     */
    class LmListAdapter extends BaseQuickAdapter<AllianceInfo,BaseViewHolder> implements LoadMoreModule{

        public LmListAdapter(List<AllianceInfo> data) {
            super(R.layout.item_lm_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, AllianceInfo allianceInfo) {
            TextView titleText =  holder.getView(R.id.titleText);
            View infoLayout =  holder.getView(R.id.infoLayout);
            View spaceView =  holder.getView(R.id.spaceView);
            // Rows without a titleText are alliances: the title is hidden and the info block with
            // its spacer is shown. Rows with a titleText show only the title.
            if(TextUtils.isEmpty(allianceInfo.titleText)){
                titleText.setVisibility(View.GONE);
                spaceView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);

                holder.setText(R.id.lmNameText,allianceInfo.name);
                holder.setText(R.id.owNameText,"创建人："+allianceInfo.alliance_own_name);
                holder.setText(R.id.memberNumText,"联盟人数："+allianceInfo.member_count);
                holder.setText(R.id.remarkText,allianceInfo.remark);
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);

                //加载图片
                ImageView lmImg = holder.getView(R.id.lmImg);
                ImageLoader.getInstance().loadImage(lmImg, new GlideImageConfig.Builder().url(allianceInfo.logo).imageView(lmImg).build());

                // The nested active-user list sits inside a parent view that is hidden when there
                // are no active users. Returning here skips the nested adapter.
                if(allianceInfo.active_user==null||allianceInfo.active_user.size()==0){
                    ((View) recyclerView.getParent()).setVisibility(View.GONE);
                    return;
                }

                ((View) recyclerView.getParent()).setVisibility(View.VISIBLE);
                // A new horizontal adapter is set on every bind, because holders are recycled
                // between alliances. Tapping any active user opens this alliance's detail, not the
                // user's.
                LmNewMsgAdapter lmNewMsgAdapter = new LmNewMsgAdapter(allianceInfo.active_user);
                recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.HORIZONTAL,false));
                recyclerView.setAdapter(lmNewMsgAdapter);
                lmNewMsgAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                            JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=allianceDetail&id=" + allianceInfo.id));
                    }
                });


            }else{
                titleText.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                spaceView.setVisibility(View.GONE);
                titleText.setText(allianceInfo.titleText);
            }

        }
    }
}
