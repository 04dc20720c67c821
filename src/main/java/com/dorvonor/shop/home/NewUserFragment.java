/*
 * Builds the merchant's "me" page: a name-card header, income totals, one row per shop with its
 * amounts, and navigation buttons. initialize registers for EventBus login events, and initView
 * binds the views and wires click and refresh handlers. requestEmit sends the user-data and
 * name-card requests; the user-data reply goes through initData, which fills the totals and
 * rebuilds the shop rows. Reloads come from login events and pull-to-refresh, which bypass the
 * throttle, and from resume or page-visibility changes, which are throttled to one per 10 seconds.
 * The fields userInfo, lastRequestTime and menuVisible carry state between these callbacks, and
 * AppConfig's stored login account is read and rewritten along the way.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AgreeData;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.NameCardInfo;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.find.nameCard.MyNameCardActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.serviceCenter.TeamActivity;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.ShareMiniProgmentUtil;
import com.dorvonor.shop.wallet.NewIncomeActivity;
import com.dorvonor.shop.widget.ReferLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewUserFragment extends BaseMainFragment {

    @BindView(R.id.merAllianceAmount)
    TextView merAllianceAmount; //. 联盟
    @BindView(R.id.merActivityAmount)
    TextView merActivityAmount;//. 活动
    @BindView(R.id.shopIncomeText)
    TextView shopIncomeText; //. 门店收益总计
    @BindView(R.id.balanceText)
    TextView balanceText; //. 账户余额
    @BindView(R.id.recommMoenyLayout)
    View recommMoenyLayout;//. 荐客金额
    @BindView(R.id.recPeopleNumText)
    TextView recPeopleNumText;//. 荐客人数
    @BindView(R.id.phoneText)
    TextView phoneText;//. 手机号码
    @BindView(R.id.listLayout)
    LinearLayout listLayout;

    @BindView(R.id.withDrawLayout)
    View withDrawLayout;
    @BindView(R.id.withDrawBtn)
    View withDrawBtn;
    @BindView(R.id.aboutUsBtn)
    View aboutUsBtn;
    @BindView(R.id.lmMoneyBtn)
    View lmMoneyBtn;
    @BindView(R.id.activiMoneyBtn)
    View activiMoneyBtn;
    @BindView(R.id.helpBtn)
    View helpBtn;
    @BindView(R.id.settingBtn)
    View settingBtn;
    @BindView(R.id.serviceCenterBtn)
    View serviceCenterBtn;

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    /**
     * Last profile passed to initData. It stays null until the first successful user-data reply,
     * so click handlers that read it must check for null.
     */
    UserInfo userInfo;
    @BindView(R.id.userHeadImage)
    ImageView userHeadImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.companyText)
    TextView companyText;
    @BindView(R.id.posText)
    TextView posText;
    @BindView(R.id.visitorNumText)
    TextView visitorNumText;
    @BindView(R.id.friendNumText)
    TextView friendNumText;
    @BindView(R.id.followNumText)
    TextView followNumText;
    @BindView(R.id.nameCardLayout)
    View nameCardLayout;
    @BindView(R.id.mpjBtn)
    View mpjBtn;
    @BindView(R.id.userInfoLayout)
    View userInfoLayout;
    @BindView(R.id.nameCardSetBtn)
    View nameCardSetBtn;
    @BindView(R.id.attenBtn)
    View attenBtn;
    @BindView(R.id.spreadLayout)
    View spreadLayout;
    @BindView(R.id.otherIncomeLayout)
    View otherIncomeLayout;
    @BindView(R.id.smallAppBtn)
    View smallAppBtn;


    public static NewUserFragment newInstance() {
        return new NewUserFragment();
    }

    /**
     * Registration here is paired with unregister in onDestroy. Without that pairing, EventBus
     * would keep delivering events to a destroyed fragment whose views are gone.
     */
    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every LoginEventMessage forces a reload, skipping the 10 second throttle. This includes the
     * message this fragment posts itself after switching shops in initData.
     */
    @Subscribe
    public void onEvent(LoginEventMessage message) {
        System.out.println("---->>>> NewUserFragment");
        requestEmit(true);
    }

    @Override
    protected void initView() {
        // The statusBar placeholder is resized to the real status-bar height so the content starts
        // below it. Below API 19 it keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19) {
            int sbh = AppUtils.getStatusBarHeight(baseActivity);
            findViewById(R.id.statusBar).getLayoutParams().height = sbh;
        }
        if (baseActivity != null) {
            baseActivity.setLightStatusBar();
        }
        // Binding must come before any @BindView field is used. The tag callback and every
        // listener below touch bound views.
        ButterKnife.bind(this, fragmentView);
        // The about-us URL is stored as a tag on aboutUsBtn and read back when the button is
        // clicked. Until this reply arrives with errcode 0, the tag stays unset.
        ConfigManage.getInstance().getAgreeUrl(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                AgreeData bean = (AgreeData) data;
                if (bean.getErrcode() != 0) {
                    return;
                }
                aboutUsBtn.setTag(bean.data.app_aboutus_url);
            }
        });
        // The spinner is stopped at once rather than when data arrives, and the reload is forced
        // so that a pull always refreshes even right after another request.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                referLayout.setRefreshing(false);
                requestEmit(true);
            }
        });
        settingBtn.setOnClickListener(onClickListener);
        helpBtn.setOnClickListener(onClickListener);
        aboutUsBtn.setOnClickListener(onClickListener);
        withDrawBtn.setOnClickListener(onClickListener);
        serviceCenterBtn.setOnClickListener(onClickListener);
        lmMoneyBtn.setOnClickListener(onClickListener);
        activiMoneyBtn.setOnClickListener(onClickListener);
        withDrawLayout.setOnClickListener(onClickListener);
        recommMoenyLayout.setOnClickListener(onClickListener);
        recPeopleNumText.setOnClickListener(onClickListener);
        nameCardSetBtn.setOnClickListener(onClickListener);
        nameCardLayout.setOnClickListener(onClickListener);
        mpjBtn.setOnClickListener(onClickListener);
        attenBtn.setOnClickListener(onClickListener);
        userInfoLayout.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.settingBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=setting"));
                    break;
                case R.id.helpBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=help"));
                    break;
                case R.id.aboutUsBtn:
                    // The page title is fixed, and the URL comes from aboutUsBtn's tag through
                    // String.valueOf at click time.
                    startActivity(new Intent(baseActivity, AgreementActivity.class)
                            .putExtra("extra_load_source",
                                    new AgreementActivity.Source(2, "关于我们", String.valueOf(aboutUsBtn.getTag()))));
                    break;
                case R.id.withDrawLayout:
                case R.id.withDrawBtn:
                    Bundle bundle = new Bundle();
                    // user data may not be loaded yet
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.mer_balance))
                        bundle.putString("extraMoney", userInfo.mer_balance);
                    // The withdraw page is opened with or without "extraMoney", depending on
                    // whether a balance was loaded.
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=withDraw"), bundle);
                    break;
                case R.id.serviceCenterBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=serviceCenter"));
                    break;
                // The alliance and activity buttons open the same income tab (index 2) and differ
                // only in the child tab, 0 or 1.
                case R.id.lmMoneyBtn:
                    jumpIncomeActivity(2, 0);
                    break;
                case R.id.activiMoneyBtn:
                    jumpIncomeActivity(2, 1);
                    break;
                case R.id.recommMoenyLayout:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=serviceCenter"));
                    break;
                case R.id.recPeopleNumText:
                    baseActivity.goTargetActivity(TeamActivity.class);
                    break;
                case R.id.shopAuthBtn://门店认证
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
                    break;
                case R.id.vipSetBtn://vip设置
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=vipSet"));
                    break;
                case R.id.qrcodeBtn://二维码
                    QrcodeDialog dialog = new QrcodeDialog.Builder(baseActivity).create();
                    dialog.show();
                    break;
                case R.id.uploadActivityBtn://上传活动
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=uploadActivity"));
                    break;
                case R.id.jumpXcxBtn://跳转小程序
                    jumpXcx();
                    break;
                case R.id.liveCodeBtn://直播码
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=liveCode"));
                    break;
                case R.id.ljjyeBtn://累计交易额
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=accumulate"));
                    break;
                case R.id.recommShopBtn://推荐门店
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=recommShop"));
                    break;
                // These three views all open the same name-card page with no extras.
                case R.id.mpjBtn:
                case R.id.nameCardLayout:
                case R.id.userInfoLayout:
                    baseActivity.goTargetActivity(MyNameCardActivity.class);
                    break;
                case R.id.nameCardSetBtn:
                    baseActivity.goTargetActivity(EditMyNameCardActivity.class);
                    break;
                // Opens the name-card page preset to tab 0 and child tab 2, whereas the other
                // name-card buttons open it with no preset.
                case R.id.attenBtn:
                    Intent intent = new Intent(baseActivity, MyNameCardActivity.class);
                    intent.putExtra("extraIndex", 0);
                    intent.putExtra("extraChildIndex", 2);
                    baseActivity.startActivity(intent);
                    break;
                case R.id.couponBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=couponList"));
                    break;
                case R.id.editUserData:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopInfo"));
                    break;
                case R.id.incomeBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=walletIncome"));
                    break;
                case R.id.zzAuthBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=zzAuth"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Time in milliseconds when requestEmit last sent requests. It is the only input to the
     * throttle check.
     */
    long lastRequestTime;

    /**
     * When isForce is false, a call within 10 000 ms of the previous one is dropped. For example,
     * after a request at t=0 s, a resume at t=3 s does nothing, and one at t=12 s sends again. The
     * timestamp is set when the request is sent, not when it succeeds, so a failed request still
     * uses up the window.
     */
    private void requestEmit(boolean isForce) {
        if (!isForce
                && System.currentTimeMillis() - lastRequestTime < 10 * 1000) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // The user-data and name-card requests run independently, and either reply may arrive
        // first. Only the user-data reply goes through initData.
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                debugError("isCache = " + isCache);
                LoginData data = (LoginData) result;
                if (data.getErrcode() != 0) {
                    showMessage(data.errmsg);
                    return;
                }
                // Before the fresh profile is saved, the shop id, merchant id and access token are
                // copied from the stored account. Saving therefore keeps the current session
                // identity instead of whatever the reply holds for those fields.
                UserInfo userInfo = data.data;
                userInfo.shop_id = AppConfig.getLoginAccount().shop_id;
                userInfo.merchant_id = AppConfig.getLoginAccount().merchant_id;
                userInfo.access_token = AppConfig.getLoginAccount().access_token;
                AppConfig.setLoginAccount(userInfo);
                initData(data.data);
            }
        });

        // The merchant id is read from the stored account when the request is sent. A shop switch
        // that has not finished yet does not affect it.
        LmHttpManager.getInstance().nameCardInfo(AppConfig.getLoginAccount().merchant_id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                NameCardInfoData data = (NameCardInfoData) result;
                if (data.errcode != 0) {
                    showMessage(data.errmsg);
                    return;
                }
                userName.setText(data.data.name);
                // The same placeholder and error drawable are used, so a missing or failing avatar
                // URL shows the unknown-head image.
                ImageLoader.getInstance().loadImage(baseActivity, userHeadImage,
                        GlideImageConfig.builder()
                                .errorPic(R.drawable.ic_head_unknown)
                                .placeholder(R.drawable.ic_head_unknown)
                                .imageView(userHeadImage)
                                .url(data.data.avatar)
                                .build());
                // Appending "" turns each count into a CharSequence for setText.
                visitorNumText.setText(data.data.visit_sum + "");
                friendNumText.setText(data.data.friend_sum + "");
                followNumText.setText(data.data.follow_sum + "");
                // Company name and position are shown on one line, separated by three spaces.
                companyText.setText(data.data.company_name + "   " + data.data.postion);
            }
        });
    }


    /**
     * Fills the totals from the profile, then rebuilds the per-shop rows, then sets section
     * visibility and the share button. It runs on the main thread from the user-data callback.
     */
    private void initData(UserInfo bean) {
        this.userInfo = bean;
        merAllianceAmount.setText("¥" + bean.mer_alliance_amount);//. 联盟
        merActivityAmount.setText("¥" + bean.mer_activity_amount);//. 活动
        shopIncomeText.setText("￥" + bean.mer_rec_amount);//. 门店收益总计
        balanceText.setText("￥" + bean.mer_balance);//. 账户余额
        recPeopleNumText.setText(bean.mer_rec_people + "");//. 荐客人数
        phoneText.setText(bean.mobile + "");//. 手机号码
        // Old rows are cleared first so that repeated reloads replace the list instead of
        // appending to it. A null list leaves it empty.
        listLayout.removeAllViews();
        if (bean.shop_income_list != null)
            for (final ShopInfo shopInfo : bean.shop_income_list) {
                View view = baseActivity.getLayoutView(R.layout.item_user_blance_layout);
                TextView shopNameText = view.findViewById(R.id.shopNameText);
                final TextView monthMoneyText = view.findViewById(R.id.monthMoneyText);
                final TextView nosettleText = view.findViewById(R.id.nosettleText);
                final TextView blanceText = view.findViewById(R.id.blanceText);
                shopNameText.setText(shopInfo.shop_name);
                monthMoneyText.setText(shopInfo.month_amount);
                nosettleText.setText(shopInfo.nosettle);
                blanceText.setText(shopInfo.balance);
                // A single listener serves the three amount views of one row and captures that
                // row's shopInfo and TextViews. A tap first asks the server to switch the active
                // shop. Only on errcode 0 does it store the new shop_id, post a login event (which
                // triggers a forced reload here) and navigate. If the switch fails, a message is
                // shown and nothing opens.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ShopHttpManager.getInstance().changeshop(shopInfo.id, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object result, boolean isCache) {
                                BaseEntity data = (BaseEntity) result;
                                if (data.errcode != 0) {
                                    showMessage(data.errmsg);
                                    return;
                                }
                                UserInfo account = AppConfig.getLoginAccount();
                                account.shop_id = shopInfo.id;
                                AppConfig.setLoginAccount(account);
                                EventBus.getDefault().post(new LoginEventMessage(true));
                                // Every row is inflated from the same layout, so the ids are the
                                // same across rows. The comparison only tells which column was
                                // tapped, and the row is already known from the captured shopInfo.
                                if (v.getId() == monthMoneyText.getId()) {
                                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=wallet"));
                                } else if (v.getId() == nosettleText.getId()) {
                                    jumpIncomeActivity(0, 0);
                                } else if (v.getId() == blanceText.getId()) {
                                    Bundle bundle = new Bundle();
                                    // The withdraw page receives the balance exactly as shown in
                                    // the row's text. extraIsShop=1 tells it this is a shop
                                    // balance rather than the account balance.
                                    bundle.putString("extraMoney", blanceText.getText().toString());
                                    bundle.putInt("extraIsShop", 1);
                                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=withDraw"), bundle);
                                }

                            }
                        });
                    }
                };
                monthMoneyText.setOnClickListener(onClickListener);
                nosettleText.setOnClickListener(onClickListener);
                blanceText.setOnClickListener(onClickListener);
                listLayout.addView(view);
            }
        // A flag value of 1 shows the section, and any other value hides it.
        spreadLayout.setVisibility(bean.is_show_spread == 1 ? View.VISIBLE : View.GONE);
        otherIncomeLayout.setVisibility(bean.is_show_other_income == 1 ? View.VISIBLE : View.GONE);
        //小程序分享给朋友
        smallAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LmHttpManager.getInstance().currentUserInfo(new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object result, boolean isCache) {
                        NameCardInfoData data = (NameCardInfoData) result;
                        if (data.errcode != 0) {
                            showMessage(data.errmsg);
                            return;
                        }
                        final NameCardInfo nameCardInfo = data.data;
                        // The progress bar appears only after the first reply. It is hidden on the
                        // second request's success, error or network loss, so it never stays up
                        // for that request.
                        showLoadingProgressBar();
                        LmHttpManager.getInstance().cardshareimg(nameCardInfo.merchant_id, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object result, boolean isCache) {
                                hideLoadingProgressBar();
                                ShareImgData data = (ShareImgData) result;
                                if (data.errcode != 0) {
                                    showMessage(data.errmsg);
                                    return;
                                }
                                // For example, card merchant 5 and logged-in merchant 7 give
                                // "/discover/pages/find/card/card?merchant_id=5&my_merchant_id=7".
                                String path = "/discover/pages/find/card/card?merchant_id=" + nameCardInfo.merchant_id + "&my_merchant_id=" + AppConfig.getLoginAccount().merchant_id;
                                new ShareMiniProgmentUtil(data.data.title, path, data.data.img).share();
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
                    }
                });
            }
        });
    }

    /**
     * Last value given to setMenuVisibility, so onResume refreshes only while this page is the
     * visible one.
     */
    boolean menuVisible;

    @Override
    public void onResume() {
        super.onResume();
        if (menuVisible) requestEmit(false);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.menuVisible = menuVisible;
        if (menuVisible) {
            requestEmit(false);
            if (baseActivity != null) {
                baseActivity.setLightStatusBar();
            }
        } else {
            if (baseActivity != null) {
                baseActivity.setDarkStatusBar();
            }
        }
    }


    /**
     * The two indexes are passed as extras for NewIncomeActivity to preselect a tab and child tab.
     * This file uses the pairs (2,0), (2,1) and (0,0).
     */
    private void jumpIncomeActivity(int extraSelectIndex, int extraSelectChildIndex) {
        Intent intent = new Intent(baseActivity, NewIncomeActivity.class);
        intent.putExtra("extraSelectIndex", extraSelectIndex);
        intent.putExtra("extraSelectChildIndex", extraSelectChildIndex);
        startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_user;
    }

    /**
     * Builds a WeChat mini-program launch request from the stored account: the target id comes
     * from getShop_xcx_id, and the shop's strkey is sent as a query parameter. miniprogramType 0
     * selects the release build.
     */
    private void jumpXcx() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getLoginAccount().getShop_xcx_id(); // 填小程序原始id
        req.path = "pages/home/home?strkey=" + AppConfig.getLoginAccount().getShop_strkey();
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // The request is sent through MainActivity's static iwxapi, which must already have been
        // created before this button is used.
        MainActivity.iwxapi.sendReq(req);
    }
}
