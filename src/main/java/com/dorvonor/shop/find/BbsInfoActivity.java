/*
 * Shows one forum post with its comments: the post id comes from the launching intent, and the
 * post is fetched and rendered into a header view that sits above a paged comment list in the
 * RecyclerView. Header rendering covers the author, their shops, linked goods, and either an
 * inline video or an image pager. Likes on the post and on comments go through bbsLike, and the
 * local count changes only after the server reports errcode 0. The download button saves the video
 * and images in parallel; the two flags isImgSucc and isVideoSucc meet in check(), which copies
 * the post text to the clipboard once both are set. initView must bind views and build the header
 * before the first request, because every response callback writes into those views.
 */
package com.dorvonor.shop.find;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.BbsInfoData;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.entity.CommentListData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.VideoEntity;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.goods.VideoPlayActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.VideoUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.images.ImageGalleryActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.listener.DownloadListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a single post. It needs a non-zero int under EXTRA_ID, or it closes right
 * after showing an error message.
 */
public class BbsInfoActivity extends BaseWhiteTitleActivity {

    /**
     * Intent extra key for the post id. A missing extra reads as 0, which initView treats as
     * invalid.
     */
    public final static String EXTRA_ID = "extraId";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.parseLayout)
    View parseLayout;
    @BindView(R.id.commentBtn)
    View commentBtn;
    @BindView(R.id.parseImg)
    ImageView parseImg;
    @BindView(R.id.parseNumText)
    TextView parseNumText;
    @BindView(R.id.commentNumText)
    TextView commentNumText;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    /**
     * Built over the same list object as lists, so changing lists and then calling
     * notifyDataSetChanged is enough to update the comment rows.
     */
    BbsCommentAdapter adapter;
    /**
     * Inflated once in initHeadView and added as the adapter's header, so the post scrolls
     * together with its comments. The header fields below are found inside it and stay null until
     * initHeadView runs.
     */
    View headView;
    TextView contentText;
    TextView typeTimeText;
    TextView nicknameText;
    TextView posText;
    ImageView userHeadImage;
    LinearLayout listLayout;
    ViewPager viewPager;
    TextView mImageIndicatorView;
    View nameLayout;
    ViewGroup autoChangeLayout;
    ViewGroup shopListLayout;
    ViewGroup videoParentLayout;
    View downloadBtn;
    View lodingProgress;
    VideoView videoView;
    MediaController mediaController;
    /**
     * Null until the first successful detail response. The click handlers return early while it is
     * null, so taps made before loading finishes do nothing.
     */
    BbsListData.BbsInfo bbsInfo;
    int id;
    /**
     * Backing list shared with the adapter. Page 1 replaces its contents and later pages append to
     * it.
     */
    List<CommentListData.CommentInfo> lists = new ArrayList<>();
    /**
     * 1-based comment page. It is raised before a load-more request and lowered again when that
     * request fails, so a failed page can be retried.
     */
    int page = 1;

    /**
     * Inflates the header layout and caches its child views. It has to run before requestEmit,
     * because initData and the click listeners use these fields.
     */
    private void initHeadView() {
        headView = getLayoutView(R.layout.bbs_info_head_layout);
        contentText = headView.findViewById(R.id.contentText);
        typeTimeText = headView.findViewById(R.id.typeTimeText);
        nicknameText = headView.findViewById(R.id.nicknameText);
        posText = headView.findViewById(R.id.posText);
        userHeadImage = headView.findViewById(R.id.userHeadImage);
        listLayout = headView.findViewById(R.id.listLayout);
        viewPager = headView.findViewById(R.id.viewPager);
        mImageIndicatorView = headView.findViewById(R.id.tv_image_indicator);
        nameLayout = headView.findViewById(R.id.nameLayout);
        downloadBtn = headView.findViewById(R.id.downloadBtn);
        autoChangeLayout = headView.findViewById(R.id.autoChangeLayout);
        shopListLayout = headView.findViewById(R.id.shopListLayout);
        videoParentLayout = headView.findViewById(R.id.videoParentLayout);
        lodingProgress = headView.findViewById(R.id.lodingProgress);
        videoView = headView.findViewById(R.id.videoView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbs_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("详情");
        // getIntExtra falls back to 0 when the extra is absent, so a missing id and an explicit 0
        // are rejected the same way.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        if (id == 0) {
            showMsg("id错误");
            finish();
            return;
        }
        // Binding happens only after the id check, so a rejected screen finishes without binding
        // or inflating anything.
        ButterKnife.bind(that);
        initHeadView();
        adapter = new BbsCommentAdapter(R.layout.item_comment_layout, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The header goes in after the adapter is attached, and the load-more module positions it
        // before the comment items.
        adapter.addHeaderView(headView);

        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bbsInfo == null) {
                    return;
                }
                // merchant_id is sent to JumpUtils as the shop_id query parameter of a deep-link
                // URI.
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=" + bbsInfo.merchant_id));
            }
        });

        parseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bbsInfo == null) {
                    return;
                }
                // First argument 1 marks a post like; the comment adapter passes 2. The third
                // argument is the requested state. Example: with if_like=1 and like_num=5 it sends
                // 0, and on success the post shows unliked with 4.
                LmHttpManager.getInstance().bbsLike(1, id, bbsInfo.if_like == 1 ? 0 : 1, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        BaseEntity data = (BaseEntity) response;
                        if (data.errcode != 0) {
                            showMsg(data.errmsg);
                            return;
                        }
                        // The state flips only here, after errcode 0, so a rejected request leaves
                        // both the icon and the count unchanged.
                        if (bbsInfo.if_like == 1) {
                            bbsInfo.if_like = 0;
                            bbsInfo.like_num = bbsInfo.like_num - 1;
                        } else {
                            bbsInfo.if_like = 1;
                            bbsInfo.like_num = bbsInfo.like_num + 1;
                        }
                        if (bbsInfo.if_like == 1) {
                            parseImg.setImageResource(R.drawable.comm_parse_true);
                        } else {
                            parseImg.setImageResource(R.drawable.comm_parse_false);
                        }
                        parseNumText.setText("" + bbsInfo.like_num);
                    }
                });
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bbsInfo == null) {
                    return;
                }
                // If both parts were already saved by an earlier tap, it skips downloading and
                // just copies the text and shows the message again.
                if (isImgSucc && isVideoSucc) {
                    check();
                    return;
                }
                // Without storage permission it only asks for it; the user has to tap again after
                // granting for the save to start.
                if (AppUtils.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // This progress bar is hidden either by check() once both parts finish or by
                    // any failure callback.
                    showLoadingProgressBar();
                    if (!TextUtils.isEmpty(bbsInfo.video)) {
                        VideoEntity objectEntity = new VideoEntity();
                        objectEntity.setUrl(bbsInfo.video);
                        DownloadManager downloadManager = DownloadManager.getInstance();
                        // A task already stored under the same key is removed first, so addTask
                        // starts a new download instead of reusing the old entry.
                        if (null != downloadManager.getDownloadInfo(objectEntity.getDownKey())) {
                            downloadManager.removeTask(objectEntity.getDownKey());
                        }

                        GetRequest<File> request = OkGo.<File>get(objectEntity.getUrl());
                        // The video download and the image saves run at the same time. Whichever
                        // finishes last finds both flags true in check() and does the clipboard
                        // copy.
                        downloadManager.addTask(objectEntity.getFileName(), objectEntity.getDownKey(), objectEntity, request, new DownloadListener() {
                            @Override
                            public void onFinish(DownloadInfo downloadInfo) {
                                isVideoSucc = true;
                                // Tells the system about the downloaded file so it appears in the
                                // gallery.
                                RootFile.notifySystemImageUpdate(that, downloadInfo.getTargetPath());
                                check();
                            }

                            @Override
                            public void onProgress(DownloadInfo downloadInfo) {

                            }

                            @Override
                            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                                // On failure isVideoSucc stays false, so the next tap downloads
                                // the video again.
                                hideLoadingProgressBar();
                                showMsg("视频下载失败");
                            }
                        }, false);
                    } else {
                        // With no video, the video part counts as done, so check() waits only on
                        // the images.
                        isVideoSucc = true;
                    }
                    if (bbsInfo.img != null && bbsInfo.img.size() > 0) {
                        // saveImages calls back once, after every image URL has been written to
                        // disk.
                        saveImages(bbsInfo.img, new OnSaveImageListener() {
                            @Override
                            public void onSucc(Map<String, String> maps) {
                                isImgSucc = true;
                                check();
                            }
                        });
                    } else {
                        // With no images, the image part counts as done and check() runs at once.
                        // If there is also no video, the whole action finishes right here.
                        isImgSucc = true;
                        check();
                    }
                } else {
                    AppUtils.requestPermissions(that, 0x112, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is posted as a comment on this post. Success only shows a
                // message saying the comment is under review.
                new CommentDialog.Builder(that).setOnCommentTextListener(new CommentDialog.OnCommentTextListener() {
                    @Override
                    public void onText(String text) {
                        LmHttpManager.getInstance().comment(id, text, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object response, boolean isCache) {
                                BaseEntity data = (BaseEntity) response;
                                if (data.errcode != 0) {
                                    showMsg(data.errmsg);
                                    return;
                                }
                                showMsg("评论成功，审核中");
                            }
                        });
                    }
                }).create().show();
            }
        });

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to page 1 and reloads both the post and its comments;
                // requestComm clears lists when page is 1.
                page = 1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and requestComm lowers it again on an
                // error or failure.
                page = page + 1;
                requestComm();
            }
        });

        // The first load starts only after every listener is registered.
        requestEmit();
    }

    /**
     * Fetches comment page `page` for this post. Page 1 replaces the list, later pages append, and
     * errors lower page so the same page is asked for next time.
     */
    private void requestComm() {
        LmHttpManager.getInstance().commentlist(id, page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // Load-more is marked complete before errcode is checked, so the spinner stops
                // even when the server returns an error.
                adapter.getLoadMoreModule().loadMoreComplete();
                CommentListData data = (CommentListData) response;
                if (data.errcode != 0) {
                    // Example: if page 3 fails, page goes back to 2, and the next scroll asks for
                    // page 3 again. Page 1 is never lowered.
                    if (page > 1) page = page - 1;
                    showMsg(data.errmsg);
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null page tells the load-more module that no more data is coming.
                if (data.data.data == null || data.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // Only the first page clears old rows, so a refresh replaces comments instead of
                // duplicating them.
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
                // A refresh also triggers this request, so a failure here stops the
                // pull-to-refresh spinner too. On success, requestEmit's detail callback stops it
                // instead.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page = page - 1;
            }
        });
    }

    /**
     * Each flag is set once its part of the download action is saved, and nothing in this class
     * sets it back to false.
     */
    boolean isImgSucc = false;
    boolean isVideoSucc = false;

    /**
     * Can be called after either part finishes, and acts only when both flags are true. It then
     * hides the progress bar and puts bbsInfo.content on the clipboard as plain text labelled
     * "title".
     */
    public void check() {
        if (isImgSucc && isVideoSucc) {
            hideLoadingProgressBar();
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("title", bbsInfo.content);
            clipboardManager.setPrimaryClip(mClipData);
            showMsg("图片/视频已保存至相册，文案已复制，快去发表吧");
        }
    }

    /**
     * Callback for saveImages. The map goes from each source URL to the local file path it was
     * saved at.
     */
    public interface OnSaveImageListener {
        void onSucc(Map<String, String> maps);
    }

    /**
     * Loads each URL through Universal Image Loader, writes the bitmap to a .jpg named by the
     * URL's md5, and registers it with the gallery. The listener fires only when every URL in
     * imgList has a saved path. An empty list does nothing, and the listener is never called.
     */
    public void saveImages(List<String> imgList, OnSaveImageListener onSaveImageListener) {
        // All load callbacks share this one map; completion is detected by checking that every URL
        // in imgList has an entry.
        Map<String, String> maps = new HashMap<>();
        if (imgList.size() > 0) {
            for (String imgUrl : imgList) {
                ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // On a load failure the listener is never called, so isImgSucc stays false
                        // and the user can retry.
                        hideLoadingProgressBar();
                        showMsg("图片保存失败");
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        try {
                            // The file name comes from the md5 of the URL, so saving the same URL
                            // again overwrites the same file.
                            String imgPath = RootFile.createImagePath(RootFile.md5(imgUrl) + ".jpg");
                            RootFile.saveToSD(imgPath, bitmap, 0);
                            RootFile.notifySystemImageUpdate(that, imgPath);
                            maps.put(imgUrl, imgPath);
                            // Returns while any URL still lacks a saved path, so only the last
                            // load to finish reaches the listener. Example with three URLs: the
                            // first two completions return here, and the third calls onSucc.
                            for (String key : imgList) {
                                if (maps.get(key) == null) {
                                    return;
                                }
                            }
                            if (onSaveImageListener != null) {
                                onSaveImageListener.onSucc(maps);
                            }
                        } catch (Exception e) {
                            // A failure while writing or scanning the file is handled like a load
                            // failure: the progress bar is hidden, a failure message appears, and
                            // the listener is not called.
                            e.printStackTrace();
                            hideLoadingProgressBar();
                            showMsg("图片保存失败");
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        hideLoadingProgressBar();
                        showMsg("图片保存失败");
                    }
                });
            }
        }
    }

    /**
     * Starts the post-detail request and the comment request for the current page together,
     * without waiting for the detail to arrive.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().bbsInfo(id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                referLayout.setRefreshing(false);
                BbsInfoData data = (BbsInfoData) response;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                // Stored before initData so the header click handlers stop returning early from
                // now on.
                bbsInfo = data.data;
                initData();
            }
        });
        requestComm();
    }

    /**
     * Fills the header from bbsInfo. If a video URL is present, the VideoView is shown and the
     * image pager is never set up; otherwise the pager is built from the image list.
     */
    private void initData() {
        if (bbsInfo == null) {
            return;
        }
        contentText.setText(bbsInfo.content);
        typeTimeText.setText(bbsInfo.c_time_str);
        if (bbsInfo.if_like == 1) {
            parseImg.setImageResource(R.drawable.comm_parse_true);
        } else {
            parseImg.setImageResource(R.drawable.comm_parse_false);
        }
        parseNumText.setText("" + bbsInfo.like_num);
        commentNumText.setText("" + bbsInfo.comment_num);
        // When user is null, the author name, position, avatar and shop rows keep whatever they
        // showed before.
        if (bbsInfo.user != null) {
            nicknameText.setText(bbsInfo.user.name);
            posText.setText(bbsInfo.user.postion);
            //头像
            if (TextUtils.isEmpty(bbsInfo.user.avatar)) {
                userHeadImage.setImageResource(R.drawable.ic_head_unknown);
            } else {
                com.dorvonor.shop.imageloader.ImageLoader.getInstance().
                        loadImage(userHeadImage, new GlideImageConfig.
                                Builder().url(bbsInfo.user.avatar).imageView(userHeadImage).errorPic(R.drawable.ic_head_unknown).build());
            }
            if (bbsInfo.user.shop_list != null && bbsInfo.user.shop_list.size() > 0) {
                // Old shop rows are cleared before rebuilding so a refresh does not duplicate
                // them. This only happens when the new list is non-empty.
                shopListLayout.removeAllViews();
                for (ShopInfo shopInfo : bbsInfo.user.shop_list) {
                    View shopItemView = getLayoutView(R.layout.item_shop_layout);
                    TextView shopNameText = shopItemView.findViewById(R.id.shopNameText);
                    shopNameText.setText(shopInfo.shop_name);
                    shopItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each tap fetches the mini-program config again and then launches it,
                            // passing the shop's strkey in the page path query.
                            ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                                @Override
                                public void onSucces(Object response, boolean isCache) {
                                    XcxData data = (XcxData) response;
                                    if (data.errcode != 0) {
                                        showMsg(data.errmsg);
                                        return;
                                    }
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = data.data.shop_xcx_id;
                                    req.path = "pages/home/home?strkey=" + shopInfo.strkey;
                                    // In the WeChat open SDK, 0 selects the release build of the
                                    // mini program.
                                    req.miniprogramType = 0;
                                    MainActivity.iwxapi.sendReq(req);
                                }
                            });
                        }
                    });
                    shopListLayout.addView(shopItemView);
                }
            }
        }
        // showGoods clears the goods rows first, so a refresh always shows the current set.
        showGoods(bbsInfo.goods);
        if (!TextUtils.isEmpty(bbsInfo.video)) {
            videoParentLayout.setVisibility(View.VISIBLE);
            // A new controller is made on every call and attached to the same VideoView.
            mediaController = new MediaController(that);
            videoView.setVideoURI(Uri.parse(bbsInfo.video));
            videoView.setMediaController(mediaController);
            // The loading indicator stays visible until the player reports it is prepared.
            lodingProgress.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, playback starts on its own and the controller is hidden so it
                    // does not cover the video at first.
                    lodingProgress.setVisibility(View.GONE);
                    videoView.start();
                    mediaController.hide();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            videoView.requestFocus();
        } else {
            // With no video, the video area is hidden and the image pager shows the post's images
            // instead.
            videoParentLayout.setVisibility(View.GONE);
            initPager();
        }
    }

    /**
     * Adds a row per linked goods item that opens its detail screen. The layout is cleared before
     * the null check, so a null list also removes old rows.
     */
    private void showGoods(List<GoodsInfo> list) {
        listLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (GoodsInfo goodsInfo : list) {
            View goodsView = getLayoutView(R.layout.item_vip_select_goods_layout);
            ImageView goodsImage = goodsView.findViewById(R.id.goodsImage);
            ImageView selectImg = goodsView.findViewById(R.id.selectImg);
            TextView goodsNameText = goodsView.findViewById(R.id.goodsNameText);
            TextView priceText = goodsView.findViewById(R.id.priceText);
            com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(goodsImage, new GlideImageConfig.Builder()
                    .imageView(goodsImage).errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image)
                    .url(goodsInfo.img).setRoundEpt(5).build());
            goodsNameText.setText(goodsInfo.title);
            priceText.setText("￥" + goodsInfo.price);
            ((View) selectImg.getParent()).setVisibility(View.GONE);
            goodsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(that, GoodsDetailActivity.class);
                    // The detail screen receives the goods id under "extraGoodsId".
                    intent.putExtra("extraGoodsId", goodsInfo.id);
                    startActivity(intent);
                }
            });
            listLayout.addView(goodsView);
        }
    }

    /**
     * Adds one row per alliance name to autoChangeLayout. A null list leaves the existing rows as
     * they are, and tapping a row does nothing.
     */
    private void createLmView(List<AllianceInfo> list) {
        if (list == null) {
            return;
        }
        autoChangeLayout.removeAllViews();
        for (AllianceInfo goodsInfo : list) {
            View itemView = getLayoutView(R.layout.bbs_info_lm_layout);
            TextView titleText = itemView.findViewById(R.id.titleText);
            titleText.setText(goodsInfo.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            autoChangeLayout.addView(itemView);
        }
    }

    /**
     * Implementing LoadMoreModule is what lets the activity call getLoadMoreModule() to page
     * through the comments.
     */
    class BbsCommentAdapter extends BaseQuickAdapter<CommentListData.CommentInfo, BaseViewHolder> implements LoadMoreModule {

        public BbsCommentAdapter(int layoutResId, List<CommentListData.CommentInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CommentListData.CommentInfo item) {
            ImageView headImage = helper.getView(R.id.headImage);
            ImageView parseImg = helper.getView(R.id.parseImg);
            TextView contentText = helper.getView(R.id.contentText);
            TextView expandText = helper.getView(R.id.expandText);
            View expandBtn = helper.getView(R.id.expandBtn);
            com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().url(item.avatar).imageView(headImage).build());
            helper.setText(R.id.userName, item.name);
            helper.setText(R.id.timeText, item.c_time);
            helper.setText(R.id.parseNum, "" + item.like_num);
            if (item.if_like == 1) {
                parseImg.setImageResource(R.drawable.comm_parse_true);
            } else {
                parseImg.setImageResource(R.drawable.comm_parse_false);
            }
            contentText.setText(item.content);
            // The expand button appears only for content longer than 70 characters. Example: 80
            // characters shows it, exactly 70 hides it, and null content hides it.
            if (item.content == null) {
                expandBtn.setVisibility(View.GONE);
            } else if (item.content.length() > 70) {
                expandBtn.setVisibility(View.VISIBLE);
            } else {
                expandBtn.setVisibility(View.GONE);
            }
            // isExpand 0 limits the text to 3 lines; any other value allows 1000 lines, which in
            // practice means the whole text.
            if (item.isExpand == 0) {
                contentText.setMaxLines(3);
                expandText.setText("展开");
            } else {
                contentText.setMaxLines(1000);
                expandText.setText("收起");
            }
            expandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates the views directly and also records the new state on the item, so a
                    // later rebind shows the same state.
                    if (item.isExpand == 0) {
                        contentText.setMaxLines(1000);
                        expandText.setText("收起");
                        item.isExpand = 1;
                    } else {
                        contentText.setMaxLines(3);
                        expandText.setText("展开");
                        item.isExpand = 0;
                    }
                }
            });
            helper.getView(R.id.parseLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 with comment_id likes a comment, using the same request-then-flip
                    // pattern as the post. notifyDataSetChanged then rebinds the rows so the new
                    // count shows.
                    LmHttpManager.getInstance().bbsLike(2, item.comment_id, item.if_like == 1 ? 0 : 1, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object response, boolean isCache) {
                            BaseEntity data = (BaseEntity) response;
                            if (data.errcode != 0) {
                                showMsg(data.errmsg);
                                return;
                            }
                            if (item.if_like == 1) {
                                item.if_like = 0;
                                item.like_num = item.like_num - 1;
                            } else {
                                item.if_like = 1;
                                item.like_num = item.like_num + 1;
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds every page view up front in the constructor; instantiateItem only attaches a prebuilt
     * view and never inflates one.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<View> mImageViews;
        private BaseActivity baseActivity;

        public ImagePagerAdapter(BaseActivity baseActivity, List<ImagePath> picUrls) {
            this.baseActivity = baseActivity;
            mImageViews = new ArrayList<>();
            initImageViews(picUrls);
        }

        /**
         * Video entries show coverUrl when it is set, otherwise a cached local file for the URL,
         * otherwise a temp file from VideoUtils. Other entries load img directly.
         */
        private void initImageViews(final List<ImagePath> picUrls) {
            for (int i = 0; i < picUrls.size(); i++) {
                View itemView = baseActivity.getLayoutView(R.layout.item_goods_pager_layout);
                ImageView mImageView = itemView.findViewById(R.id.imageView);
                ImageView videoPlayBtn = itemView.findViewById(R.id.videoPlayBtn);

                if (picUrls.get(i).type == ImagePath.VIDEO) {
                    videoPlayBtn.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(picUrls.get(i).coverUrl)) {
                        com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(mImageView, GlideImageConfig.builder().
                                imageView(mImageView).url(picUrls.get(i).coverUrl).build());
                    } else {
                        // The local path is derived from the video URL without creating
                        // directories. If that file exists, it is loaded as a bitmap.
                        String path = RootFile.createImagePathNoMakeDir(picUrls.get(i).img);
                        File file = new File(path);
                        if (file.exists()) {
                            Glide.with(mImageView).asBitmap().load(file).into(mImageView);
                        } else {
                            VideoUtils videoUtils = new VideoUtils(new VideoUtils.VideoInformations() {
                                @Override
                                public void dealWithVideoInformation(float videoWidth,
                                                                     float videoHeight, float videoTimeSeconds,
                                                                     int durationIntVideo, File tempVideoFile) {
                                    // The Glide load is posted as a separate task with zero delay,
                                    // and it is skipped when no temp file was produced.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (tempVideoFile != null) {
                                                Glide.with(mImageView).load(tempVideoFile)
                                                        .into(mImageView);
                                            }
                                        }
                                    }, 0);
                                }
                            });
                            videoUtils.getVideoWidthAndHeightAndVideoTimes(picUrls.get(i).img);
                        }
                    }
                } else {
                    videoPlayBtn.setVisibility(View.GONE);
                    com.dorvonor.shop.imageloader.ImageLoader.getInstance().loadImage(mImageView, GlideImageConfig.builder().
                            imageView(mImageView).url(picUrls.get(i).img).build());
                }

                mImageViews.add(itemView);
                // A final copy of the loop index so each page's listeners refer to their own
                // entry.
                final int index = i;
                videoPlayBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(that, VideoPlayActivity.class);
                            intent.putExtra("extraVideoUrl", picUrls.get(index).img);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on the body of a video page are ignored; only the play button opens
                        // the player.
                        if (picUrls.get(index).type == ImagePath.VIDEO) {
                            return;
                        }
                        ArrayList<String> images = new ArrayList<>();
                        String clickUrl = picUrls.get(index).getImg();
                        for (ImagePath imageUrl : picUrls) {
                            // The gallery leaves out entries with id -1 or -2 or type 3, and
                            // show_position is the tapped URL's index in that filtered list.
                            // Example: with A, B, C where B is left out, tapping C opens at
                            // position 1.
                            if (imageUrl.getId() != -1 && imageUrl.getId() != -2
                                    && imageUrl.type != 3) {//弹出大图不显示视频
                                images.add(imageUrl.getImg());
                            }
                        }
                        Intent intent = new Intent(that, ImageGalleryActivity.class);
                        intent.putStringArrayListExtra("images", images);
                        intent.putExtra("show_position", images.indexOf(clickUrl));
                        startActivityForResult(intent, 1346);
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so this only attaches the view. destroyItem detaches it, and the
            // same view can be attached again later.
            View itemView = mImageViews.get(position);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is identified by its own View, which instantiateItem returns.
            return arg0 == arg1;
        }

    }

    /**
     * Wraps each image string in an ImagePath with only img set. A null or empty image list gives
     * a pager with no pages.
     */
    private void initPager() {
        final List<ImagePath> imagePaths = new ArrayList<>();
        if (bbsInfo.img != null) {
            for (String imgStr : bbsInfo.img) {
                ImagePath imagePath = new ImagePath();
                imagePath.img = imgStr;
                imagePaths.add(imagePath);
            }
        }
        //设置适配器
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(that, imagePaths);
        viewPager.setAdapter(mAdapter);
        //页码指示
        if (mAdapter.getCount() > 1) {
            mImageIndicatorView.setVisibility(View.VISIBLE);
            mImageIndicatorView.setText("1/" + mAdapter.getCount());
        } else {
            mImageIndicatorView.setVisibility(View.GONE);
        }
        //设置图片滚动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // The index is 0-based, so the third of four pages shows "3/4".
                mImageIndicatorView.setText((index + 1) + "/" + imagePaths.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
