/*
 * Wraps the brand owner's sub-account endpoints under /shop/brandsub, plus the invite and upgrade
 * calls. Each method packs its arguments into a map and passes the path, the map and the expected
 * response class to the GET or POST helper inherited from BaseHttpManage. Results come back only
 * through the caller's OnHttpResponseListener, never as return values. The shared instance is
 * reached through getInstance.
 */
package com.dorvonor.shop.http;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.ChildManagerData;
import com.dorvonor.shop.entity.ChildOrderListData;
import com.dorvonor.shop.entity.InviteUrlData;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.entity.SubBuyData;

import java.util.HashMap;
import java.util.Map;

public class BrandHttpManager extends BaseHttpManage {

    /**
     * Created on the first getInstance call from the static application reference inherited from
     * BaseHttpManage; later calls return this same object.
     */
    private static BrandHttpManager mBrandHttpManager;

    public static BrandHttpManager getInstance() {
        if (null == mBrandHttpManager) {
            mBrandHttpManager = new BrandHttpManager(mApplication);
        }
        return mBrandHttpManager;
    }

    public BrandHttpManager(EbsApplication application) {
        super(application);
    }

    /**
     * 子账户管理页面
     *
     * @param mResponse //子账户管理返回
     */
    public void subinfo(OnHttpResponseListener mResponse) {
        requestGetHttp(ChildManagerData.class, HttpUrlUtils.getActionUrl(0, "/shop/brandsub/subinfo"), mResponse);
    }

    /**
     * 子账户申请提交
     *
     * @param mobile
     * @param mResponse
     */
    public void subadd(String mobile, int province, int city, int area, OnHttpResponseListener mResponse) {
        // The area argument is sent under the key district, not area; the three region ids go out
        // as the given ints.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("province", province);
        map.put("city", city);
        map.put("district", area);

        requestPostHttp(map, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/brandsub/subadd"), mResponse);
    }

    /**
     * 获取店铺列表
     *
     * @param mResponse
     */
    public void sublist(int page, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // Page size is fixed at 10 here. The map goes to HttpUrlUtils.getParamActionUrl together
        // with the action URL rather than into a POST body.
        map.put("page_size", 10);

        requestGetHttp(ShopListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/brandsub/sublist"), map), mResponse);
    }

    /**
     * 获取申请待处理列表
     *
     * @param page
     * @param mResponse
     */
    public void subverifylist(int page, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("page_size", 10);

        requestGetHttp(ShopListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/brandsub/subverifylist"), map), mResponse);
    }

    /**
     * 审核子账户
     *
     * @param type
     * @param brandid ： 申请id
     * @param mResponse
     */
    public void authChildShop(int type, int brandid, OnHttpResponseListener mResponse) {
        // Only type 0 refuses; every other value, for example 1 or -1, selects subagree. Both
        // endpoints take the same shop_brand_apply_id body.
        String action = type == 0 ? "/shop/brandsub/subrefuse" : "/shop/brandsub/subagree";
        Map<String, Object> map = new HashMap<>();
        map.put("shop_brand_apply_id", brandid);

        requestPostHttp(map, BaseEntity.class, HttpUrlUtils.getActionUrl(0, action), mResponse);
    }

    /**
     * 邀请码
     *
     * @param mResponse
     */
    public void invitebill(OnHttpResponseListener mResponse) {
        // Posts a null map because no parameters are sent; the reply is parsed as InviteUrlData.
        requestPostHttp(null, InviteUrlData.class, HttpUrlUtils.getActionUrl(0, "/shop/brand/invitebill"), mResponse);
    }

    /**
     * 子账户订单
     *
     * @param start
     * @param end
     */
    public void shoporder(String start, String end, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // Start and end strings are forwarded unchanged, so the caller owns their format.
        map.put("start_time", start);
        map.put("end_time", end);
        requestPostHttp(map, ChildOrderListData.class, HttpUrlUtils.getActionUrl(0, "/shop/brandsub/shoporder"), mResponse);

    }

    /**
     * 购买子账户
     */
    public void subbuy(int subNum, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        map.put("buy_num", subNum);
        requestPostHttp(map, SubBuyData.class, HttpUrlUtils.getActionUrl(0, "/shop/brandsub/subbuy"), mResponse);
    }

    /**
     * 升级品牌商
     *
     * @param mResponse
     */
    public void upgrade(OnHttpResponseListener mResponse) {
        // Parses the reply into SubBuyData, the same class subbuy uses.
        requestPostHttp(null, SubBuyData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/upgrade"), mResponse);
    }


}
