/*
 * Shows the signed-in shop's account page: avatar, name, level, phone, four money figures and a
 * grid of buttons that lead to other app pages. initView binds the views, wires the clicks and
 * starts the first load. Later loads come from pull-to-refresh, login events on EventBus, onResume
 * and the page becoming visible, and all of them go through requestEmit. requestEmit skips calls
 * that are not forced if the last one was under 10 seconds ago. A successful load saves the
 * account through AppConfig, shows or hides upShopBtn, and fills the views in initData, which also
 * stores the userInfo field. The withdraw and upShopBtn handlers need that field before they act.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.brand.BrandInviteActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AgreeData;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.setting.AgreementActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseMainFragment {

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    protected void initialize() {
        // Paired with the unregister in onDestroy, so the bus stops delivering LoginEventMessage
        // to this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Subscribe
    public void onEvent(LoginEventMessage message) {
        // A login event forces a reload past the 10-second throttle, so the page switches to the
        // newly signed-in account at once.
        requestEmit(true);
    }

    View settingBtn;
    View editUserData;
    View shopAuthBtn;
    View aboutUsBtn;
    View qrcodeBtn;
    View smallAppBtn;
    View ljjyeBtn;
    View incomeBtn;
    View recommShopBtn;
    View withDrawBtn;
    View inviteShopBtn;
    View uploadActivityBtn, zzAuthBtn;

    ImageView userHeadImage;
    TextView userName;
    TextView levelText;
    TextView phoneText;
    TextView tradeIncomeText;
    TextView incomeText;
    TextView shopIncomeText;
    TextView balanceText;
    View liveCodeBtn;

    /**
     * Last value given to setMenuVisibility; onResume reloads only while it is true.
     */
    boolean menuVisible;
    View upShopBtn;
    @Override
    protected void initView() {
        //4.4及以上设置状态栏占位高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // On API 19 and up, the placeholder view statusBar gets the status bar's height, so
            // the layout starts below the bar.
            int statusBarHeight = AppUtils.getStatusBarHeight(baseActivity);
            findViewById(R.id.statusBar).getLayoutParams().height = statusBarHeight;
        }
        if (baseActivity != null) baseActivity.setLightStatusBar();
        referLayout = findViewById(R.id.referLayout);

        serviceCenterBtn = findViewById(R.id.serviceCenterBtn);
        couponBtn = findViewById(R.id.couponBtn);
        helpBtn = findViewById(R.id.helpBtn);
        liveCodeBtn = findViewById(R.id.liveCodeBtn);
        jumpXcxBtn = findViewById(R.id.jumpXcxBtn);
        vipSetBtn = findViewById(R.id.vipSetBtn);
        userInfoLayout = findViewById(R.id.userInfoLayout);
        settingBtn = findViewById(R.id.settingBtn);
        editUserData = findViewById(R.id.editUserData);
        shopAuthBtn = findViewById(R.id.shopAuthBtn);
        aboutUsBtn = findViewById(R.id.aboutUsBtn);
        qrcodeBtn = findViewById(R.id.qrcodeBtn);
        smallAppBtn = findViewById(R.id.smallAppBtn);
        ljjyeBtn = findViewById(R.id.ljjyeBtn);
        incomeBtn = findViewById(R.id.incomeBtn);
        recommShopBtn = findViewById(R.id.recommShopBtn);
        withDrawBtn = findViewById(R.id.withDrawBtn);
        inviteShopBtn = findViewById(R.id.inviteShopBtn);
        uploadActivityBtn = findViewById(R.id.uploadActivityBtn);
        zzAuthBtn = findViewById(R.id.zzAuthBtn);

        userHeadImage = findViewById(R.id.userHeadImage);
        userName = findViewById(R.id.userName);
        levelText = findViewById(R.id.levelText);
        phoneText = findViewById(R.id.phoneText);
        tradeIncomeText = findViewById(R.id.tradeIncomeText);
        incomeText = findViewById(R.id.incomeText);
        shopIncomeText = findViewById(R.id.shopIncomeText);
        balanceText = findViewById(R.id.balanceText);
        upShopBtn = findViewById(R.id.upShopBtn);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once instead of when the request ends; the forced
                // reload then ignores the throttle.
                referLayout.setRefreshing(false);
                requestEmit(true);
            }
        });

        // Sets the banner height from the screen width with a fixed ratio: on a 1080 px wide
        // screen where dp2px(20) gives 60, the height is (1080 - 60) / 5.21 ≈ 195.8, cast down to
        // 195.
        jumpXcxBtn.getLayoutParams().height = (int) ((baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 20)) / 5.21f);

        // These buttons share onClickListener, which switches on the view id. smallAppBtn is not
        // here; it gets its listener in initData, so it does nothing until the first successful
        // load.
        settingBtn.setOnClickListener(onClickListener);
        editUserData.setOnClickListener(onClickListener);
        shopAuthBtn.setOnClickListener(onClickListener);
        aboutUsBtn.setOnClickListener(onClickListener);
        qrcodeBtn.setOnClickListener(onClickListener);
        ljjyeBtn.setOnClickListener(onClickListener);
        incomeBtn.setOnClickListener(onClickListener);
        recommShopBtn.setOnClickListener(onClickListener);
        withDrawBtn.setOnClickListener(onClickListener);
        vipSetBtn.setOnClickListener(onClickListener);
        userInfoLayout.setOnClickListener(onClickListener);
        helpBtn.setOnClickListener(onClickListener);
        uploadActivityBtn.setOnClickListener(onClickListener);
        serviceCenterBtn.setOnClickListener(onClickListener);
        jumpXcxBtn.setOnClickListener(onClickListener);
        liveCodeBtn.setOnClickListener(onClickListener);
        zzAuthBtn.setOnClickListener(onClickListener);
        couponBtn.setOnClickListener(onClickListener);

        inviteShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.goTargetActivity(BrandInviteActivity.class);
            }
        });
        upShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a load has succeeded and initData has set userInfo.
                if (userInfo == null) return;
                Intent intent = new Intent(baseActivity, InviteShopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extraCodeUrl", "http://static.shop.example/xcx/invite/banner4.jpg");
                bundle.putInt("extraIsShowPay", 1);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Not forced, so it is skipped if setMenuVisibility already started a load within the last
        // 10 seconds.
        requestEmit(false);
        ConfigManage.getInstance().getAgreeUrl(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                AgreeData agreeData = (AgreeData) response;
                // On a non-zero errcode the tag stays unset, and a later tap on aboutUsBtn passes
                // String.valueOf(null), the text "null", as the URL.
                if (agreeData.getErrcode() != 0){
                    return;
                }
                aboutUsBtn.setTag(agreeData.data.app_aboutus_url);
            }
        });
    }
    ReferLayout referLayout;
    View jumpXcxBtn;
    View serviceCenterBtn;
    View couponBtn;
    View helpBtn;
    View userInfoLayout;
    View vipSetBtn;

    long lastRequestTime;
    /**
     * Loads user data unless the call is not forced and under 10 s have passed since the last
     * start. With a start at t=0, a call at t=4000 ms returns early and one at t=12000 ms
     * proceeds. lastRequestTime starts at 0, so the first call always passes.
     */
    private void requestEmit(boolean isReload){
        if (!isReload && System.currentTimeMillis() - lastRequestTime < 10000) return;
        // Set before the request is sent, so a request that fails or never answers still blocks
        // non-forced calls for 10 seconds.
        lastRequestTime = System.currentTimeMillis();
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                debugError("isCache = " + isCache);
                LoginData data = (LoginData) response;
                // A non-zero errcode shows the server's errmsg and leaves the views and the saved
                // account as they were.
                if (data.getErrcode() != 0){
                    showMessage(data.errmsg);
                    return;
                }
                UserInfo userInfo = data.data;
                // Copies shop_id and access_token from the stored login account into the new
                // object before saving it, so replacing the account keeps the current session's
                // values.
                userInfo.shop_id = AppConfig.getLoginAccount().shop_id;
                userInfo.access_token = AppConfig.getLoginAccount().access_token;
                AppConfig.setLoginAccount(userInfo);
                inviteShopBtn.setTag(data.data.invite_bill);
                // upShopBtn is shown only when version is 1; any other value hides it.
                if (data.data.version == 1){
                    upShopBtn.setVisibility(View.VISIBLE);
                }else{
                    upShopBtn.setVisibility(View.GONE);
                }
                initData(data.data);
            }
        });
    }

    UserInfo userInfo;
    private void initData(UserInfo userInfo) {
        // Stored for the withDrawBtn and upShopBtn handlers, which stay inert while this is null.
        this.userInfo = userInfo;
        ImageLoader.getInstance().loadImage(baseActivity, userHeadImage
                , GlideImageConfig.builder()
                        .errorPic(R.drawable.ic_head_unknown)
                        .placeholder(R.drawable.ic_head_unknown)
                        .imageView(userHeadImage)
                        .url(userInfo.logo).build());
        userName.setText(userInfo.shop_name);
        levelText.setText(userInfo.level);
        phoneText.setText(userInfo.mobile);
        // Values are joined to the currency sign as they come, with no formatting: a balance of
        // "12.50" shows as ￥12.50.
        tradeIncomeText.setText("￥" + userInfo.trade_income);
        incomeText.setText("￥" + userInfo.income);
        shopIncomeText.setText("￥" + userInfo.shop_income);
        balanceText.setText("￥" + userInfo.balance);

        // Each load replaces the listener, and the new one captures this call's userInfo, so the
        // dialog shows the QR code from the latest load.
        smallAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SmallAppDialog.Builder(baseActivity).setXcx_qrcode(userInfo.xcx_qrcode).create().show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return only when this page is the visible one, and only past the 10-second
        // throttle.
        if (menuVisible){
            requestEmit(false);
        }
    }

    private void jumpXcx() {
        // Builds the mini-program launch request from the stored login account's xcx id and
        // strkey, then sends it through MainActivity.iwxapi.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppConfig.getLoginAccount().getShop_xcx_id();
        req.path = "pages/home/home?strkey="+AppConfig.getLoginAccount().getShop_strkey();
        req.miniprogramType = 0;
        MainActivity.iwxapi.sendReq(req);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switches on the id of the tapped view; most cases open an app page by passing a URI
            // to JumpUtils.
            switch (v.getId()){
                case R.id.liveCodeBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=liveCode"));
                    break;
                case R.id.settingBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=setting"));
                    break;
                case R.id.editUserData:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopInfo"));
                    break;
                case R.id.shopAuthBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
                    break;
                case R.id.aboutUsBtn:
                    // Opens AgreementActivity with the URL that getAgreeUrl put in aboutUsBtn's
                    // tag.
                    startActivity(new Intent(baseActivity, AgreementActivity.class)
                            .putExtra("extra_load_source", new AgreementActivity.Source(2, "关于我们", String.valueOf(aboutUsBtn.getTag()))));
                    break;
                case R.id.qrcodeBtn:
                    QrcodeDialog qrcodeDialog = new QrcodeDialog.Builder(baseActivity).create();
                    qrcodeDialog.show();
                    break;
                case R.id.ljjyeBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=accumulate"));
                    break;
                case R.id.incomeBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=walletIncome"));
                    break;
                case R.id.withDrawBtn:
                    // user data not loaded yet
                    if (userInfo == null) break;
                    Bundle bundle = new Bundle();
                    // Passes the balance string from the last load to the withdraw page as
                    // extraMoney.
                    bundle.putString("extraMoney", userInfo.balance);
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=withDraw"), bundle);
                    break;
                case R.id.recommShopBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=recommShop"));
                    break;
                case R.id.userInfoLayout:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=userLevel"));
                    break;
                case R.id.vipSetBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=vipSet"));
                    break;
                case R.id.helpBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=help"));
                    break;
                case R.id.jumpXcxBtn:
                    jumpXcx();
                    break;
                case R.id.serviceCenterBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=serviceCenter"));
                    break;
                case R.id.uploadActivityBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=uploadActivity"));
                    break;
                case R.id.zzAuthBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=zzAuth"));
                    break;
                case R.id.couponBtn:
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=couponList"));
                    break;
            }
        }
    };

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The flag is stored before the reload so onResume can tell whether this page is showing.
        this.menuVisible = menuVisible;
        if (menuVisible){
            requestEmit(false);
            // baseActivity can be null if this runs before the fragment is attached, hence the
            // checks on both branches.
            if (baseActivity != null) baseActivity.setLightStatusBar();
        }else{
            if (baseActivity != null) baseActivity.setDarkStatusBar();
        }
    }
}
