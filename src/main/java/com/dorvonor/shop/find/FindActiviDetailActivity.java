/*
 * Shows the detail page of one activity: a header filled from the detail request, and below it a
 * paged list of the people who signed up. initView reads the id extra, builds the header and the
 * adapter, wires refresh and load-more, then fires requestDetail and requestEmit side by side.
 * requestDetail stores its result in findActiviInfo and calls initData, which fills the header and
 * binds click handlers that all read that shared object when they fire. Pull-to-refresh, a
 * RefresActiviDetailEvent on EventBus, and onResume after a payment launch each run both requests
 * again, and the first two reset page to 1. The bottom bar signs the user up, and may hand off to
 * a mini program for payment.
 */
package com.dorvonor.shop.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.FindActiviDetailData;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.ReportHdData;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.UserInfoListData;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.entity.event.RefresActiviDetailEvent;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.VideoPlayActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.ShareMiniProgmentUtil;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 活动详情 报名列表
 */
public class FindActiviDetailActivity extends BaseWhiteTitleActivity {

    /**
     * Holds the sign-up rows, with headView attached as the adapter's header so the whole page
     * scrolls as one list.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; its spinner is stopped by a successful requestDetail or by a
     * failed requestEmit.
     */
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    /**
     * Built over the same list object as lists, so the clear/addAll in requestEmit followed by
     * notifyDataSetChanged is what updates the rows; reassigning lists would detach it.
     */
    ReporAdapter adapter;
    List<UserInfo> lists = new ArrayList<>();

    /**
     * Intent key for the activity id; callers put an int, and a missing extra reads as 0, which
     * initView rejects.
     */
    public static final String EXTRA_ID = "extraId";
    /**
     * Activity id sent with the sign-up, detail, open/close, poster and sign requests, and passed
     * on to the verify and edit screens.
     */
    int id;

    /**
     * Inflated once in initHeadView; the header fields below are views looked up inside it.
     */
    View headView;

    //头部
    ImageView themeImageView;
    TextView titleNameText;
    TextView typeText;
    TextView localText;// 活动地点
    TextView allNumText;// 可容纳 总人数
    TextView reportNumText;// 已报名 的人数
    TextView reportConditionText; // 报名条件
    TextView timeText;//活动时间
    TextView reportCountText;// 报名数量
    View sendReportBtn;// 报名管理
    View shareBtn; //分享按钮
    TextView reportTimeText; // 报名时间

    ImageView lmHeadImg;
    TextView lmNameText;
    TextView lmDesText;// 联盟简介
    LinearLayout contentLayout; // 内容详情
    TextView reportActionText; // 停止｜继续报名
    TextView editActionText; // 编辑活动

    /**
     * Sign-up bar; initData sets its click handler, and onActivityResult clicks it in code to
     * retry a sign-up.
     */
    View bottomMenu;
    TextView sendReportText;

    View lmInfoBtn;// 联盟 详情

    ///// 公用数据
    FindActiviListData.FindActiviInfo findActiviInfo;

