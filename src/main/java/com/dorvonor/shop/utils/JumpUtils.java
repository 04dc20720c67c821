/*
 * Turns a custom-scheme URI into an activity launch. jump reads the res and page query parameters,
 * maps page to one activity class and copies id-like query parameters into intent extras. It then
 * starts that target either alone or on top of MainActivity. The URL constants list every page
 * value that jump recognises, and the shorter overloads supply an empty Bundle and false flags
 * before reaching the full method. Only res equal to "user" selects a class; a failed parameter
 * parse keeps the class already set, and any other failure is printed and swallowed.
 */
package com.dorvonor.shop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.QRCode.MipcaCaptureActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.QualificationInfoActivity;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.auth.ZZAuthListActivity;
import com.dorvonor.shop.brand.BrandMenuActivity;
import com.dorvonor.shop.brand.child.ChildManagerActivity;
import com.dorvonor.shop.cate.CateManagerActivity;
import com.dorvonor.shop.coupon.CouponListActivity;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.find.ActiviVerifyActivity;
import com.dorvonor.shop.find.AllianceDetailActivity;
import com.dorvonor.shop.find.BbsInfoActivity;
import com.dorvonor.shop.find.FindActiviDetailActivity;
import com.dorvonor.shop.find.NoticeDetailActivity;
import com.dorvonor.shop.find.nameCard.NameCardActivity;
import com.dorvonor.shop.goods.AttenSupplyActivity;
import com.dorvonor.shop.goods.CreateGoodsActivity;
import com.dorvonor.shop.goods.DistributorManageActivity;
import com.dorvonor.shop.goods.GoodsManageActivity;
import com.dorvonor.shop.goods.SaleGoodsManageActivity;
import com.dorvonor.shop.goods.SaleManageActivity;
import com.dorvonor.shop.goods.SelectGoodsActivity;
import com.dorvonor.shop.goods.SupplyManageActivity;
import com.dorvonor.shop.goods.ems.DeliveryActivity;
import com.dorvonor.shop.goods.ems.EmsModelListActivity;
import com.dorvonor.shop.goods.ems.SelfPickActivity;
import com.dorvonor.shop.home.ActivityListActivity;
import com.dorvonor.shop.home.AppListActivity;
import com.dorvonor.shop.home.HelpActivity;
import com.dorvonor.shop.home.NoticeActivity;
import com.dorvonor.shop.home.UserLelveActivity;
import com.dorvonor.shop.home.VipSetActivity;
import com.dorvonor.shop.info.AttentionShopActivity;
import com.dorvonor.shop.info.FansActivity;
import com.dorvonor.shop.info.InviteShopActivity;
import com.dorvonor.shop.info.LiveCodeActivity;
import com.dorvonor.shop.info.ShopInfoActivity;
import com.dorvonor.shop.info.ShopMemberActivity;
import com.dorvonor.shop.info.VisitorActivity;
import com.dorvonor.shop.info.WaitShopActivity;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;
import com.dorvonor.shop.order.EmsActivity;
import com.dorvonor.shop.order.LogisInfoActivity;
import com.dorvonor.shop.order.OrderDetailActivty;
import com.dorvonor.shop.order.OrderListActivity;
import com.dorvonor.shop.order.SendEmsActivity;
import com.dorvonor.shop.pt.PtManagerActivity;
import com.dorvonor.shop.radar.RadarActivity;
import com.dorvonor.shop.radar.TimeListActivity;
import com.dorvonor.shop.serviceCenter.ServiceCenterActivity;
import com.dorvonor.shop.serviceCenter.ServiceCenterMoneyActivity;
import com.dorvonor.shop.serviceCenter.TeamActivity;
import com.dorvonor.shop.setting.AboutActivity;
import com.dorvonor.shop.setting.SettingActivity;
import com.dorvonor.shop.wallet.AccumulatedActivity;
import com.dorvonor.shop.wallet.NewIncomeActivity;
import com.dorvonor.shop.wallet.RecomeShopActivity;
import com.dorvonor.shop.wallet.SetAccountActivity;
import com.dorvonor.shop.wallet.WalletActivity;
import com.dorvonor.shop.wallet.WithDrawActivity;
import com.dorvonor.shop.wallet.WithDrawListActivity;

/**
 * Holds only static members and constants, so calls are independent of each other except for the
 * static menu id that the mark branch writes on MainActivity.
 */
