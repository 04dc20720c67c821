/*
 * Shows the detail screen of one alliance: a header view with the alliance logo, name, rotating
 * notices, activities, recommended goods and the owner's card, above a two-column staggered list
 * of posts that loads page by page. newInstance stores the alliance id, brand flag and listener.
 * initView then registers with EventBus, binds views, builds the header, wires adapters and
 * listeners, and starts the first requests. The detail response fills the shared allianceInfo
 * field, which initData renders and which every button handler checks for null before acting. The
 * action button uses is_own and join_status to manage, join or leave the alliance, and a join may
 * hand payment to a WeChat mini program and set isRefres so onResume reloads the detail. A Handler
 * and Runnable advance the notice flipper every five seconds until onDestroy removes them.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.brand.BrandMenuActivity;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.AllianceNoticeListData;
import com.dorvonor.shop.entity.BaseStringData;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.entity.event.RefreListLmMessage;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AlianceDetailFragment extends BaseMainFragment {

    /**
     * Intent extra key for the alliance id, put on every screen opened from here that needs to
     * know which alliance it belongs to.
     */
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    /**
     * Post list adapter; headView is added to it as a header, so the whole header scrolls together
     * with the posts.
     */
    FindAdapter adapter;

    /**
     * Backing list of posts shared with the adapter and the item click handler; requestEmit clears
     * it on page 1 and appends to it on later pages.
     */
    List<BbsListData.BbsInfo> lists = new ArrayList<>();

    /**
     * Post page to fetch next: reset to 1 on refresh or adapter action, incremented on load-more,
     * and stepped back by one on an error or failure when above 1.
     */
    int page = 1;

    /**
     * Set only by newInstance; sent with every request and passed to the screens opened from here.
     */
    int allianceId;

    /**
     * Only the value 1 is checked, in initData, where it makes the member section follow
     * is_mobile_public; it is also forwarded as extraIsBrand.
     */
    int isBrand;

    /**
     * Null until the first successful detail response, so click handlers return early while it is
     * missing; joining also changes join_status on this object locally.
     */
    AllianceInfo allianceInfo;

    /**
     * Header views, found once in initHeadView; request callbacks write into them, so initHeadView
     * must run before any request is sent.
     */
    View headView;
    ImageView lmHeadImg;
    TextView lmNameText, lmRemarkText, memberNumText, actionBtnText;
    LinearLayout noticeListLayout;
    RecyclerView activiRecyclerView;
    FindActiviAdapter findActiviAdapter;
    View lmNoticeBtn, moreActiviBtn, recommGoodsBtn;
    RecyclerView recommRecyclerView;
    SelectListAdapter selectListAdapter;
    LinearLayout memberListLayout;
    View memberMoreBtn;
    ViewFlipper viewSwitcher;
    ImageView bgImage;
    View memberParentLayout;

    /**
     * Set just before launching the mini program payment so the next onResume reloads the detail
     * once, then cleared there.
     */
    boolean isRefres;

    /**
     * Optional host callback that receives each freshly loaded AllianceInfo; null is allowed and
     * checked.
     */
    AllianceDetailActivity.OnAlianceInfoListener onAlianceInfoListener;

    /**
     * The values are written straight into fields of the new instance and are read from initView
     * onward.
     */
    public static AlianceDetailFragment newInstance(int allianceId, int isBrand, AllianceDetailActivity
            .OnAlianceInfoListener onAlianceInfoListener) {
        AlianceDetailFragment fragment = new AlianceDetailFragment();
        fragment.allianceId = allianceId;
        fragment.isBrand = isBrand;
        fragment.onAlianceInfoListener = onAlianceInfoListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alliance_detail;
    }

    @Override
    protected void initialize() {

    }

    /**
     * Removing the pending runnable stops the notice loop from firing after the fragment is gone;
     * the unregister pairs with the register in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any RefresLmInfoMessage posted on the default EventBus reloads the header data (detail,
     * notices, activities) but not the posts.
     */
    @Subscribe
    public void onEvent(RefresLmInfoMessage message){
        requestInfo();
    }

    @Override
    protected void initView() {
        // Registration happens here and is undone only in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, fragmentView);
        // Opens CreateLmCircleActivity with extraIsShow set to 1; initData shows or hides this
        // button according to is_bbs_public.
        createLmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseActivity, CreateLmCircleActivity.class);
                intent.putExtra("extraIsShow", 1);
                startActivity(intent);
            }
        });
        // Must come before addHeaderView below, which needs headView, and before the requests,
        // whose callbacks fill the header views.
        initHeadView();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new FindAdapter(baseActivity, lists, true, 10);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter.addHeaderView(headView);
        adapter.setAllianceId(allianceId);
        // Whatever type is reported, the post list is reloaded from page 1.
        adapter.setOnActionListener(new FindAdapter.OnActionListener() {
            @Override
            public void onAction(int type) {
                page = 1;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the post detail through the app's rrds link, using the id of the post at
                // the clicked position in lists.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=bbsInfo&id=" + lists.get
                        (position).id));
            }
        });
        // Pull to refresh resets paging and reloads both the header data and page 1 of posts; the
        // success callbacks of those requests stop the refresh indicator.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestInfo();
                requestEmit();
            }
        });
        // The page is incremented before the request; requestEmit steps it back if the load fails,
        // so the same page is retried next time.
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
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=bbsInfo&id=" + lists.get
                        (position).id));
            }
        });
        requestInfo();
        requestEmit();
    }

    /**
     * Sends three independent requests: alliance detail, notice list and activity list. Their
     * responses can arrive in any order, which is why the notice click handler checks allianceInfo
     * for null.
     */
    private void requestInfo() {
        LmHttpManager.getInstance().allianceDetail(allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCache) {
                // The indicator is stopped even when errcode reports an error; this callback
                // handles only the success path.
                referLayout.setRefreshing(false);
                AllianceDetailData allianceDetailData = (AllianceDetailData) data;
                if (allianceDetailData.errcode != 0) {
                    showMessage(allianceDetailData.errmsg);
                    return;
                }
                allianceInfo = allianceDetailData.data;
                if (onAlianceInfoListener!=null){
                    onAlianceInfoListener.onAlianceInfo(allianceInfo);
                }
                // Owners get show type 2 and everyone else 0, e.g. is_own 1 gives 2; the adapter
                // is then redrawn with that type.
                adapter.setIsShowType(allianceInfo.is_own == 1 ? 2 : 0);
                adapter.notifyDataSetChanged();
                initData();
                // The member list is emptied and rebuilt with a single card built from
                // shop_id_info, so repeated refreshes do not stack copies.
                memberListLayout.removeAllViews();
                View view = baseActivity.getLayoutView(R.layout.item_lm_member_list_layout);
                ImageView headImg = view.findViewById(R.id.headImage);
                TextView nameText = view.findViewById(R.id.nameText);
                TextView jobText = view.findViewById(R.id.jobText);
                TextView owText = view.findViewById(R.id.owText);
                owText.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(headImg, new GlideImageConfig.Builder()
                        .url(allianceInfo.shop_id_info.avatar)
                        .imageView(headImg)
                        .build());
                nameText.setText(allianceInfo.shop_id_info.name);
                // Joins company name and postion with a space; a null field prints as "null"
                // through Java string concatenation.
                jobText.setText(allianceInfo.shop_id_info.company_name + " " + allianceInfo.shop_id_info.postion);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the card opens that member's name card through an rrds link
                        // carrying shop_id_info.merchant_id.
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=" +
                                allianceInfo.shop_id_info.merchant_id));
                    }
                });
                memberListLayout.addView(view);
            }
        });

        LmHttpManager.getInstance().allianceNoticeList(1,3,allianceId,new
                AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object data, boolean fromCache) {
                AllianceNoticeListData noticeListData = (AllianceNoticeListData) data;
                if (noticeListData.errcode != 0) {
                    showMessage(noticeListData.errmsg);
                    return;
                }

                // A null list leaves the notices already shown in place; otherwise the old views
                // are removed before new ones are added. Only viewSwitcher receives the new notice
                // views.
                if (noticeListData.data.data !=null) {
                    noticeListLayout.removeAllViews();
                    viewSwitcher.removeAllViews();
                    for (AllianceNoticeListData.AllianceNoticeInfo infos : noticeListData.data.data) {
                        View view = baseActivity.getLayoutView(R.layout.item_notice_list_layout);
                        TextView noticeTitleText = view.findViewById(R.id.noticeTitleText);
                        TextView noticeTimeText = view.findViewById(R.id.noticeTimeText);
                        noticeTitleText.setText(infos.title);
                        noticeTimeText.setText(infos.c_time);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Guards against a notice being tapped before the detail response
                                // has arrived.
                                if (allianceInfo==null){
                                    return;
                                }

                                Intent intent = new Intent(baseActivity,LmNoticeActivity.class);
                                intent.putExtra(EXTRA_ALLIANCE_ID,allianceId);
                                intent.putExtra("extraIsOwn",allianceInfo.is_own);
                                startActivity(intent);
                            }
                        });
                        viewSwitcher.addView(view);
                    }

                    // rotate the notices only when there is more than one
                    if (noticeListData.data.data.size()>=2) {
                        // Removing any pending post before restarting keeps only one rotation
                        // chain alive; without it each refresh would add a chain, and the notices
                        // would advance twice or more per five seconds.
                        handler.removeCallbacks(runnable);
                        changeRank();
                    }
                }
            }
        });

        LmHttpManager.getInstance().activityalliancelist(1,allianceId,3,new
                AbstractHttpRepsonse(){
            @Override
            public void onSucces(Object data, boolean fromCache) {
                FindActiviListData findActiviListData = (FindActiviListData) data;
                // On an error the previous activity list is kept and no message is shown.
                if (findActiviListData.errcode!= 0){
                    return;
                }
                // Contents are replaced in place rather than swapping the list, because
                // findActiviAdapter holds this same list object.
                activiLists.clear();
                activiLists.addAll(findActiviListData.data.data);
                findActiviAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The handler and runnable form a self-rescheduling loop: each run shows the next notice, then
     * changeRank posts the runnable again.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            viewSwitcher.showNext();
            changeRank();
        }
    };

    private void changeRank(){
        // 1000*5 gives a delay of 5000 ms between notice changes.
        handler.postDelayed(runnable,1000*5);
    }

    /**
     * Loads the current page of posts; page 1 replaces the list and later pages append to it.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().bbsList(5, page, allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCache) {
                // Both indicators are stopped first, so neither the refresh spinner nor the
                // load-more footer is left running whatever the response.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                BbsListData bbsListData = (BbsListData) data;
                if (bbsListData.errcode != 0) {
                    // Stepping page back means the next load-more asks for the same page again;
                    // e.g. page 3 fails, page becomes 2, the next load-more increments it back to
                    // 3.
                    if (page > 1) page--;
                    showMessage(bbsListData.errmsg);
                    return;
                }
                // Reaching the last page does not end loading here; the end is signalled only
                // below, when a page comes back null or empty.
                if (bbsListData.data.last_page == bbsListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if (bbsListData.data.data == null || bbsListData.data.data.size() == 0) {
                    // With false passed, the load-more footer stays visible, showing the end
                    // state.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // A refresh after three loaded pages therefore leaves only page 1's posts in the
                // list.
                if (page == 1) {
                    lists.clear();
                }
                if (bbsListData.data.data != null) {
                    lists.addAll(bbsListData.data.data);
                }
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

    @Override
    public void onResume() {
        super.onResume();
        // True only after sendJoinRequest launched the mini program payment, so returning from it
        // reloads the detail once.
        if(isRefres){
            requestInfo();
            isRefres = false;
        }
    }

    /**
     * Inflates the header, caches its views, sizes the background image, sets up the activity and
     * recommended goods lists, and attaches the click handlers of the header buttons.
     */
    private void initHeadView(){
        headView = baseActivity.getLayoutView(R.layout.alliance_detail_headview);
        lmHeadImg = headView.findViewById(R.id.lmHeadImg);
        lmNameText = headView.findViewById(R.id.lmNameText);
        lmRemarkText = headView.findViewById(R.id.lmRemarkText);
        memberNumText = headView.findViewById(R.id.memberNumText);
        noticeListLayout = headView.findViewById(R.id.noticeListLayout);
        actionBtnText = headView.findViewById(R.id.actionBtnText);
        lmNoticeBtn = headView.findViewById(R.id.lmNoticeBtn);
        moreActiviBtn = headView.findViewById(R.id.moreActiviBtn);
        recommGoodsBtn = headView.findViewById(R.id.recommGoodsBtn);
        memberMoreBtn = headView.findViewById(R.id.memberMoreBtn);
        memberListLayout = headView.findViewById(R.id.memberListLayout);
        bgImage = headView.findViewById(R.id.bgImage);
        viewSwitcher = headView.findViewById(R.id.viewSwitcher);
        memberParentLayout = headView.findViewById(R.id.memberParentLayout);
        // These animations run each time showNext is called by the notice loop.
        viewSwitcher.setInAnimation(baseActivity,R.anim.view_bottom_in);
        viewSwitcher.setOutAnimation(baseActivity,R.anim.view_top_out);

        // Background height is 4/6 of the screen width; e.g. a 1080 px screen gives 1080/6*4 = 720
        // px.
        int height = (int) (baseActivity.getScreenWidth()/6f*4);
        bgImage.getLayoutParams().height = height;

        RelativeLayout.LayoutParams lLayoutParams = (RelativeLayout.LayoutParams) lmHeadImg.getLayoutParams();
        // The logo's top margin is the background height minus 35dp, so it sits 35dp above the
        // bottom edge of the background and overlaps it, 10dp from the right.
        lLayoutParams.setMargins(0,height-AppUtils.dp2px(baseActivity, 35), AppUtils.dp2px(baseActivity, 10),0);

        activiRecyclerView = headView.findViewById(R.id.activiRecyclerView);
        activiRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL,false));
        // activiLists is the same list that the activity callback in requestInfo clears and
        // refills.
        findActiviAdapter = new FindActiviAdapter(R.layout.item_find_activi_layout, activiLists,false);
        activiRecyclerView.setAdapter(findActiviAdapter);
        findActiviAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=activiDetail&id=" +
                        activiLists.get(position).id));
            }
        });

        recommRecyclerView = headView.findViewById(R.id.recommRecyclerView);
        recommRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL,false));
        // goodsInfos is filled by initData with at most five recommended goods.
        selectListAdapter = new SelectListAdapter(goodsInfos, false);
        recommRecyclerView.setAdapter(selectListAdapter);
        selectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(baseActivity, GoodsDetailActivity.class);
                intent.putExtra("extraGoodsId", goodsInfos.get(position).id);
                startActivity(intent);
            }
        });

        // This button and the next three share the same rule: nothing happens until allianceInfo
        // is loaded, and then the alliance id and is_own are passed to the screen they open.
        lmNoticeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allianceInfo==null){
                    return;
                }

                Intent intent = new Intent(baseActivity,LmNoticeActivity.class);
                intent.putExtra(EXTRA_ALLIANCE_ID,allianceId);
                intent.putExtra("extraIsOwn",allianceInfo.is_own);
                startActivity(intent);
            }
        });

        moreActiviBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allianceInfo==null){
                    return;
                }
                Intent intent = new Intent(baseActivity,FindActiviListActivity.class);
                intent.putExtra(EXTRA_ALLIANCE_ID,allianceId);
                intent.putExtra("extraIsOwn",allianceInfo.is_own);
                startActivity(intent);
            }
        });

        recommGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allianceInfo==null){
                    return;
                }
                Intent intent = new Intent(baseActivity,LmRecommGoodsActivity.class);
                intent.putExtra(EXTRA_ALLIANCE_ID,allianceId);
                intent.putExtra("extraIsOwn",allianceInfo.is_own);
                intent.putExtra("extraIsBrand",isBrand);
                startActivity(intent);
            }
        });

        memberMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allianceInfo==null){
                    return;
                }
                Intent intent = new Intent(baseActivity,LmMemberInfoActivity.class);
                // The whole AllianceInfo is put in the intent, which Java only accepts here if the
                // type is Serializable or Parcelable.
                intent.putExtra("extraAllianceInfo",allianceInfo);
                intent.putExtra("extraIsBrand",isBrand);
                startActivity(intent);
            }
        });

        // The action button first needs loaded info and a logged-in user. Owners go to shop info,
        // a join_status of -1 starts joining, and 1 asks to confirm leaving; any other status does
        // nothing when tapped.
        actionBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allianceInfo==null){
                    return;
                }

                if(!UserHelper.isLogin(baseActivity,true)){
                    return;
                }

                if (allianceInfo.is_own==1){
                    UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse(){
                        @Override
                        public void onSucces(Object data, boolean fromCache) {
                            ShopInfoData shopInfoData = (ShopInfoData) data;
                            if (shopInfoData.errcode!=0){
                                return;
                            }

                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_ALLIANCE_ID,allianceId);
                            // A shop version of 1 opens CreateLmActivity for result with request
                            // code 293; any other version opens BrandMenuActivity, and an
                            // exception from starting it is caught and printed.
                            if (shopInfoData.data.version==1){
                                intent.setClass(baseActivity,CreateLmActivity.class);
                                startActivityForResult(intent,293);
                            }else {
                                try {
                                    intent.setClass(baseActivity,BrandMenuActivity.class);
                                    startActivity(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }else if (allianceInfo.join_status==-1){
                    join();
                }else if (allianceInfo.join_status==1){
                    new TextDialog.Builder(baseActivity)
                            .setTitle("提示")
                            .setMessage("退出联盟将无法继续享受联盟福利， 是否确认退出？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On success a RefreListLmMessage is posted for other
                                    // subscribers; the button on this screen is not changed in
                                    // this callback.
                                    LmHttpManager.getInstance().allianceOut(allianceId, new AbstractHttpRepsonse() {
                                        @Override
                                        public void onSucces(Object data, boolean fromCache) {
                                            BaseEntity baseEntity = (BaseEntity) data;
                                            if (baseEntity.errcode!=0){
                                                showMessage(baseEntity.errmsg);
                                                return;
                                            }
                                            showMessage("退出成功");
                                            EventBus.getDefault().post(new RefreListLmMessage());
                                        }
                                    });
                                }
                            })
                            .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create()
                            .show();
                }
            }
        });
    }

    /**
     * Chooses the join path by join_type: 0 and 2 send the request at once, 1 first shows a
     * payment dialog with join_free and remark, and 3 first shows a goods menu built from
     * allianceInfo.goods. Any other type does nothing.
     */
    private void join(){
        if (allianceInfo.join_type==0 || allianceInfo.join_type==2){
            sendJoinRequest();
        }else if (allianceInfo.join_type==1){
            new JoinPayDialog.Builder(baseActivity).setMoney(allianceInfo.join_free)
                    .setRemark(allianceInfo.remark)
                    .setOnAgreePayListener(new JoinPayDialog.OnAgreePayListener() {
                        @Override
                        public void onPay() {
                            sendJoinRequest();
                        }
                    })
                   .create().show();
        }else if (allianceInfo.join_type==3){
            UpGoodsMenu upGoodsMenu = new UpGoodsMenu(baseActivity)
                    .setLists(allianceInfo.goods).setOnAgreeUpGoodsListener(new UpGoodsMenu.OnAgreeUpGoodsListener() {
                        @Override
                        public void onAgree() {
                            sendJoinRequest();
                        }
                    });
            upGoodsMenu.create();
            upGoodsMenu.show();
        }

    }

    /**
     * Sends the join request and handles three outcomes: an error, a non-empty data string that
     * starts mini program payment, or an empty one that updates the button according to join_type.
     */
    private void sendJoinRequest(){
        LmHttpManager.getInstance().joinAlliance(allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCache) {
                BaseStringData baseStringData = (BaseStringData) data;
                if (baseStringData.errcode!=0){
                    // This errcode shows a dialog whose confirm button opens
                    // EditMyNameCardActivity; every other error just shows errmsg.
                    if(baseStringData.errcode==30501){
                        new TextDialog.Builder(baseActivity)
                                .setTitle("提示")
                                .setMessage("您还未完善名片信息，请先完善信息？")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        baseActivity.goTargetActivity(EditMyNameCardActivity.class);
                                    }
                                }).create().show();
                        return;
                    }
                    showMessage(baseStringData.errmsg);
                    return;
                }

                // A non-empty data string is used as the id in the mini program payment path, e.g.
                // data "88" gives "activity/pages/pay/pay?id=88"; the mini program account id
                // comes from ConfigManage.
                if (!TextUtils.isEmpty(baseStringData.data)){
                    ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse(){
                        @Override
                        public void onSucces(Object data, boolean fromCache) {
                            XcxData xcxData = (XcxData) data;
                            if (xcxData.errcode!=0){
                                showMessage(xcxData.errmsg);
                                return;
                            }

                            // Set before the launch so that onResume reloads the join status when
                            // the user comes back from the mini program.
                            isRefres = true;

                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = xcxData.data.shop_xcx_id;
                            req.path = "activity/pages/pay/pay?id=" + baseStringData.data;
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 可选打开 开发
                            // 版，体验版和正式版
                            MainActivity.iwxapi.sendReq(req);
                        }
                    });
                }else if (allianceInfo.join_type==0 || allianceInfo.join_type==3){
                    showMessage("加入成功");
                    // Hidden exactly as initData does for join_status 1; text and style are still
                    // set to the exit look.
                    actionBtnText.setVisibility(View.GONE);
                    actionBtnText.setText("退出");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_deep_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    allianceInfo.join_status = 1;
                }else if(allianceInfo.join_type==2){
                    showMessage("提交成功，等待管理员审核");
                    actionBtnText.setText("申请中");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                }
            }
        });
    }

    /**
     * Renders the header from allianceInfo; does nothing while it is null.
     */
    private void initData(){
        if (allianceInfo==null){
            return;
        }

        ImageLoader.getInstance().loadImage(lmHeadImg, new GlideImageConfig.Builder()
                .url(allianceInfo.logo)
                .imageView(lmHeadImg)
                .build());

        // An empty back_img shows empty_image directly; otherwise the URL gets a fixed query
        // suffix and falls back to empty_image if loading fails.
        if (TextUtils.isEmpty(allianceInfo.back_img)){
            bgImage.setImageResource(R.drawable.empty_image);
        }else {
            ImageLoader.getInstance().loadImage(bgImage, new GlideImageConfig.Builder()
                    .url(allianceInfo.back_img+"?t=123")
                    .imageView(bgImage)
                    .errorPic(R.drawable.empty_image)
                    .build());
        }

        lmNameText.setText(allianceInfo.name);
        lmRemarkText.setText(allianceInfo.remark);
        // e.g. member_count 12 gives the label "成员 (12)".
        memberNumText.setText("成员 ("+allianceInfo.member_count+")");
        if (allianceInfo.is_bbs_public==0){
            createLmBtn.setVisibility(View.GONE);
        }else {
            createLmBtn.setVisibility(View.VISIBLE);
        }

        // Only brand alliances change the member section; for others its visibility is left as it
        // is.
        if (isBrand==1){
            if (allianceInfo.is_mobile_public==0){
                memberParentLayout.setVisibility(View.GONE);
            }else {
                memberParentLayout.setVisibility(View.VISIBLE);
            }
        }

        if (allianceInfo.goods_rec!=null) {
            goodsInfos.clear();
            // At most five recommendations are shown; e.g. eight goods give the first five through
            // subList, whose elements addAll copies into goodsInfos.
            if (allianceInfo.goods_rec.size() > 5) {
                goodsInfos.addAll(allianceInfo.goods_rec.subList(0, 5));
            } else {
                goodsInfos.addAll(allianceInfo.goods_rec);
            }
            selectListAdapter.notifyDataSetChanged();
        }

        // Made visible first so the cases below that hide the button take effect last.
        actionBtnText.setVisibility(View.VISIBLE);
        if(allianceInfo.is_own==1){
            actionBtnText.setText("管理");
            actionBtnText.setTextColor(getResources().getColor(R.color.white));
            actionBtnText.setBackgroundResource(R.drawable.round_btn_bg);
        }else {
            // Maps join_status to the button: -1 and 3 show join, 0 shows applying, 1 hides an
            // exit button, 2 shows rejected, 5 shows exit pending review, and any other value
            // hides it.
            switch (allianceInfo.join_status){
                case -1:
                case 3:
                    actionBtnText.setText("加入");
                    actionBtnText.setTextColor(getResources().getColor(R.color.white));
                    actionBtnText.setBackgroundResource(R.drawable.round_btn_bg);
                    break;
                case 0:
                    actionBtnText.setText("申请中");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    break;
                case 1:
                    actionBtnText.setVisibility(View.GONE);
                    actionBtnText.setText("退出");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_deep_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    break;
                case 2:
                    actionBtnText.setText("已拒绝");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    break;
                case 5:
                    actionBtnText.setText("退出待审核");
                    actionBtnText.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    actionBtnText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    break;
                default:
                    actionBtnText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Field initializers run when the instance is created, so this list and goodsInfos exist
     * before initHeadView uses them, even though they are declared further down.
     */
    List<FindActiviListData.FindActiviInfo> activiLists = new ArrayList<>();

    List<GoodsInfo> goodsInfos = new ArrayList<>();


    /**
     * Bound from the fragment layout by ButterKnife in initView, not from the header view;
     * initData sets its visibility.
     */
    @BindView(R.id.createLmBtn)
    View createLmBtn;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