    /**
     * Unregisters from EventBus, balancing the register call made in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initView() {
        super.initView();
        setActionTitle("活动详情");
        // Registration happens before the id check, so even the early-finish path has a matching
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        id=getIntent().getIntExtra(EXTRA_ID,0);
        if (id==0){
            showMsg("ID错误");
            finish();
            return;
        }
        // Views are bound only after the id check; on the early return nothing else in initView
        // runs.
        ButterKnife.bind(that);

        initHeadView();
        // Seeds the list with 15 empty UserInfo rows; the first page-1 response clears them
        // because page starts at 1.
        for (int i = 0; i < 15; i++) {
            lists.add(new UserInfo());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter = new ReporAdapter(lists);
        recyclerView.setAdapter(adapter);
        // The header is added after the adapter is set, so it sits above the first sign-up row.
        adapter.addHeaderView(headView);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before requesting makes requestEmit replace the list instead
                // of appending to it.
                page=1;
                requestEmit();
                requestDetail();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request, and the error and failure paths lower it
                // again, so a retry asks for the same page: a failed page 2 leaves page at 1, and
                // the next load-more asks for 2 again.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Uses the tapped row's merchant_id to build an in-app link that JumpUtils opens
                // as that user's name card.
                JumpUtils.jump(that,Uri.parse("shop://shop.example?res=user&page=nameCard&shop_id="+lists.get(position).merchant_id));
            }
        });
        // Both requests are sent without waiting on each other, so header and list may arrive in
        // either order; they write to separate views.
        requestDetail();
        requestEmit();
    }

    /**
     * 1-based page of sign-ups, shared by initial load, refresh, load-more and the refresh event.
     */
    int page=1;
    /**
     * Requests page `page` of sign-ups for activity id, with a fixed third argument of 1, and
     * merges the result into lists.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().activitysignlist(page, id ,1, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // Load-more is marked complete before any check, so the loading footer ends even
                // when the server returns an error.
                adapter.getLoadMoreModule().loadMoreComplete();
                UserInfoListData entry = (UserInfoListData) o;
                if (entry.errcode != 0) {
                    // Undo the page increment so the failed page is asked for again next time.
                    if (page > 1) page--;
                    showMsg(entry.errmsg);
                    return;
                }

                if (entry.data.last_page == entry.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }

                // A null or empty page calls loadMoreEnd(false), so no further pages are requested
                // after it.
                if (entry.data.data == null ||entry.data.data.size() ==0){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }

                // Page 1 replaces the list and later pages append: after page 1 with 10 rows and
                // page 2 with 10 rows, lists holds 20.
                if (page==1){
                    lists.clear();
                }
                if (entry.data.data != null){
                    lists.addAll(entry.data.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // A network failure also stops the pull-to-refresh spinner, since requestDetail's
                // success may never come.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    /**
     * Posted from elsewhere when this activity's data changes; it reloads the way pull-to-refresh
     * does. With EventBus's default thread mode it runs on the poster's thread.
     */
    @Subscribe
    public void onEvent(RefresActiviDetailEvent event){
        page=1;
        requestEmit();
        requestDetail();
    }
    /**
     * Fetches the activity detail. On success it stops the spinner, replaces findActiviInfo and
     * runs initData again, which rewrites the header, rebinds every click handler and rebuilds the
     * content views.
     */
    private void requestDetail() {
        LmHttpManager.getInstance().findActiviInfo( id , new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                referLayout.setRefreshing(false);
                FindActiviDetailData entry = (FindActiviDetailData) o;
                if (entry.errcode != 0) {
                    showMsg(entry.errmsg);
                    return;
                }
                findActiviInfo = entry.data;
                initData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1638 is the request code used when the name-card editor is opened from the sign-up error
        // dialog. On RESULT_OK the bottom bar is clicked in code so the sign-up is retried without
        // a second tap.
        if (requestCode == 1638 && resultCode == RESULT_OK) {
            bottomMenu.performClick();
        }
    }

    /**
     * Inflates the header layout and caches its views; this must run before initData, which writes
     * to all of them.
     */
    private void initHeadView() {
        headView = getLayoutView(R.layout.find_activi_detail_head_layout);

        themeImageView = headView.findViewById(R.id.themeImageView);
        titleNameText = headView.findViewById(R.id.titleNameText);
        typeText = headView.findViewById(R.id.typeText);
        localText = headView.findViewById(R.id.localText);
        allNumText = headView.findViewById(R.id.allNumText);
        reportNumText = headView.findViewById(R.id.reportNumText);
        reportConditionText = headView.findViewById(R.id.reportConditionText);
        timeText = headView.findViewById(R.id.timeText);
        lmHeadImg = headView.findViewById(R.id.lmHeadImg);
        lmNameText = headView.findViewById(R.id.lmNameText);
        lmDesText = headView.findViewById(R.id.lmDesText);
        contentLayout = headView.findViewById(R.id.contentLayout);
        reportActionText = headView.findViewById(R.id.reportActionText);
        sendReportBtn = headView.findViewById(R.id.sendReportBtn);
        reportTimeText = findViewById(R.id.reportTimeText);
        // The bottom bar and its label are looked up in the activity's own layout, not in the
        // header.
        bottomMenu = findViewById(R.id.bottomMenu);
        sendReportText = findViewById(R.id.sendReportText);
        reportCountText = headView.findViewById(R.id.reportCountText);
        lmInfoBtn =headView.findViewById(R.id.lmInfoBtn);
        shareBtn =headView.findViewById(R.id.shareBtn);
        editActionText =headView.findViewById(R.id.editActionText);
    }

    /**
     * Runs after each detail success, so it must stay repeatable: it overwrites texts, replaces
     * listeners and rebuilds the content section.
     */
    private void initData() {
        if (findActiviInfo ==null){
            return;
        }
        ImageLoader.getInstance().loadImage(themeImageView, new GlideImageConfig.Builder()
                .imageView(themeImageView).errorPic(R.drawable.empty_image).url(findActiviInfo.pic).build());
        titleNameText.setText(findActiviInfo.name);
        typeText.setText(findActiviInfo.type_str);
        // Joins province, city, district and street address with no separators.
        localText.setText(findActiviInfo.province_name + findActiviInfo.city_name + findActiviInfo.district_name + findActiviInfo.address);
        // Concatenating with an empty string turns the value into text before it reaches setText.
        allNumText.setText(findActiviInfo.person_limit + "");
        reportNumText.setText(""+"已报名"+findActiviInfo.sign_num);
        reportConditionText.setText(findActiviInfo.sign_require);
        timeText.setText(findActiviInfo.start_time + " ~ " + findActiviInfo.end_time);
        reportTimeText.setText(findActiviInfo.sign_start_time + " ~ " + findActiviInfo.sign_end_time);

        ImageLoader.getInstance().loadImage(lmHeadImg, new GlideImageConfig.Builder()
                .imageView(lmHeadImg).errorPic(R.drawable.empty_image).url(findActiviInfo.alliance_logo).build());
        lmNameText.setText(findActiviInfo.alliance_name);
        lmDesText.setText(findActiviInfo.alliance_remark);

        lmInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An alliance_id of 0 means there is no alliance to show, so the tap is ignored.
                if (findActiviInfo.alliance_id==0){
                    return;
                }
                JumpUtils.jump(that,Uri.parse("shop://shop.example?res=user&page=allianceDetail&id="+findActiviInfo.alliance_id));
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (findActiviInfo==null)return;
                ShareActivityMenu menu = new ShareActivityMenu(that);
                menu.setOnActionCallBack(new ShareActivityMenu.OnActionCallBack() {
                    @Override
                    public void onAction(int type) {
                        // Menu action 1 requests share data, then shares a mini-program card whose
                        // path carries the activity id. Action 2 requests a poster, then shows its
                        // image as the QR code in a poster dialog.
                        if (type==1){
                            // The loading bar is hidden again on success, on error and on
                            // disconnect.
                            showLoadingProgressBar();
                            LmHttpManager.getInstance().activityshare( findActiviInfo.id , new AbstractHttpRepsonse(){
                                @Override
                                public void onSucces(Object o, boolean isCache) {
                                    hideLoadingProgressBar();
                                    ShareImgData entry = (ShareImgData) o;
                                    if (entry.errcode != 0) {
                                        showMsg(entry.errmsg);
                                        return;
                                    }
                                    // The share path uses findActiviInfo.id, while the poster
                                    // request below uses the page's id.
                                    new ShareMiniProgmentUtil(entry.data.title,"/discover/pages/activity/detail/detail?id="+findActiviInfo.id,entry.data.img).share();
                                }

                                @Override
                                public void onError(String msg) {
                                    super.onError(msg);
                                    hideLoadingProgressBar();
                                }

                                @Override
                                public void onNetDisconnect() {
                                    super.onNetDisconnect();
                                    hideLoadingProgressBar();
                                }
                            });
                        }else if (type==2){
                            LmHttpManager.getInstance().activitybill( id , new AbstractHttpRepsonse(){
                                @Override
                                public void onSucces(Object o, boolean isCache) {
                                    ShareImgData entry = (ShareImgData) o;
                                    if (entry.errcode != 0) {
                                        showMsg(entry.errmsg);
                                        return;
                                    }
                                    new SharePosterDialog.Builder(that).setIsShowDes(0).setXcx_qrcode(entry.data.img).create().show();
                                }
                            });
                        }

                    }
                }).create();
                menu.show();
            }
        });
        //是否主理人
        if (findActiviInfo.person ==1){
            sendReportBtn.setVisibility(View.VISIBLE);
            reportActionText.setVisibility(View.VISIBLE);
            editActionText.setVisibility(View.VISIBLE);
            //报名数量
            reportCountText.setText(""+findActiviInfo.sign_count);
            // 0：继续报名，1：暂停报名
            if (findActiviInfo.open_status == 0){
                reportActionText.setText("继续报名");
            }else{
                reportActionText.setText("暂停报名");
            }
            reportActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the opposite of the current status: open_status 0 sends 1, and 1 sends
                    // 0.
                    int open_status=findActiviInfo.open_status==0?1:0;
                    LmHttpManager.getInstance().activityopenClose( id,open_status ,new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object o, boolean isCache) {
                            BaseEntity entity = (BaseEntity) o;
                            if (entity.errcode != 0) {
                                showMsg(entity.errmsg);
                                return;
                            }
                            // Flips the local status and label right away, then requestDetail
                            // reloads the server's value, and initData sets the label again from
                            // it.
                            if (findActiviInfo.open_status == 0){
                                findActiviInfo.open_status = 1 ;
                                reportActionText.setText("暂停报名");
                            }else{
                                findActiviInfo.open_status = 0;
                                reportActionText.setText("继续报名");
                            }
                            requestDetail();
                        }
                    });
                }
            });
            sendReportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //主理人
                    Intent intent = new Intent(that,ActiviVerifyActivity.class);
                    // Same key string as EXTRA_ID, so the verify screen receives the id under that
                    // key.
                    intent.putExtra("extraId",id);
                    startActivity(intent);
                }
            });
            editActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(that,CreateHdActivity.class);
                    // The edit screen takes the id under a different key.
                    intent.putExtra("extraHdid",id);
                    startActivity(intent);
                }
            });

        }else{
            sendReportBtn.setVisibility(View.GONE);
            reportActionText.setVisibility(View.GONE);
            editActionText.setVisibility(View.GONE);
        }

        // The label text comes from the server. Status 1 or 3 gets the accent background, and
        // every other status gets the divider color.
        sendReportText.setText(findActiviInfo.sign_status_str);
        if (findActiviInfo.sign_status==1 || findActiviInfo.sign_status==3){
            bottomMenu.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }else{
            bottomMenu.setBackgroundColor(getResources().getColor(R.color.divider_color));
        }

        bottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns without action when isLogin reports false.
                if (UserHelper.isLogin( that,true)==false){
                    return;
                }
                // Only status 3 sends a sign-up; with any other status the tap does nothing.
                if (findActiviInfo.sign_status==3){
                    //报名
                    LmHttpManager.getInstance().activitysign( id , new AbstractHttpRepsonse(){
                        @Override
                        public void onSucces(Object o, boolean isCache) {
                            ReportHdData entry = (ReportHdData) o;
                            if (entry.errcode != 0) {
                                // Error 30501 offers to open the name-card editor for a result
                                // with code 1638; when it returns OK, onActivityResult retries the
                                // sign-up.
                                if (entry.errcode == 30501){
                                    new TextDialog.Builder(that).setTitle("提示").setMessage("您还未完善信息，先去完善信息再来吧！").setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(that, EditMyNameCardActivity.class);
                                            startActivityForResult(intent,1638);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();

                                }else if(entry.errcode == 30502){
                                    // Error 30502 offers to open the alliance detail screen for
                                    // this activity's alliance_id.
                                    new TextDialog.Builder(that).setTitle("提示").setMessage("该活动要求联盟成员才可报名，是否立即加入联盟！").setPositiveButton("加入", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(that, AllianceDetailActivity.class);
                                            intent.putExtra("extraAllianceId",findActiviInfo.alliance_id);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();
                                }else{
                                    showMsg(entry.errmsg);
                                }
                                return;
                            }
                            // When if_need_pay is 1, the mini-program config is fetched and its
                            // payment page is launched with the payment_sn. Otherwise the sign-up
                            // is treated as done.
                            if (entry.data.if_need_pay==1){
                                ConfigManage.getInstance().getXcxData( new AbstractHttpRepsonse() {
                                    @Override
                                    public void onSucces(Object o, boolean isCache) {
                                        XcxData xcxData = (XcxData) o;
                                        if (xcxData.errcode != 0) {
                                            showMsg(xcxData.errmsg);
                                            return;
                                        }
                                        // Set before launching so that returning to this screen
                                        // makes onResume reload the detail and the list.
                                        isRefres = true;
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = xcxData.data.shop_xcx_id; // 填小程序原始id
                                        req.path = "activity/pages/pay/pay?id="+entry.data.payment_sn;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                                        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                                        MainActivity.iwxapi.sendReq(req);
                                    }
                                });
                            }else{
                                // No reload here: the status is set to 1 locally and the label
                                // changed, so the bar keeps its accent color, and later taps do
                                // nothing because only status 3 acts.
                                showMsg("报名成功， 请等待审核");
                                findActiviInfo.sign_status = 1;
                                sendReportText.setText("审核中");
                            }

                        }
                    });
                }
            }
        });

        //内容详情
        if (findActiviInfo.content_list !=null){
            // Clearing first keeps repeated initData calls from stacking duplicate content.
            contentLayout.removeAllViews();
            for (GoodsInfo.ContentInfo contentInfo:findActiviInfo.content_list){
                // Content type 1 adds a text view, 2 an image, and 4 a video block; any other type
                // adds nothing.
                if (contentInfo.types==1){
                    TextView textView = new TextView(that);
                    textView.setText(contentInfo.content.text);
                    textView.setTextColor(getResources().getColor(R.color.text_shallow_content_666));
                    textView.setTextSize(13);
                    // 10dp of top and bottom padding between text blocks.
                    textView.setPadding(0, AppUtils.dp2px(that,10),0,AppUtils.dp2px(that,10));
                    contentLayout.addView(textView);
                }else if (contentInfo.types==2){
                    ImageView imageView = new ImageView(that);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    contentLayout.addView(imageView);
                    // The image view is added before its bitmap loads. Once it arrives, width is
                    // set to screen width minus 20dp and height keeps the bitmap's aspect. For
                    // example, on a 1080px screen at 3x density, width is 1020, and an 800x600
                    // bitmap gives height 1020*0.75 = 765.
                    Glide.with(imageView).asBitmap().load(contentInfo.content.img).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int width = getScreenWidth()-AppUtils.dp2px(that,20);
                            imageView.getLayoutParams().width = width;
                            int height = (int)(width*((float)resource.getHeight()/resource.getWidth()));
                            imageView.getLayoutParams().height = height;
                            imageView.setImageBitmap(resource);
                        }
                    });

                }else if (contentInfo.types==4){
                    View videoDeatailView = getLayoutView(R.layout.goods_detail_item_video_layout);
                    ImageView imageView = videoDeatailView.findViewById(R.id.imageView);
                    ImageView videoPlayBtn = videoDeatailView.findViewById(R.id.videoPlayBtn);
                    View videoLayout = videoDeatailView.findViewById(R.id.videoLayout);
                    // Picks a cover source. With no cover URL, a local file path is derived from
                    // video_url; if that file exists it is loaded. Otherwise VideoUtils reads the
                    // video's size and rotation and supplies a frame file.
                    if (TextUtils.isEmpty(contentInfo.content.video_cover)){
                        //先取本地图片
                        String videoPath = RootFile.createImagePathNoMakeDir(contentInfo.content.video_url);
                        File file = new File(videoPath);
                        if (file.exists()){
                            Glide.with(imageView).asBitmap().load(file).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Only the container height is set, using the same
                                    // screen-width-minus-20dp width and the bitmap's aspect.
                                    int height = (int)((getScreenWidth()-AppUtils.dp2px(that,20))*((float)resource.getHeight()/resource.getWidth()));
                                    videoLayout.getLayoutParams().height = height;
                                    imageView.setImageBitmap(resource);
                                }
                            });
                        }else{
                            VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                                @Override
                                public void dealWithVideoInformation(float videoWidth, float videoHeight, float videoLong, int videoRotation, File videoFile) {
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //设置图片比例
                                            int videoImageWidth = getScreenWidth()-AppUtils.dp2px(that,20);
                                            float videoRatio = 0;
                                            // A rotation of 90 or 270 swaps the ratio: a 1920x1080
                                            // video rotated 90 gives 1920/1080 ≈ 1.78, so a 1020px
                                            // width yields a 1813px height.
                                            if (videoRotation==90 || videoRotation==270){
                                                videoRatio =  (videoWidth/videoHeight);
                                            }else{
                                                videoRatio =  (videoHeight/videoWidth);
                                            }
                                            int videoImageHeight =(int)(videoImageWidth*videoRatio);
                                            videoLayout.getLayoutParams().height = videoImageHeight;
                                            // The frame is loaded only when VideoUtils supplied a
                                            // file; the container height is set either way.
                                            if (videoFile!=null){
                                                Glide.with(imageView).load(videoFile).into(imageView);
                                            }
                                        }
                                    },0);
                                }
                            });
                            videoUtils.getVideoWidthAndHeightAndVideoTimes(contentInfo.content.video_url);
                        }
                    }else{
                        Glide.with(imageView).asBitmap().load(contentInfo.content.video_cover).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                int height = (int)((getScreenWidth()-AppUtils.dp2px(that,20))*((float)resource.getHeight()/resource.getWidth()));
                                videoLayout.getLayoutParams().height = height;
                                imageView.setImageBitmap(resource);
                            }
                        });
                    }
                    // Opens the player with the video URL; any exception while starting it is
                    // caught and printed.
                    videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(that, VideoPlayActivity.class);
                                intent.putExtra("extraVideoUrl",contentInfo.content.video_url);
                                startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    contentLayout.addView(videoDeatailView);
                }
            }
        }
    }

    /**
     * Set only by the paid sign-up path; onResume uses it once and clears it.
     */
    boolean isRefres;
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after reloading, so later resumes don't fetch again until another payment
        // launch.
        if (isRefres==true){
            requestDetail();
            requestEmit();
            isRefres=false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_activi_detail;
    }


    /**
     * Binds one UserInfo per sign-up row. Implementing LoadMoreModule is what lets the library
     * give out the getLoadMoreModule() used in initView and requestEmit.
     */
    class ReporAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

        public ReporAdapter(@Nullable List<UserInfo> data) {
            super(R.layout.item_activi_report_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserInfo info) {
            // The job line is company name and position joined by two spaces.
            holder.setText(R.id.jobText,info.alliance_company_name+"  " +info.alliance_postion);
            holder.setText(R.id.timeText,info.c_time);
            holder.setText(R.id.nameText,info.alliance_name);
            ImageView imageView = holder.getView(R.id.headImage);
            ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                    .imageView(imageView)
                    .errorPic(R.drawable.empty_image)
                    .url(info.alliance_avatar)
                    .build());

        }
    }

}
