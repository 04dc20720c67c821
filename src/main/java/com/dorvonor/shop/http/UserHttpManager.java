/*
 * Builds the account, shop, membership and visitor-log requests of the shop app. Each request goes
 * to the inherited requestPostHttp, requestGetHttp or requestBaseEntity, together with the entity
 * class the reply is parsed into. Every method fills a fresh parameter map, resolves its path with
 * HttpUrlUtils.getActionUrl(0, ...) and returns at once, leaving the outcome to the
 * OnHttpResponseListener. Paged list calls fix page_size at 10 and send the caller's page as
 * given, and optional text filters are added only when non-empty. Callers reach the methods
 * through the single shared instance from getInstance.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.auth.AuthInfoData;
import com.dorvonor.shop.entity.AttentionQrcodeData;
import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.LevelData;
import com.dorvonor.shop.entity.LiveCodeData;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.entity.ShopAuthData;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.entity.VerifyCodeData;
import com.dorvonor.shop.entity.VipSetData;
import com.dorvonor.shop.entity.VipVisitorListData;
import com.dorvonor.shop.entity.VisitorStatData;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.JPushHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class UserHttpManager extends BaseHttpManage {
    /**
     * Single shared instance, created lazily by getInstance and then reused.
     */
    private static UserHttpManager userHttpManager;

    private UserHttpManager(EbsApplication mApplication) {
        super(mApplication);
    }

    public static UserHttpManager getInstance() {
        if (userHttpManager == null) {
            // Built from the mApplication inherited from BaseHttpManage; later calls skip
            // construction and return this same object.
            userHttpManager = new UserHttpManager(mApplication);
        }
        return userHttpManager;
    }

    /**
     * 獲取驗證碼
     * @param mobile
     * @param listener
     */
    public void getVerifyCode(String mobile, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // Only the mobile number is sent; the reply is parsed into VerifyCodeData, and the code
        // the user receives is later passed to login as sms_str.
        requestPostHttp(params, VerifyCodeData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/sendsms"), listener);
    }

    /**
     * 登录
     * @param mobile 手機號
     * @param smsStr 驗證碼
     * @param listener 回調
     */
    public void login(String mobile, String smsStr, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_str", smsStr);
        // The push device id is sent with the mobile number and SMS code, and refresToken sends
        // the same value, so both calls report the same device.
        params.put("device_no", JPushHelper.getDevicesId());
        requestPostHttp(params, LoginData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/login"), listener);
    }

    /**
     * 登出
     * @param listener
     */
    public void logout(OnHttpResponseListener listener) {
        String url = HttpUrlUtils.getActionUrl(0, "/shop/shop/logout");
        // Unlike the other calls, this one goes through requestBaseEntity with an empty parameter
        // map; the leading 1 is passed through unchanged.
        requestBaseEntity(1, new HashMap<String, String>(), url, listener);
    }

    /**
     * 刷新token
     * @param listener
     */
    public void refresToken(OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("device_no", JPushHelper.getDevicesId());
        // Answers with LoginData, the same type login parses, so the caller can handle a refreshed
        // token like a fresh login result.
        requestPostHttp(params, LoginData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/createtoken"), listener);
    }

    /**
     * 我的页面数据
     * @param listener
     */
    public void getUserData(OnHttpResponseListener listener) {
        requestGetHttp(LoginData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/index"), listener);
    }

    /**
     * 获取关注二维码
     * @param listener
     */
    public void getAttentionCode(OnHttpResponseListener listener) {
        requestGetHttp(AttentionQrcodeData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/attention"), listener);
    }

    /**
     * 获取小铺信息
     * @param listener
     */
    public void getShopInfo(OnHttpResponseListener listener) {
        requestGetHttp(ShopInfoData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopinfo"), listener);
    }

    /**
     * 更新小鋪信息
     * @param params
     */
    public void updateShopInfo(Map<String, Object> params, OnHttpResponseListener listener) {
        // The caller's map is sent as is; no fields are added or checked here, and the reply is
        // parsed only as the generic BaseEntity.
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopedit"), listener);
    }

    /**
     * 小铺认证信息
     * @param listener
     */
    public void getShopAuthData(OnHttpResponseListener listener) {
        requestGetHttp(ShopAuthData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopauthinfo"), listener);
    }

    /**
     * 获取店下信息
     * @param listener
     */
    public void shopinauthinfo(OnHttpResponseListener listener) {
        requestGetHttp(AuthInfoData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopinauthinfo"), listener);
    }

    /**
     * 编辑店下信息
     * @param params
     * @param listener
     */
    public void shopinauthedit(Map<String, Object> params, OnHttpResponseListener listener){
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopinauthedit"), listener);

    }

    /**
     * 编辑允许更新小铺信息
     * @param params
     * @param listener
     */
    public void updateShopAuthData(Map<String, Object> params, OnHttpResponseListener listener) {
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/my/shopauthedit"), listener);
    }

    /**
     * 粉丝列表
     * @param page
     * @param listener
     */
    public void getFansList(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // The GET calls take no parameter map, so page and page_size are folded into the URL by
        // getParamActionUrl before the request.
        String url = HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/fanslist"), params);
        if (page == 1) {
            requestGetHttp(FansListData.class, url, listener);
        } else {
            requestGetHttp(FansListData.class, url, listener);
        }
    }

    /**
     * 获取vip会员信息
     * @param page
     * @param listener
     */
    public void vipData(int page, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // is_buy 1 selects members on the same /shop/shop/member endpoint that visitorData calls
        // with is_buy 0.
        params.put("is_buy",1);
        requestPostHttp(params, VipVisitorListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/member"), listener);
    }

    /**
     * 获取游客信息
     * @param page
     * @param listener
     */
    public void visitorData(int page,int dateType, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        params.put("is_buy",0);
        // Collects a two-element [start, end] range, which is sent below as JSON text under
        // u_time.
        JSONArray jsonArray=new JSONArray();
        if(dateType==0){//昨天日期
            // Yesterday: with a current value T from getCurDateTime(), the start is T minus
            // 24*3600 = 86400 and the end is T minus 1, so the range is T-86400 to T-1.
            String start_data=ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",ComputingTime.getCurDateTime()-24*3600);

            String end_data=ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",ComputingTime.getCurDateTime()-1);
            try {
                jsonArray.put(start_data);
                jsonArray.put(end_data);
            }catch (Exception e){

            }


        }else if(dateType==1){//今天日期
            // Today: the range runs from the current value T to T+86399, the mirror of the
            // yesterday window.
            String start_data=ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",ComputingTime.getCurDateTime());

            String end_data=ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",ComputingTime.getCurDateTime()+24*3600-1);
            try {
                jsonArray.put(start_data);
                jsonArray.put(end_data);
            }catch (Exception e){

            }
        }else{//本月
            // Any dateType other than 0 or 1 means this month; the start pattern writes 01 and
            // 00:00:00 literally, so only the year and month vary with the current time.
            String start_data=ComputingTime.getInitTime("yyyy-MM-01 00:00:00",ComputingTime.getCurDateTime());

            // The month range ends at the same T+86399 used for today.
            String end_data=ComputingTime.getInitTime("yyyy-MM-dd HH:mm:ss",ComputingTime.getCurDateTime()+24*3600-1);
            try {
                jsonArray.put(start_data);
                jsonArray.put(end_data);
            }catch (Exception e){

            }
        }
        // The range goes out as one JSON array string, not as two separate fields.
        params.put("u_time",jsonArray.toString());



        requestPostHttp(params, VipVisitorListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/member"), listener);
    }


    /**
     * 邀請店鋪
     * @param page 當前頁
     * @param title 店鋪名稱
     * @param listener
     */
    public void getInviteShop(int page, String title, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // TextUtils.isEmpty is true for both null and "", so a blank title leaves the key out
        // entirely.
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        requestGetHttp(ShopListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/myinvite"), params), listener);
    }


    /**
     * 合作店铺 OR 简介店铺
     * @param type 0合作店铺 1简介店铺
     * @param page
     * @param title 店鋪名稱
     * @param listener
     */
    public void partnershop(int type, int page, String title, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        // 0 and 1 are the documented values; any other value is passed through unchecked.
        params.put("type", type);
        params.put("page", page);
        params.put("page_size", 10);
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        }
        requestGetHttp(ShopListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/partnershop"), params), listener);
    }


    /**
     * 获取vip设置信息
     * @param listener
     */
    public void memberlevel(OnHttpResponseListener listener){
        requestGetHttp(VipSetData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/memberlevel"), listener);
    }

    /**
     * 编辑会员设置
     * @param params
     * @param if_commission
     * @param listener
     */
    public void editmemberlevel(Map<String, Object> params, int if_commission, OnHttpResponseListener listener){
        // -1 means leave if_commission out. Any other value is written into the caller's own map
        // before it is sent, so the caller still sees the added key afterwards.
        if (if_commission != -1) {
            params.put("if_commission", if_commission);
        }
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/my/editmemberlevel"), listener);
    }

    /**
     * vip介绍
     * @param listener
     */
    public void levelDes(OnHttpResponseListener listener){
        requestGetHttp(LevelData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/level"), listener);
    }

    /**
     * 获取直播吗信息
     * @param listener
     */
    public void livecodeinfo(OnHttpResponseListener listener){
        requestGetHttp(LiveCodeData.class, HttpUrlUtils.getActionUrl(0, "/shop/livecode/livecodeinfo"), listener);
    }

    /**
     * 保存直播码
     * @param params
     * @param listener
     */
    public void savelivecode(Map<String, Object> params, OnHttpResponseListener listener){
        requestPostHttp(params, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/livecode/savelivecode"), listener);
    }


    /**
     * 客户雷达接口
     * @param page
     * @param open_id 微信open_id
     * @param member_id 微信店下会员id
     * @param listener
     */
    public void visitorTimeInfo(int page, String open_id, String member_id, String goods_id, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // open_id, member_id and goods_id are each optional and added only when non-empty, so any
        // mix of them narrows the radar list.
        if (!TextUtils.isEmpty(open_id)) {
            params.put("open_id", open_id);
        }
        if (!TextUtils.isEmpty(member_id)) {
            params.put("member_id", member_id);
        }
        if (!TextUtils.isEmpty(goods_id)) {
            params.put("goods_id", goods_id);
        }
        requestPostHttp(params, RadarTimeListData.class, HttpUrlUtils.getActionUrl(0, "/shop/log/member/list"), listener);
    }

    /**
     * 获取商品浏览记录
     * @param page
     * @param start_time 開始時間
     * @param end_time 結束時間
     * @param title 商品名字
     * @param listener
     */
    public void logGoods(int page, String start_time, String end_time, String title, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size",10);
        // The two time bounds and the title are independent optional filters; each is sent only
        // when non-empty.
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time",start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time",end_time);
        }
        if (!TextUtils.isEmpty(title)) {
            params.put("title",title);
        }
        requestPostHttp(params, GoodsListData.class, HttpUrlUtils.getActionUrl(0, "/shop/log/goods"), listener);
    }

    /**
     * 獲取游客訪問列表
     * @param page
     * @param start_time
     * @param end_time
     * @param member_name 游客名字
     * @param listener
     */
    public void logVisitor(int page, String start_time, String end_time, String member_name, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size",10);
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time",start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time",end_time);
        }
        if (!TextUtils.isEmpty(member_name)) {
            params.put("member_name",member_name);
        }
        // Answers with RadarTimeListData like visitorTimeInfo, but from /shop/log/member rather
        // than its /list sub-path.
        requestPostHttp(params, RadarTimeListData.class, HttpUrlUtils.getActionUrl(0, "/shop/log/member"), listener);
    }

    /**
     * 客户雷达頂部統計
     * @param start_time 開始時間
     * @param end_time 結束時間
     * @param listener
     */
    public void radarVisitorStat(String start_time, String end_time, OnHttpResponseListener listener){
        Map<String, Object> params = new HashMap<>();
        // There is no paging here; with both times empty, the request goes out with an empty map.
        if (!TextUtils.isEmpty(end_time)) {
            params.put("end_time",end_time);
        }
        if (!TextUtils.isEmpty(start_time)) {
            params.put("start_time",start_time);
        }
        requestPostHttp(params, VisitorStatData.class, HttpUrlUtils.getActionUrl(0, "/shop/log/member/stat"), listener);
    }
}