public class JumpUtils {
    /**
     * Each constant is a query-only link whose page value matches exactly one branch in jump,
     * compared with case-sensitive equals, so changing a value here without changing its branch
     * leaves the intent with no class. None of these constants carry parameters such as shop_id,
     * order_id or id, so branches that read them find null unless a caller appends one, e.g.
     * ORDER_DETAIL_URL + "&order_id=42" yields extraOrderId 42.
     */
    public static final String ORDER_URL = "rrds://rrds.com?res=user&page=order";
    public static final String SUPPLY_INFO_URL = "rrds://rrds.com?res=user&page=supplyInfo";
    public static final String ORDER_DETAIL_URL = "rrds://rrds.com?res=user&page=orderDetail";
    public static final String SETTING_URL = "rrds://rrds.com?res=user&page=setting";
    public static final String SHOP_INFO_URL = "rrds://rrds.com?res=user&page=shopInfo";
    public static final String ABOUT_URL = "rrds://rrds.com?res=user&page=about";
    public static final String SCAN_QRCODE_URL = "rrds://rrds.com?res=user&page=scanQrcode";
    public static final String WAIT_SHOP_URL = "rrds://rrds.com?res=user&page=waitShop";
    public static final String FANS_URL = "rrds://rrds.com?res=user&page=fans";
    public static final String ATTENTION_SHOP_URL = "rrds://rrds.com?res=user&page=attentionShop";
    public static final String INVITE_SHOP_URL = "rrds://rrds.com?res=user&page=inviteShop";
    public static final String WALLET_URL = "rrds://rrds.com?res=user&page=wallet";
    public static final String ACCUMULATE_URL = "rrds://rrds.com?res=user&page=accumulate";
    public static final String WALLET_INCOME_URL = "rrds://rrds.com?res=user&page=walletIncome";
    public static final String RECOMM_SHOP_URL = "rrds://rrds.com?res=user&page=recommShop";
    public static final String WITH_DRAW_URL = "rrds://rrds.com?res=user&page=withDraw";
    public static final String WITH_DRAW_LIST_URL = "rrds://rrds.com?res=user&page=withDrawList";
    public static final String SET_ACCOUNT_URL = "rrds://rrds.com?res=user&page=setAccount";
    public static final String SEND_EMS_URL = "rrds://rrds.com?res=user&page=sendEms";
    public static final String WRITE_EMS_URL = "rrds://rrds.com?res=user&page=writeEms";
    public static final String VISITOR_URL = "rrds://rrds.com?res=user&page=visitor";
    public static final String CREATE_GOODS_URL = "rrds://rrds.com?res=user&page=createGoods";
    public static final String GOODS_MANAGE_URL = "rrds://rrds.com?res=user&page=goodsManage";
    public static final String SALE_MANAGE_URL = "rrds://rrds.com?res=user&page=saleManage";
    public static final String SALE_GOODS_MANAGE_URL = "rrds://rrds.com?res=user&page=saleGoodsManage";
    /**
     * Name kept as spelled; its page value is supplyManage, which opens the supply management list
     * and accepts an optional numeric status parameter.
     */
    public static final String SUPPKY_MANAGE_URL = "rrds://rrds.com?res=user&page=supplyManage";
    public static final String SHOP_MEMBER_URL = "rrds://rrds.com?res=user&page=shopMember";
    public static final String DISTRIBUTOR_MANAGE_URL = "rrds://rrds.com?res=user&page=distributorManage";
    public static final String SELECT_GOODS_URL = "rrds://rrds.com?res=user&page=selectGoods";
    public static final String MARK_URL = "rrds://rrds.com?res=user&page=mark";
    public static final String VIP_SET_URL = "rrds://rrds.com?res=user&page=vipSet";
    public static final String USER_LEVEL_URL = "rrds://rrds.com?res=user&page=userLevel";
    /**
     * Opens the same activity as CREATE_GOODS_URL; only a goods_id parameter, parsed into
     * extraGoodsId, distinguishes editing from creating.
     */
    public static final String EDIT_GOODS_URL = "rrds://rrds.com?res=user&page=editGoods";
    public static final String PT_URL = "rrds://rrds.com?res=user&page=pt";
    public static final String USER_HELP_URL = "rrds://rrds.com?res=user&page=help";
    /**
     * Constant name and page value differ: the page is uploadActivity, which jump routes to
     * ActivityListActivity.
     */
    public static final String UPLOAD_HD_URL = "rrds://rrds.com?res=user&page=uploadActivity";
    public static final String ATTEN_SUPPLY_URL = "rrds://rrds.com?res=user&page=attenSupply";
    public static final String SERVICE_CENTER_URL = "rrds://rrds.com?res=user&page=serviceCenter";
    public static final String SERVICE_CENTER_MONEY_URL = "rrds://rrds.com?res=user&page=serviceCenterMoney";
    public static final String TEAM_URL = "rrds://rrds.com?res=user&page=team";
    public static final String RADAR_URL = "rrds://rrds.com?res=user&page=radar";
    public static final String APP_LIST_URL = "rrds://rrds.com?res=user&page=appList";
    public static final String LIVE_CODE_URL = "rrds://rrds.com?res=user&page=liveCode";
    public static final String NOTICE_URL = "rrds://rrds.com?res=user&page=notice";
    public static final String SHOP_AUTH_URL = "rrds://rrds.com?res=user&page=shopAuth";
    /**
     * Expects member_id and open_id parameters, which jump copies as plain strings into a
     * RadarTimeInfo without parsing.
     */
    public static final String RADAR_USER_URL = "rrds://rrds.com?res=user&page=radarUser";
    public static final String EMS_MODEL_URL = "rrds://rrds.com?res=user&page=emsModel";
    public static final String PACKAGE_INFO_URL = "rrds://rrds.com?res=user&page=packageInfo";
    public static final String ZZ_AUTH_URL = "rrds://rrds.com?res=user&page=zzAuth";
    public static final String QUALIFICATION_INFO_URL = "rrds://rrds.com?res=user&page=qualificationInfo";
    public static final String BBS_INFO_URL = "rrds://rrds.com?res=user&page=bbsInfo";
    public static final String NAME_CARD_URL = "rrds://rrds.com?res=user&page=nameCard";
    public static final String ACTIVI_DETAIL_URL = "rrds://rrds.com?res=user&page=activiDetail";
    public static final String ACTIVI_VERIFY_URL = "rrds://rrds.com?res=user&page=activiVerify";
    public static final String ALLIANCE_DETAIL_URL = "rrds://rrds.com?res=user&page=allianceDetail";
    public static final String NOTICE_DETAIL_URL = "rrds://rrds.com?res=user&page=noticeDetail";
    public static final String COUPON_LIST_URL = "rrds://rrds.com?res=user&page=couponList";
    public static final String BRAND_MENU_URL = "rrds://rrds.com?res=user&page=brandMenu";
    public static final String CHILD_MANAGER_URL = "rrds://rrds.com?res=user&page=childManager";
    public static final String SELF_PICK_URL = "rrds://rrds.com?res=user&page=selfPick";
    public static final String DELIVERY_URL = "rrds://rrds.com?res=user&page=delivery";
    public static final String CATE_MANAGER_URL = "rrds://rrds.com?res=user&page=cateManager";

