/*
 * Shows one merchant's name card: a header with profile, counters, exchange and follow buttons,
 * shop rows and alliance rows, above a two-column grid of that merchant's posts. initView reads
 * the id extra, binds views, builds the header, wires the share menu, the adapter, load-more and
 * pull-to-refresh, then calls requestEmit. requestEmit sends two independent requests: one refills
 * the header and replaces the shared nameCardInfo field, the other loads one page of posts into
 * lists. Most click handlers read nameCardInfo, and several return early while it is still null,
 * so they do little until the first card response arrives.
 */
package com.dorvonor.shop.find.nameCard;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.BbsListData;
import com.dorvonor.shop.entity.NameCardInfo;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.find.FindAdapter;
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
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;
import com.dorvonor.shop.widget.bottom.ScreenMenu;
import com.dorvonor.shop.widget.bottom.SelectAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

public class NameCardActivity extends BaseWhiteTitleActivity {

    /**
     * Filled by ButterKnife.bind in initView through NameCardActivity_ViewBinding; the plain view
     * fields below are not bound this way.
     */
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Looked up from the inflated header layout in initHeadView, so these stay null until that
     * method runs.
     */
    ImageView userHeadImage;
    TextView userNameText;
    TextView posText;
    TextView phoneText;
    TextView desText;
    TextView wxText;
    TextView exchangeText;
    TextView favText;
    View shopMoreBtn;
    LinearLayout listLayout;
    View headView;
    FindAdapter adapter;
    /**
     * Backing list shared with FindAdapter: requestEmit clears it for page 1 and appends later
     * pages, and item clicks read posts from it by position.
     */
    List<BbsListData.BbsInfo> lists = new ArrayList<>();
    /**
     * 1-based page for bbsList. Load-more increments it before requesting, refresh resets it to 1,
     * and a failed later page steps it back, e.g. load-more moves 2 to 3, the request fails, and
     * page returns to 2.
     */
    int page = 1;
    /**
     * Read from the intent extra and passed to nameCardInfo, bbsList, applyFriend and applyFollow.
     */
    int shopId = 0;
    View shopLayout;
    View btnLayout;
    TextView visitorNumText;
    TextView friendNumText;
    TextView followNumText;
    LinearLayout shopListLayout;
    /**
     * True while an applyFollow request is in flight; taps are ignored until one of its callbacks
     * clears it.
     */
    boolean isResultFav = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name_card;
    }

    /**
     * A missing extra reads back as 0, which initView treats as invalid.
     */
    public static final String EXTRA_SHOP_ID = "extraShopId";

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("名片");
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        // 0 is both the default for a missing extra and the rejected value; returning after finish
        // keeps the rest of setup from running.
        if (shopId == 0) {
            showMsg("ID错误");
            finish();
            return;
        }
        // Runs only after the id check, so a rejected screen never binds its views.
        ButterKnife.bind(that);
        // The header must exist before adapter.addHeaderView below, which adds it as the first row
        // of the list.
        initHeadView();
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "分享", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // Sharing does nothing until a card has loaded, since the request needs its
                // merchant_id.
                if (nameCardInfo == null) {
                    return;
                }
                showLoadingProgressBar();
                // Fetches the share title and image for the viewed card's merchant.
                LmHttpManager.getInstance().cardshareimg(nameCardInfo.merchant_id, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean isCache) {
                        hideLoadingProgressBar();
                        ShareImgData shareImgData = (ShareImgData) o;
                        // A non-zero errcode shows the server message and skips sharing.
                        if (shareImgData.errcode != 0) {
                            showMsg(shareImgData.errmsg);
                            return;
                        }
                        // The mini-program path carries the viewed card's merchant_id and the
                        // logged-in account's merchant_id.
                        ShareMiniProgmentUtil shareMiniProgmentUtil = new ShareMiniProgmentUtil(shareImgData.data.title, "/discover/pages/find/card/card?merchant_id=" + nameCardInfo.merchant_id + "&my_merchant_id=" + AppConfig.getLoginAccount().merchant_id, shareImgData.data.img);
                        shareMiniProgmentUtil.share();
                    }

                    @Override
                    public void onError(String msg) {
                        // The loading bar is hidden on the error and disconnect paths as well as
                        // on success.
                        super.onError(msg);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        });
        // Two columns, stacked vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new FindAdapter(that, lists, true, 5);
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The tapped post's id from lists is put into the in-app route for the post detail
                // page.
                JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=bbsInfo&id=" + lists.get(i).id));
            }
        });
        adapter.addHeaderView(headView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the bbsList callbacks step it back if
                // that page fails.
                page++;
                requestEmit();
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the post response replace lists, and the card info is
                // fetched again too.
                page = 1;
                requestEmit();
            }
        });
        // First load of both the card and page 1 of the posts.
        requestEmit();
    }

    /**
     * Inflates the header layout, caches its child views in fields and attaches the click handlers
     * for shop, exchange and follow. Handlers read nameCardInfo when tapped, so they see whichever
     * card requestEmit loaded last.
     */
    private void initHeadView() {
        headView = getLayoutView(R.layout.name_card_head_view);
        userHeadImage = headView.findViewById(R.id.userHeadImage);
        userNameText = headView.findViewById(R.id.userNameText);
        posText = headView.findViewById(R.id.posText);
        phoneText = headView.findViewById(R.id.phoneText);
        desText = headView.findViewById(R.id.desText);
        wxText = headView.findViewById(R.id.wxText);
        exchangeText = headView.findViewById(R.id.exchangeText);
        favText = headView.findViewById(R.id.favText);
        shopMoreBtn = headView.findViewById(R.id.shopMoreBtn);
        listLayout = headView.findViewById(R.id.listLayout);
        shopLayout = headView.findViewById(R.id.shopLayout);
        btnLayout = headView.findViewById(R.id.btnLayout);
        visitorNumText = headView.findViewById(R.id.visitorNumText);
        friendNumText = headView.findViewById(R.id.friendNumText);
        followNumText = headView.findViewById(R.id.followNumText);
        shopListLayout = headView.findViewById(R.id.shopListLayout);
        // Opens the card owner's shop page (the loaded card's shop_info; the screen's shopId is a
        // merchant id).
        View.OnClickListener shopMoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first; if it fails, the tap does nothing more.
                if (!UserHelper.isLogin(that,true)){
                    return;
                }
                if (nameCardInfo == null) {
                    return;
                }
                JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=supplyInfo&shop_id=" + nameCardInfo.shop_info.id));
            }
        };
        shopMoreBtn.setOnClickListener(shopMoreListener);
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHelper.isLogin(that,true)){
                    return;
                }
                if (nameCardInfo == null) {
                    return;
                }
                // is_trade -1, 2 and 3 send a new exchange request, 1 cancels the existing
                // exchange, and 0 (the state set after a request is sent) does nothing on tap.
                if (nameCardInfo.is_trade == -1 || nameCardInfo.is_trade == 3 || nameCardInfo.is_trade == 2) {
                    // Sends shopId, not the card's merchant_id.
                    LmHttpManager.getInstance().applyFriend(shopId, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object o, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) o;
                            if (baseEntity.errcode != 0) {
                                // Code 30501 opens a dialog that leads to EditMyNameCardActivity;
                                // the negative button only closes it.
                                if (baseEntity.errcode == 30501) {
                                    new TextDialog.Builder(that).setTitle("提示")
                                            .setMessage("您还未完善名片信息，请先完善信息？")
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).setPositiveButton("去完善", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            goTargetActivity(EditMyNameCardActivity.class);
                                        }
                                    }).create().show();
                                } else {
                                    showMsg(baseEntity.errmsg);
                                }
                            } else {
                                // Moves the local state to 0, the same label requestEmit shows for
                                // 0, without reloading the card.
                                exchangeText.setText("审核中");
                                nameCardInfo.is_trade = 0;
                            }
                        }
                    });
                } else if (nameCardInfo.is_trade == 1) {
                    // Cancelling uses merchant_id with action 3; on success the state returns to
                    // -1, so the next tap sends a new request.
                    LmHttpManager.getInstance().contactApplycheck(nameCardInfo.merchant_id, 3, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object o, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) o;
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                            } else {
                                exchangeText.setText("交换名片");
                                nameCardInfo.is_trade = -1;
                            }
                        }
                    });
                }
            }
        });
        favText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserHelper.isLogin(that,true)){
                    return;
                }
                if (nameCardInfo == null) {
                    return;
                }
                // Drops taps while a follow request is pending.
                if (isResultFav) {
                    return;
                }
                isResultFav = true;
                LmHttpManager.getInstance().applyFollow(shopId, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean isCache) {
                        isResultFav = false;
                        BaseEntity baseEntity = (BaseEntity) o;
                        if (baseEntity.errcode != 0) {
                            showMsg(baseEntity.errmsg);
                        } else {
                            // One call both follows and unfollows, so success flips the local
                            // state, e.g. is_fav 1 becomes 0 and the label switches back to
                            // follow.
                            if (nameCardInfo.is_fav == 1) {
                                favText.setText("立即关注");
                                nameCardInfo.is_fav = 0;
                            } else {
                                favText.setText("已关注");
                                nameCardInfo.is_fav = 1;
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        isResultFav = false;
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        isResultFav = false;
                    }
                });
            }
        });
    }

    /**
     * Null until the first successful card response; each later success replaces it.
     */
    NameCardInfo nameCardInfo;

    /**
     * Sends the card request and the post-list request at once; neither waits for the other, and
     * their responses may arrive in either order.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().nameCardInfo(shopId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                NameCardInfoData nameCardInfoData = (NameCardInfoData) o;
                // On a non-zero errcode the previous card and header stay as they were.
                if (nameCardInfoData.errcode != 0) {
                    showMsg(nameCardInfoData.errmsg);
                    return;
                }
                nameCardInfo = nameCardInfoData.data;
                ImageLoader.getInstance().loadImage(userHeadImage, new GlideImageConfig.Builder().imageView(userHeadImage)
                        .url(nameCardInfo.avatar).errorPic(R.drawable.ic_head_unknown).build());
                userNameText.setText(nameCardInfo.name);
                desText.setText(nameCardInfo.remark);
                // Company and position are joined with one space.
                posText.setText(nameCardInfo.company_name + " " + nameCardInfo.postion);
                visitorNumText.setText("" + nameCardInfoData.data.visit_sum);
                friendNumText.setText("" + nameCardInfoData.data.friend_sum);
                followNumText.setText("" + nameCardInfoData.data.follow_sum);

                // Maps is_trade to the exchange label. The phone and WeChat fields are filled only
                // for 1, the exchanged state.
                if (nameCardInfo.is_trade == -1) {
                    exchangeText.setText("交换名片");
                } else if (nameCardInfo.is_trade == 0) {
                    exchangeText.setText("审核中");
                } else if (nameCardInfo.is_trade == 1) {
                    wxText.setText(nameCardInfo.wx_code);
                    phoneText.setText(nameCardInfo.mobile);
                    exchangeText.setText("取消交换");
                } else if (nameCardInfo.is_trade == 2) {
                    exchangeText.setText("交换被拒");
                } else if (nameCardInfo.is_trade == 3) {
                    exchangeText.setText("交换名片");
                }
                if (nameCardInfo.is_fav == 1) {
                    favText.setText("已关注");
                } else {
                    favText.setText("立即关注");
                }

                ((View) phoneText.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an exchanged card opens the call menu; the listener is set again on
                        // each card response, replacing the previous one.
                        if (nameCardInfo.is_trade == 1) {
                            ScreenMenu screenMenu = new ScreenMenu(that);
                            screenMenu.setAdapter(new SelectAdapter(that, new String[]{"拨打电话"}, true));
                            screenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (position == 0) {
                                        // Without CALL_PHONE permission this requests it with
                                        // request code 2 and shows a prompt instead of calling.
                                        if (AppUtils.checkSelfPermission(Manifest.permission.CALL_PHONE)) {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + nameCardInfo.mobile));
                                            startActivity(intent);
                                        } else {
                                            AppUtils.requestPermissions(that, 2, Manifest.permission.CALL_PHONE);
                                            showMsg("请确认是否允许拨打电话权限");
                                        }
                                    }
                                }
                            });
                            screenMenu.create();
                            screenMenu.show();
                        }
                    }
                });
                ((View) wxText.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The WeChat id is copied to the clipboard only for an exchanged card.
                        if (nameCardInfo.is_trade == 1) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setPrimaryClip(ClipData.newPlainText("wxCode", nameCardInfo.wx_code));
                            showMsg("复制成功");
                        }
                    }
                });
                // Old rows are removed first so a refresh does not add them twice; a null
                // shop_list leaves the section empty.
                shopListLayout.removeAllViews();
                if (nameCardInfo.shop_list != null) {
                    for (ShopInfo shopInfo : nameCardInfo.shop_list) {
                        View itemView = getLayoutView(R.layout.item_namecard_shop_layout);
                        TextView shopNameText = itemView.findViewById(R.id.shopNameText);
                        TextView shopDesText = itemView.findViewById(R.id.shopDesText);
                        ImageView shopLogoImg = itemView.findViewById(R.id.shopLogoImg);
                        View goXcxBtn = itemView.findViewById(R.id.goXcxBtn);
                        View goShopInfoBtn = itemView.findViewById(R.id.goShopInfoBtn);
                        // Row and detail button share one listener, which opens the page for this
                        // row's own shop id.
                        View.OnClickListener shopItemListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserHelper.isLogin(that,true)){
                                    return;
                                }
                                JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=supplyInfo&shop_id=" + shopInfo.id));
                            }
                        };

                        itemView.setOnClickListener(shopItemListener);
                        goShopInfoBtn.setOnClickListener(shopItemListener);
                        goXcxBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The mini-program id is fetched from ConfigManage on each tap.
                                // The launch path takes strkey from the tapped row's shop.
                                ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                                    @Override
                                    public void onSucces(Object o, boolean isCache) {
                                        XcxData xcxData = (XcxData) o;
                                        if (xcxData.errcode != 0) {
                                            showMsg(xcxData.errmsg);
                                            return;
                                        }
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = xcxData.data.shop_xcx_id; // 填小程序原始id
                                        req.path = "pages/home/home?strkey=" + shopInfo.strkey;              // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                                        // Sent through the static iwxapi held by MainActivity.
                                        MainActivity.iwxapi.sendReq(req);
                                    }
                                });
                            }
                        });
                        // Falls back to empty_image when the logo fails to load.
                        ImageLoader.getInstance().loadImage(shopLogoImg, new GlideImageConfig.Builder().imageView(shopLogoImg)
                                .url(shopInfo.logo)
                                .errorPic(R.drawable.empty_image).build());
                        shopNameText.setText(shopInfo.shop_name);
                        shopDesText.setText(shopInfo.introduction);
                        shopListLayout.addView(itemView);
                    }
                }
                // Created alliances are added first, with lmOwText shown, then joined ones, with
                // it hidden.
                listLayout.removeAllViews();
                createLmView(nameCardInfo.alliance_create, 1);
                createLmView(nameCardInfo.alliance_join, 0);
                // btnLayout visibility changes only for a logged-in user; is_own 1 hides it.
                if (UserHelper.isLogin(that,false)) {
                    if (nameCardInfo.is_own == 1) {
                        btnLayout.setVisibility(View.GONE);
                    } else {
                        btnLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        LmHttpManager.getInstance().bbsList(4, page, shopId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // The refresh spinner and load-more state are cleared before the result is
                // checked, so they stop on both success and error.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                BbsListData bbsListData = (BbsListData) o;
                if (bbsListData.errcode != 0) {
                    // A failed later page steps page back so the next load-more asks for it again.
                    if (page > 1) page--;
                    showMsg(bbsListData.errmsg);
                } else {
                    if (bbsListData.data.last_page == bbsListData.data.current_page) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    // An empty or missing page ends load-more.
                    if (bbsListData.data.data == null || bbsListData.data.data.size() == 0) {
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    // Page 1 replaces the list; later pages are appended.
                    if (page == 1) {
                        lists.clear();
                    }
                    // A null data list leaves lists unchanged, and the adapter is not notified.
                    if (bbsListData.data.data != null) {
                        lists.addAll(bbsListData.data.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    /**
     * Appends one row to listLayout per AllianceInfo; a null list adds nothing. createOrJoin 1
     * shows lmOwText, any other value hides it. The parameter hides the lists field here. Each
     * row's click opens the detail route for that alliance's id.
     */
    private void createLmView(List<AllianceInfo> lists, int createOrJoin) {
        if (lists == null) {
            return;
        }
        for (AllianceInfo allianceInfo : lists) {
            View itemView = getLayoutView(R.layout.name_card_info_lm);
            ImageView lmImg = itemView.findViewById(R.id.lmImg);
            TextView lmNameText = itemView.findViewById(R.id.lmNameText);
            TextView lmOwText = itemView.findViewById(R.id.lmOwText);
            TextView lmDesText = itemView.findViewById(R.id.lmDesText);
            if (createOrJoin == 1) {
                lmOwText.setVisibility(View.VISIBLE);
            } else {
                lmOwText.setVisibility(View.GONE);
            }
            ImageLoader.getInstance().loadImage(lmImg, new GlideImageConfig.Builder().imageView(lmImg).url(allianceInfo.logo)
                    .errorPic(R.drawable.empty_image).build());
            lmNameText.setText(allianceInfo.name);
            lmDesText.setText(allianceInfo.remark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.jump(that, Uri.parse("rrds://app.example?res=user&page=allianceDetail&id=" + allianceInfo.id));
                }
            });
            listLayout.addView(itemView);
        }
    }

}
