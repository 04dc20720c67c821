/*
 * Drives the shop home screen. initView binds the views, builds an eight-entry shortcut grid,
 * wires clicks to in-app routes and calls requestEmit. requestEmit fires parallel requests for the
 * user profile, the wallet figures and the activity list, and through checkStatus for the shop's
 * verification and info state. Each response callback writes straight into the bound views, and
 * the verification and info callbacks both set shared flags that check uses to choose between the
 * money panel and the status panel. Pull-to-refresh, a login event and a delayed home-refresh
 * event all rerun requestEmit, so every view field must be bound before any of them fires.
 */
package com.dorvonor.shop.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.QRCode.MipcaCaptureActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.brand.BrandInviteActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ActivityInfoData;
import com.dorvonor.shop.entity.BaseStringData;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.ShopAuthData;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.WalletData;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.entity.event.RefresHomeEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.ScrollTextSwitcher;
import com.dorvonor.shop.widget.ShareMenu;
import com.dorvonor.shop.widget.TextDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopFragment extends BaseMainFragment {

    public static ShopFragment newInstance() {
        return new ShopFragment();
    }
    ScrollTextSwitcher verticalSwitchTextView;
    TextView nameText, phoneText, waitSendText,waitPayText, waitOpenText, todayOrderNumText,refundText, todayMoneyText,todayVisitorText,
            recommShopMoneyText, recommShopText;
    View changeShopBtn, goXcxBtn, upShopBtn;

    View waitPayBtn, waitSendEmsBtn, waitShopLayout, goUpGoodsBtn,
            shopQrcodeBtn, shareBtn, waitRefundBtn, recommShopBtn, recommShopMoneyBtn;
    /**
     * moneyView and statusView are alternative panels, and only check changes their visibility.
     */
    View statusView,moneyView;
    View bannerLayout,visitorBtn;
    View todayOrderNumBtn,todayMoneyBtn;
    ImageView userHeadImage,bannerImage;


    TextView shopAuthBtn, brandText, shopInfoBtn;

    ReferLayout referLayout;
    RecyclerView recyclerView;
    ShopMenuAdapter adapter;

    /**
     * Backing list for the shortcut grid; its order is the position contract used by the item
     * click switch in initView, so adding or moving an entry means updating that switch too.
     */
    List<ShopMenuInfo> lists=new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initialize() {
        // Registration lets the two Subscribe handlers below receive login and home-refresh
        // events; it is undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view because both handlers end in requestEmit, which
        // writes to view fields.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginEventMessage msg) {
        // A login event reloads all dashboard data using the currently stored account.
        requestEmit();
    }

    @Subscribe
    public void onEvent(RefresHomeEventMessage msg) {
        // Waits 4000 ms before reloading instead of reloading at once; the Runnable still calls
        // requestEmit, so the fragment's views must be bound when it fires.
        baseActivity.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestEmit();
            }
        },4000);

    }

    /**
     * Shared handler for every dashboard button, which dispatches on the clicked view's id. The
     * first branches compare against R.id constants and the later ones against ids read from bound
     * view fields, so initView must have assigned those fields before any click arrives. Most
     * branches open an in-app route through JumpUtils by page name, some with a Bundle of extras.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.visitorBtn){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=visitor"));
            } else if (v.getId() == R.id.shopInfoBtn) {
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopInfo"));
            }
            else if(v.getId()==R.id.shopAuthBtn){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
            }else if(v.getId()==R.id.waitShopLayout){
                // The withdraw page gets the balance stored as waitOpenText's tag by the user-data
                // callback; String.valueOf turns an unset tag into the text null.
                Bundle bundle=new Bundle();
                bundle.putInt("extraIsShop",1);
                bundle.putString("extraMoney",String.valueOf(waitOpenText.getTag()));
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=withDraw"),bundle);
            }
            else if(v.getId()==R.id.shopQrcodeBtn){
                // Request code 547 is the value onActivityResult checks for before it handles the
                // scan result.
                Intent intent = new Intent(baseActivity, MipcaCaptureActivity.class);
                startActivityForResult(intent, 547);
            }else if(v.getId()==R.id.waitSendEmsBtn){
                Bundle bundle=new Bundle();
                // Both order shortcuts open the same order page with extraTypeIndex 1 and differ
                // only in extraChildIndex: 1 here, 3 for the refund button below.
                bundle.putInt("extraTypeIndex",1);
                bundle.putInt("extraChildIndex", 1);
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=order"),bundle);
            }
            else if(v.getId()==R.id.waitRefundBtn){
                Bundle bundle=new Bundle();
                bundle.putInt("extraTypeIndex",1);
                bundle.putInt("extraChildIndex", 3);
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=order"),bundle);
            }else if(v.getId()==R.id.goUpGoodsBtn){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=goodsManage"));
            }else if(v.getId()==R.id.shareBtn){
                // Both poster links come from the last successful user-data response and stay null
                // until it arrives.
                ShareMenu menu=new ShareMenu(baseActivity);
                menu.setXcxUrl(xcxUrl).setInviteUrl(inviteUrl).create();
                menu.show();
            }
            else if(v.getId()==R.id.bannerLayout){
                // Opens the brand invite screen with the invite poster link under extraCodeUrl.
                Intent intent=new Intent(baseActivity, BrandInviteActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("extraCodeUrl",inviteUrl);
                intent.putExtras(bundle);
                baseActivity.startActivity(intent);
            }
            else if(v.getId()==R.id.recommShopBtn){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=inviteShop"));
            }
            else if(v.getId()==R.id.waitPayBtn){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=waitShop"));
            }
            else if(v.getId()==recommShopMoneyBtn.getId()){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=recommShop"));
            }else if(v.getId()== todayOrderNumBtn.getId()){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=order"));
            }
            else if(v.getId()== todayMoneyBtn.getId()){
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=wallet"));
            }else if(v.getId()== changeShopBtn.getId()){
                baseActivity.goTargetActivity(ChangeShopActivity.class);
            }
            else if(v.getId()== upShopBtn.getId()){
                // Unlike the other branches, this starts the invite-shop screen with a fixed image
                // address and extraIsShowPay set to 1; upShopBtn is only visible when the
                // user-data response reports version 1.
                Intent intent=new Intent(baseActivity, InviteShopActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("extraCodeUrl","http://static.assets.example/xcx/invite/banner4.jpg");
                bundle.putInt("extraIsShowPay",1);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        }
    };

    @Override
    protected void initView() {
        View statusBar=findViewById(R.id.statusBar);
        // The placeholder view is sized to the system status bar height on KITKAT and newer; on
        // older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 状态栏占位高度设为系统状态栏高度
            int height= AppUtils.getStatusBarHeight(baseActivity);
            statusBar.getLayoutParams().height=height;
        }


        // Eight entries in a four-column grid give two full rows, and each entry's index here is
        // its case number in the click switch below.
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_manage,"自营商品"));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_sp,"供销商品"));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_order,"订单管理"));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_wallet,"收入资产"));
        lists.add(new ShopMenuInfo(R.drawable.radar_menu_icon,"营销雷达"));
        lists.add(new ShopMenuInfo(R.drawable.shop_menu_vip,"会员管理"));
        lists.add(new ShopMenuInfo(R.drawable.coupon_icon,"优惠券"));
        lists.add(new ShopMenuInfo(R.drawable.app_list_menu_icon,"更多功能"));
        verticalSwitchTextView= (ScrollTextSwitcher) findViewById(R.id.vertical_switch_textview1);
        nameText= (TextView) findViewById(R.id.nameText);
        phoneText= (TextView) findViewById(R.id.phoneText);
        waitSendText= (TextView) findViewById(R.id.waitSendText);
        waitOpenText= (TextView) findViewById(R.id.waitOpenText);
        todayOrderNumText= (TextView) findViewById(R.id.todayOrderNumText);
        todayMoneyText= (TextView) findViewById(R.id.todayMoneyText);
        todayVisitorText= (TextView) findViewById(R.id.todayVisitorText);
        recommShopMoneyText= (TextView) findViewById(R.id.recommShopMoneyText);
        recommShopText= (TextView) findViewById(R.id.recommShopText);
        waitPayText= (TextView) findViewById(R.id.waitPayText);
        refundText= (TextView) findViewById(R.id.refundText);
        userHeadImage= (ImageView) findViewById(R.id.userHeadImage );
        bannerImage= (ImageView) findViewById(R.id.bannerImage );
        // The banner spans the screen width minus 20dp and keeps a width-to-height ratio of 4.17.
        // For example, a 1080 px screen where 20dp is 60 px gives p = 1020, and the height becomes
        // (int)(1020 / 4.17) = 244.
        int p=baseActivity.getScreenWidth()- AppUtils.dp2px(baseActivity,20);
        bannerImage.getLayoutParams().width=p;
        bannerImage.getLayoutParams().height= (int) (p/4.17f);


        upShopBtn=findViewById(R.id.upShopBtn);
        changeShopBtn=findViewById(R.id.changeShopBtn);
        goXcxBtn=findViewById(R.id.goXcxBtn);
        bannerLayout=findViewById(R.id.bannerLayout);
        todayMoneyBtn=findViewById(R.id.todayMoneyBtn);
        todayOrderNumBtn=findViewById(R.id.todayOrderNumBtn);
        waitPayBtn=findViewById(R.id.waitPayBtn);
        recommShopBtn=findViewById(R.id.recommShopBtn);
        shareBtn=findViewById(R.id.shareBtn);
        moneyView=findViewById(R.id.moneyView);
        statusView=findViewById(R.id.statusView);
        waitShopLayout=findViewById(R.id.waitShopLayout);
        recommShopMoneyBtn=findViewById(R.id.recommShopMoneyBtn);
        waitRefundBtn=findViewById(R.id.waitRefundBtn);
        waitSendEmsBtn=findViewById(R.id.waitSendEmsBtn);
        goUpGoodsBtn=findViewById(R.id.goUpGoodsBtn);
        visitorBtn=findViewById(R.id.visitorBtn);
        shopAuthBtn= (TextView) findViewById(R.id.shopAuthBtn);
        brandText= (TextView) findViewById(R.id.brandText);
        shopInfoBtn= (TextView) findViewById(R.id.shopInfoBtn);
        shopQrcodeBtn=findViewById(R.id.shopQrcodeBtn);

        referLayout= (ReferLayout) findViewById(R.id.referLayout);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(baseActivity,4));
        adapter=new ShopMenuAdapter(baseActivity,lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Positions map one to one onto the order of lists; a position with no case does
                // nothing.
                switch (position){
                    case 0:
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=goodsManage"));
                        break;
                    case 1:
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=mark"));
                        break;
                    case 2:
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=order"));
                        break;
                    case 3:

                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=wallet"));
                        break;
                    case 4:

                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=radar"));
                        break;
                    case 5:
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopMember"));
                        break;
                    case 6:
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=couponList"));
                        break;
                    case 7:

                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=appList"));
                        break;
                }
            }
        });
        referLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));
        // Pull-to-refresh reruns the full load; the refresh indicator is cleared only in the
        // user-data callback.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        // All of these buttons share onClickListener; goXcxBtn is not registered here because its
        // listener is set in the user-data callback.
        shopQrcodeBtn.setOnClickListener(onClickListener);
        waitShopLayout.setOnClickListener(onClickListener);
        shopAuthBtn.setOnClickListener(onClickListener);
        shopInfoBtn.setOnClickListener(onClickListener);
        visitorBtn.setOnClickListener(onClickListener);
        waitSendEmsBtn.setOnClickListener(onClickListener);
        waitRefundBtn.setOnClickListener(onClickListener);
        goUpGoodsBtn.setOnClickListener(onClickListener);
        shareBtn.setOnClickListener(onClickListener);
        bannerLayout.setOnClickListener(onClickListener);
        recommShopBtn.setOnClickListener(onClickListener);
        waitPayBtn.setOnClickListener(onClickListener);
        recommShopMoneyBtn.setOnClickListener(onClickListener);
        todayOrderNumBtn.setOnClickListener(onClickListener);
        todayMoneyBtn.setOnClickListener(onClickListener);
        changeShopBtn.setOnClickListener(onClickListener);
        upShopBtn.setOnClickListener(onClickListener);
        verticalSwitchTextView.setOnItemClickListener(new ScrollTextSwitcher.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tag holds the full activity list set by the activity-list callback, in the
                // same order as the titles given to setList, so the clicked position indexes it
                // directly; before that callback has run, the tag is unset.
                List<ActivityInfoData.ActivityInfo> data= (ArrayList<ActivityInfoData.ActivityInfo>) verticalSwitchTextView.getTag();
                Intent intent=new Intent(baseActivity,NoticeActivity.class);
                intent.putExtra("extraActivity",data.get(position));
                startActivity(intent);
            }
        });
        // Loads everything only once the views and listeners are in place, since every callback
        // writes to these fields.
        requestEmit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the title switcher that the activity-list callback started.
        verticalSwitchTextView.stop();
    }

    /**
     * Poster links filled from the user-data response and read by the share menu and the banner
     * click.
     */
    String inviteUrl, xcxUrl;
    /**
     * Set by the two checkStatus callbacks and combined in check; both start false, so the money
     * panel stays hidden until verification reports status 1 and shop info reports if_info 1.
     */
    boolean isAuth, isInfo;

    /**
     * Issues two independent requests, for verification state and for shop info. Either may finish
     * first, so each callback updates only its own flag and then calls check to recompute the
     * panels from both.
     */
    private void checkStatus() {
        UserHttpManager.getInstance().getShopAuthData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                final ShopAuthData res = (ShopAuthData) response;
                // A non-zero error code leaves the button text, the flag and the panels as they
                // were.
                if (res.getErrcode() != 0) {
                    return;
                }
                shopAuthBtn.setText(res.data.status_str);
                // Only status 1 sets isAuth; every other status clears it.
                if (res.data.status == 1) {
                    isAuth = true;
                } else if (res.data.status == 4) {
                    isAuth = false;
                } else {
                    isAuth = false;
                }
                // The dialog depends on status. 0 shows GoAuthDialog, 3 shows the server's remark
                // with a button to the shopAuth page, and 10 also links to shopAuth. 4 shows a
                // dialog with only a confirm button, 20 offers to copy the returned wx value, and
                // any other status shows nothing. Because requestEmit runs on every refresh, the
                // matching dialog appears again each time.
                if (res.data.status == 0) {
                    new GoAuthDialog.Builder(baseActivity).create().show();

                } else if (res.data.status == 3) {
                    new TextDialog.Builder(baseActivity)
                            .setTitle("认证失败")
                            .setMessage(res.data.remark)
                            .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                            .setPositiveButton("修改信息", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
                                }
                            })
                            .create().show();
                } else if (res.data.status == 10) {
                    new TextDialog.Builder(baseActivity)
                            .setTitle("认证待签约")
                            .setMessage("恭喜您提交的认证信息已经审核通过，还需最后一步就可认证完成。\n" +
                                    "请联系企业法人签约微信支付开通服务，具体操作请点击下方按钮！")
                            .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                            .setPositiveButton("立即签约", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
                                }
                            })
                            .create().show();
                } else if (res.data.status == 4) {
                    new TextDialog.Builder(baseActivity)
                            .setTitle("认证审核中")
                            .setMessage("您的店铺认证正在审核中，请您耐心等待审核结果，审核中可先上传商品，待审核成功后进行上架操作。")
                            .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create().show();
                } else if (res.data.status == 20) {
                    new TextDialog.Builder(baseActivity)
                            .setTitle("认证异常")
                            .setMessage("您提交的资料存在异常信息，请联系店铺运营管家-Lily进行处理\n微信号：" + res.data.wx)
                            .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                            .setPositiveButton("复制微信", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Copies res.data.wx, the same value shown in the message,
                                    // under the clip label wx, then confirms with a short message
                                    // through AppConfig.showMsg.
                                    ClipboardManager cm = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // 将文本内容放到系统剪贴板里。
                                    cm.setPrimaryClip(ClipData.newPlainText("wx", res.data.wx));
                                    AppConfig.showMsg("复制成功");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
                // Runs after every successful response, including statuses that show no dialog.
                check();
            }
        });
        UserHttpManager.getInstance().getShopInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                ShopInfoData res = (ShopInfoData) response;
                if (res.errcode != 0) {
                    return;
                }
                // An if_info of 1 marks the button as completed and disables it; any other value
                // re-enables it, so a later refresh can restore it.
                if (res.data.if_info == 1) {
                    shopInfoBtn.setText("已完善");
                    shopInfoBtn.setEnabled(false);
                    shopInfoBtn.setBackgroundResource(R.drawable.round_enlable_btn_bg);
                    isInfo = true;
                } else {
                    isInfo = false;
                    shopInfoBtn.setText("去完善");
                    shopInfoBtn.setEnabled(true);
                    shopInfoBtn.setBackgroundResource(R.drawable.round_btn_bg);
                }
                check();
            }
        });
    }

    /**
     * Shows moneyView only when both flags are true and statusView otherwise, so the two panels
     * are never visible together.
     */
    private void check() {
        if (isAuth && isInfo ) {
            moneyView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else {
            moneyView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts five requests without waiting between them: user data, the wallet summary, the
     * activity list, and through checkStatus the verification state and shop info. Each callback
     * fills only its own views, so the results can arrive in any order.
     */
    private void requestEmit() {
        UserHttpManager.getInstance().getUserData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // Cleared before the error-code check so the pull-to-refresh indicator stops even
                // when the response reports an error.
                referLayout.setRefreshing(false);
                LoginData res = (LoginData) response;
                if (res.getErrcode() != 0) {
                    return;
                }
                // The fresh profile replaces the stored account, but shop_id, merchant_id and
                // access_token are first copied over from the stored account so those three values
                // carry across the replacement.
                UserInfo userInfo = res.data;
                userInfo.shop_id = AppConfig.getLoginAccount().shop_id;
                userInfo.merchant_id = AppConfig.getLoginAccount().merchant_id;
                userInfo.access_token = AppConfig.getLoginAccount().access_token;
                AppConfig.setLoginAccount(userInfo);
                nameText.setText(res.data.shop_name);
                inviteUrl = res.data.invite_bill;
                xcxUrl = res.data.xcx_bill;

                // The raw balance also goes into the tag so the withdraw click can pass it without
                // the currency sign.
                waitOpenText.setText("¥" + res.data.balance);
                waitOpenText.setTag(res.data.balance);

                // TextUtils.isEmpty treats null and empty alike, so either shows the default head;
                // otherwise the image request uses that same drawable as placeholder and error
                // fallback.
                if(TextUtils.isEmpty(res.data.logo)){
                    userHeadImage.setImageResource(R.drawable.ic_head_unknown);
                }else {
                    ImageLoader.getInstance().loadImage(baseActivity,userHeadImage,GlideImageConfig.builder().errorPic(R.drawable.ic_head_unknown).placeholder(R.drawable.ic_head_unknown).imageView(userHeadImage).url(res.data.logo).build());
                }
                // Version 1 shows the upgrade button; 2 and every other value hide it and pick one
                // of two brand labels.
                if (res.data.version == 1) {
                    upShopBtn.setVisibility(View.VISIBLE);
                    brandText.setText("标准版");
                } else if (res.data.version == 2) {
                    upShopBtn.setVisibility(View.GONE);
                    brandText.setText("品牌版总店");
                } else {
                    upShopBtn.setVisibility(View.GONE);
                    brandText.setText("品牌版子店");
                }

                // The listener is attached here, so goXcxBtn does nothing until the first
                // successful user-data response. It reads the stored account at click time, which
                // is the one just saved above.
                goXcxBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = AppConfig.getLoginAccount().getShop_xcx_id(); // 填小程序原始id
                        req.path = "pages/home/home?strkey=" + AppConfig.getLoginAccount().getShop_strkey(); // 拉起小程序页面的可带参路径
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 打开正式版
                        MainActivity.iwxapi.sendReq(req);

                    }
                });
            }
        });

        WalletHttpManager.getInstance().walletHomeData(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                WalletData res= (WalletData) response;
                if(res.getErrcode()!=0){
                    return;
                }
                // Concatenating with an empty string turns each count into text before it is
                // shown.
                waitSendText.setText(""+res.data.order.no_send);
                refundText.setText(""+res.data.order.refund);
                todayOrderNumText.setText(""+res.data.order.order_today_pay);
                todayMoneyText.setText("￥"+res.data.amount_total_today);
                todayVisitorText.setText(""+res.data.users_today);

            }
        });
        ShopHttpManager.getInstance().activitylist(1, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                ActivityInfoData res= (ActivityInfoData) response;
                if(res.errcode!=0){
                    return;
                }
                // This local list shadows the menu field of the same name, so the shortcut grid is
                // untouched; it holds only the titles, in the same order as res.data.data.
                List<String> lists=new ArrayList<>();
                for (ActivityInfoData.ActivityInfo info: res.data.data) {
                    lists.add(info.name);
                }
                // The full entries go into the tag so that the item click handler can map a title
                // position back to its entry.
                verticalSwitchTextView.setTag(res.data.data);
                verticalSwitchTextView.setList(lists);
                verticalSwitchTextView.start();


            }
        });
        // The status checks are sent last, but their callbacks do not depend on the three requests
        // above.
        checkStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scan started with request code 547 is handled, and only when it returned
        // RESULT_OK with data; an empty codeResult is ignored.
        if (requestCode == 547 && resultCode == baseActivity.RESULT_OK
                && data != null) {
            String codeResult = data.getStringExtra("codeResult");
            if (!TextUtils.isEmpty(codeResult)) {

                // The scanned text is sent to childid. An error code shows the server's errmsg;
                // otherwise the returned data string becomes the order_id of the order detail
                // route.
                GoodsHttpManager.getInstance().childid(codeResult, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        BaseStringData baseData = (BaseStringData) response;
                        if (baseData.errcode != 0) {
                            showMessage(baseData.errmsg);
                            return;
                        }
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=orderDetail&order_id=" + baseData.data));
                    }
                });


            }
        }
    }


}