    /**
     * Supplies a fresh empty Bundle, so no caller extras are copied; needMain and isLogin pass
     * through unchanged.
     */
    public static void jump(Context context, Uri uri, boolean needMain, boolean isLogin){
        jump(context,uri, new Bundle (), needMain, isLogin);
    }

    /**
     * Keeps the caller's extras but always launches the target alone, because needMain is false;
     * isLogin therefore has no effect here.
     */
    public static void jump(Context context, Uri uri, Bundle bundle){
        jump(context,uri, bundle, false, false);
    }

    /**
     * Simplest form: empty extras and no MainActivity underneath; it goes through the
     * four-argument overload, which is where the empty Bundle is created.
     */
    public static void jump(Context context, Uri uri){
        jump(context,uri, false, false);
    }

    /**
     * Resolves uri to one activity and starts it, in a fixed order: caller extras are copied
     * first, then the branch for page sets the class and may add parsed extras, and only then is
     * the launch mode chosen from needMain and isLogin. Because the whole body sits in one try, a
     * null uri, a null res or a null page under res=user each throw before any start call and only
     * print a stack trace.
     */
    public static void jump(Context context, Uri uri, Bundle bundle, boolean needMain, boolean isLogin){
        try {
            // Logs the full URI before parsing; with a null uri this call is the one that throws,
            // so nothing after it runs.
            Log.d("JumpUtils", "uri 内容：" + uri.toString());
            // getQueryParameter returns the decoded value, or null when the key is absent; for
            // ORDER_URL res is "user" and page is "order".
            final String res = uri.getQueryParameter("res");
            // page is only examined inside the user case, so its absence does not matter for any
            // other res value.
            final String page = uri.getQueryParameter("page");
            // The intent starts without a component; if no branch below calls setClass (unknown
            // res or page), it still reaches the start call at the end, and any exception from
            // that call lands in the outer catch.
            Intent intent = new Intent ();
            // Copied before the branches run, so an extra parsed from the URI, such as
            // extraShopId, overwrites a caller-supplied value under the same key rather than the
            // other way round.
            intent.putExtras(bundle);
            // A switch on a String compares with equals and throws on a null res; only the user
            // case assigns a class.
            switch (res){
                case "user":
                    // The page chain stops at the first exact, case-sensitive match; a value with
                    // no branch falls through all of them and leaves the intent without a class.
                    if(page.equals("order")){
                        intent.setClass(context,OrderListActivity.class);
                    }else if(page.equals("supplyInfo")){
                        //供应链信息
                        try{
                            // Reads shop_id without an emptiness check; a missing or non-numeric
                            // value makes parseInt throw after setClass has already run, so
                            // ShopMarkInfoActivity still opens, just without extraShopId.
                            String shopId = uri.getQueryParameter("shop_id");
                            intent.setClass(context, ShopMarkInfoActivity.class);
                            intent.putExtra("extraShopId", Integer.parseInt(shopId));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("orderDetail")){
                        try{
                            String orderId = uri.getQueryParameter("order_id");
                            intent.setClass(context, OrderDetailActivty.class);
                            // Skips the extra when order_id is absent or empty; a non-numeric
                            // value such as order_id=abc still throws after setClass, giving the
                            // same result: the detail page opens with no extraOrderId.
                            if(!TextUtils.isEmpty(orderId)){
                                intent.putExtra("extraOrderId", Integer.parseInt(orderId));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("setting")){
                        intent.setClass(context,SettingActivity.class);
                    }else if(page.equals("shopInfo")){
                        intent.setClass(context,ShopInfoActivity.class);
                    }else if(page.equals("about")){
                        intent.setClass(context,AboutActivity.class);
                    }else if(page.equals("scanQrcode")){
                        intent.setClass(context,MipcaCaptureActivity.class);
                    }else if(page.equals("waitShop")){
                        intent.setClass(context,WaitShopActivity.class);
                    }else if(page.equals("fans")){
                        intent.setClass(context,FansActivity.class);
                    }else if(page.equals("attentionShop")){
                        intent.setClass(context,AttentionShopActivity.class);
                    }else if(page.equals("inviteShop")){
                        intent.setClass(context,InviteShopActivity.class);
                    }else if(page.equals("wallet")){
                        intent.setClass(context,WalletActivity.class);
                    }else if(page.equals("accumulate")){
                        intent.setClass(context,AccumulatedActivity.class);
                    }else if(page.equals("walletIncome")){
                        intent.setClass(context,NewIncomeActivity.class);
                    }else if(page.equals("recommShop")){
                        intent.setClass(context,RecomeShopActivity.class);
                    }else if(page.equals("withDraw")){
                        intent.setClass(context,WithDrawActivity.class);
                    }else if(page.equals("withDrawList")){
                        intent.setClass(context,WithDrawListActivity.class);
                    }else if(page.equals("setAccount")){
                        intent.setClass(context,SetAccountActivity.class);
                    }else if(page.equals("sendEms")){
                        intent.setClass(context,SendEmsActivity.class);
                    }else if(page.equals("writeEms")){
                        intent.setClass(context,EmsActivity.class);
                    }else if(page.equals("visitor")){
                        intent.setClass(context,VisitorActivity.class);
                    }else if(page.equals("createGoods")){
                        intent.setClass(context,CreateGoodsActivity.class);
                    }else if(page.equals("goodsManage")){
                        intent.setClass(context,GoodsManageActivity.class);
                    }else if(page.equals("saleManage")){
                        intent.setClass(context,SaleManageActivity.class);
                    }else if(page.equals("saleGoodsManage")){
                        //销售商管理
                        try{
                            // status=2 becomes extraType 2; this branch stores the parameter under
                            // extraType while the supplyManage branch stores the same parameter
                            // under extraStatus.
                            String status = uri.getQueryParameter("status");
                            intent.setClass(context,SaleGoodsManageActivity.class);
                            if(!TextUtils.isEmpty(status)){
                                intent.putExtra("extraType", Integer.parseInt(status));
                            }
                        }catch (Exception e){
                            // The class was set before parseInt could throw and is set again here,
                            // so a bad status still opens the page, only without extraType.
                            intent.setClass(context,SaleGoodsManageActivity.class);
                            e.printStackTrace();
                        }
                    }else if(page.equals("supplyManage")){
                        //供应链管理
                        try{
                            // Same shape as saleGoodsManage: an empty status adds nothing, and a
                            // non-numeric one is caught, so the page opens without extraStatus.
                            String status = uri.getQueryParameter("status");
                            intent.setClass(context, SupplyManageActivity.class);
                            if(!TextUtils.isEmpty(status)){
                                intent.putExtra("extraStatus", Integer.parseInt(status));
                            }
                        }catch (Exception e){
                            intent.setClass(context, SupplyManageActivity.class);
                            e.printStackTrace();
                        }
                    }else if(page.equals("distributorManage")){
                        //分销商管理
                        try{
                            // Neither value is checked for emptiness and parseInt(null) throws, so
                            // type=2 with no child_type gives extraType 2 and no extraSelectIndex,
                            // while a missing type gives neither extra.
                            String type = uri.getQueryParameter("type");
                            String childType = uri.getQueryParameter("child_type");
                            intent.setClass(context, DistributorManageActivity.class);
                            intent.putExtra("extraType", Integer.parseInt(type));
                            intent.putExtra("extraSelectIndex", Integer.parseInt(childType));
                        } catch (Exception e){
                            intent.setClass(context, DistributorManageActivity.class);
                            e.printStackTrace();
                        }
                    }else if(page.equals("shopMember")){
                        intent.setClass(context,ShopMemberActivity.class);
                    }else if(page.equals("selectGoods")){
                        intent.setClass(context,SelectGoodsActivity.class);
                    }else if(page.equals("mark")){
                        // The tab is chosen through a static setter on MainActivity rather than an
                        // intent extra, so the value is written before the launch and stays
                        // written even if the start call later throws.
                        MainActivity.setMenuId(R.id.tab_mark);
                        intent.setClass(context,MainActivity.class);
                    }else if(page.equals("vipSet")){
                        intent.setClass(context,VipSetActivity.class);
                    }else if(page.equals("userLevel")){
                        intent.setClass(context,UserLelveActivity.class);
                    }else if(page.equals("pt")){
                        intent.setClass(context,PtManagerActivity.class);
                    }else if(page.equals("help")){
                        intent.setClass(context,HelpActivity.class);
                    }else if(page.equals("uploadActivity")){
                        intent.setClass(context,ActivityListActivity.class);
                    }else if(page.equals("attenSupply")){
                        intent.setClass(context,AttenSupplyActivity.class);
                    }else if(page.equals("serviceCenter")){
                        // No URI parameters are read for this page; the try wraps only setClass,
                        // and the target receives just the caller's bundle extras.
                        try {
                            intent.setClass(context, ServiceCenterActivity.class);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("team")){
                        intent.setClass(context,TeamActivity.class);
                    }else if(page.equals("serviceCenterMoney")){
                        intent.setClass(context,ServiceCenterMoneyActivity.class);
                    }else if(page.equals("radar")){
                        intent.setClass(context,RadarActivity.class);
                    }else if(page.equals("appList")){
                        intent.setClass(context,AppListActivity.class);
                    }else if(page.equals("liveCode")){
                        intent.setClass(context,LiveCodeActivity.class);
                    }else if(page.equals("notice")){
                        try {
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, NoticeActivity.class);
                            // Unlike the detail branches further down, there is no emptiness
                            // check: NOTICE_URL as defined has no id, so parseInt throws after
                            // setClass and NoticeActivity opens with no extraId.
                            intent.putExtra("extraId", Integer.parseInt(id));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("shopAuth")){
                        intent.setClass(context,ShopNewAuthActivity.class);
                    }else if(page.equals("editGoods")){
                        try {
                            //编辑商品
                            String goodsId = uri.getQueryParameter("goods_id");
                            // Shares its class with createGoods; goods_id=15 gives extraGoodsId
                            // 15, while a missing goods_id makes parseInt throw after setClass, so
                            // the intent ends up the same as for createGoods.
                            intent.setClass(context,CreateGoodsActivity.class);
                            intent.putExtra("extraGoodsId", Integer.parseInt(goodsId));
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("radarUser")){
                        //雷达
                        try {
                            String memberId = uri.getQueryParameter("member_id");
                            String openId = uri.getQueryParameter("open_id");
                            intent.setClass(context, TimeListActivity.class);
                            // member_id and open_id are stored as raw strings, possibly null, in a
                            // new RadarTimeInfo that travels as the single extraTimeInfo extra;
                            // nothing is parsed, so missing ids do not stop the launch.
                            RadarTimeListData.RadarTimeInfo info = new RadarTimeListData.RadarTimeInfo();
                            info.member_id = memberId;
                            info.open_id = openId;
                            intent.putExtra("extraTimeInfo", info);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("emsModel")){
                        intent.setClass(context, EmsModelListActivity.class);
                    }else if(page.equals("packageInfo")){
                        //装箱详情
                        try {
                            // This and the detail pages below share one pattern: read id, set the
                            // class, and add the parsed id only when it is non-empty. A missing id
                            // therefore opens the page without an extra, and a non-numeric id is
                            // caught with the same outcome; here the key is extraLogisId.
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, LogisInfoActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                intent.putExtra("extraLogisId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("zzAuth")){
                        //资质认证列表
                        intent.setClass(context, ZZAuthListActivity.class);
                    }else if(page.equals("qualificationInfo")){
                        //资质详情
                        try {
                            // Stores the id under extraId, the same key used by bbsInfo,
                            // activiDetail and notice, whereas packageInfo, allianceDetail and
                            // noticeDetail use page-specific keys.
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, QualificationInfoActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                intent.putExtra("extraId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("bbsInfo")){
                        //资讯详情
                        try {
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, BbsInfoActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                intent.putExtra("extraId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("nameCard")){
                        //名片
                        try {
                            // Reads shop_id like supplyInfo and puts it under the same extraShopId
                            // key, but checks for emptiness first, so a missing shop_id never
                            // reaches parseInt.
                            String shopId = uri.getQueryParameter("shop_id");
                            intent.setClass(context, NameCardActivity.class);
                            if(!TextUtils.isEmpty(shopId)){
                                intent.putExtra("extraShopId", Integer.parseInt(shopId));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("activiDetail")){
                        //活动详情
                        try {
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, FindActiviDetailActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                intent.putExtra("extraId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("activiVerify")){
                        //活动核销
                        intent.setClass(context, ActiviVerifyActivity.class);
                    }else if(page.equals("allianceDetail")){
                        //联盟详情
                        try {
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, AllianceDetailActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                // id=7 reaches AllianceDetailActivity as extraAllianceId 7, not
                                // under the generic extraId key.
                                intent.putExtra("extraAllianceId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("noticeDetail")){
                        // Differs from the notice page in activity, in extra key (extraNoticeId)
                        // and in tolerating an absent id through the emptiness check.
                        try {
                            String id = uri.getQueryParameter("id");
                            intent.setClass(context, NoticeDetailActivity.class);
                            if(!TextUtils.isEmpty(id)){
                                intent.putExtra("extraNoticeId", Integer.parseInt(id));
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    else if(page.equals("couponList")){
                        //优惠券列表
                        try {
                            // This page and the five after it read no URI parameters and differ
                            // only in the class they set.
                            intent.setClass(context, CouponListActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("brandMenu")){
                        //品牌总中心
                        try {
                            intent.setClass(context, BrandMenuActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("childManager")){
                        //子店管理
                        try {
                            intent.setClass(context, ChildManagerActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("selfPick")){
                        //自取列表
                        try {
                            intent.setClass(context, SelfPickActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }else if(page.equals("delivery")){
                        //配送
                        try {
                            intent.setClass(context, DeliveryActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if(page.equals("cateManager")){
                        //分类管理
                        try {
                            intent.setClass(context, CateManagerActivity.class);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Ends the user case; the intent may or may not have a class at this point,
                    // and both outcomes continue to the launch step.
                    break;
                // Any res other than user, including an empty string, leaves the intent without a
                // class.
                default:
                    break;

            }
            // With needMain true, MainActivity is launched beneath the target, so leaving the
            // target returns to it.
            if(needMain){
                Intent intentMain = new Intent (context,MainActivity.class);
                // isLogin matters only on this path; it adds CLEAR_TOP and NEW_TASK to the
                // MainActivity intent, while the target intent gets no flags of its own.
                if(isLogin){
                    intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Order matters: startActivities stacks the array in sequence, so the last
                // element, the target, ends up on top with MainActivity directly beneath it.
                Intent[] intents = {intentMain,intent};
                context.startActivities(intents);
            }else {
                // Without needMain the target starts alone and no flags are added, so isLogin is
                // ignored on this path.
                context.startActivity(intent);
            }
        }catch (Exception e){
            // Failures from the start calls, and from a null uri, res or page, all end here: the
            // trace is printed and the method returns normally, so callers get no signal that
            // nothing opened.
            e.printStackTrace();
        }
    }
}
