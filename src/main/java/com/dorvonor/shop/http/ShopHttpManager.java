/*
 * Collects the shop-side endpoints: fans and follows, orders and refunds, shipping, activities,
 * partner and distribution lists, supplier settings, banners, notices, and pickup stores with
 * their delivery settings. Each method fills a parameter map, picks the entity class that the
 * response is decoded into, and calls requestPostHttp, or requestGetHttp with the parameters
 * encoded into the URL by getParamActionUrl. A few methods only choose between endpoints:
 * fxGyHeadData and fxGyBodyData pick the retailer or supplier variant by role, and storeAddEdit
 * picks add or edit. The single instance is created lazily through getInstance, and the private
 * constructor keeps other code from making more.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.ActivityDetailData;
import com.dorvonor.shop.entity.ActivityInfoData;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.entity.ChangeShopListData;
import com.dorvonor.shop.entity.DeliveryInfoData;
import com.dorvonor.shop.entity.DisShopMemberData;
import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.FxTopData;
import com.dorvonor.shop.entity.LbBannerData;
import com.dorvonor.shop.entity.LogisData;
import com.dorvonor.shop.entity.LogisListData;
import com.dorvonor.shop.entity.MessageListData;
import com.dorvonor.shop.entity.MsgCountData;
import com.dorvonor.shop.entity.OrderInfoData;
import com.dorvonor.shop.entity.OrderListData;
import com.dorvonor.shop.entity.PackageListData;
import com.dorvonor.shop.entity.RefundData;
import com.dorvonor.shop.entity.SendEmsListData;
import com.dorvonor.shop.entity.ServiceCenterData;
import com.dorvonor.shop.entity.ShopInfoData;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.entity.ShopRankListData;
import com.dorvonor.shop.entity.ShopSaleSetData;
import com.dorvonor.shop.entity.StoreInfoData;
import com.dorvonor.shop.entity.StoreListData;
import com.dorvonor.shop.notice.GzhQrcodeData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopHttpManager extends BaseHttpManage {

    /**
     * Set once by getInstance and reused afterwards.
     */
    private static ShopHttpManager shopHttpManager;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ShopHttpManager(EbsApplication mApplication) {
        super(mApplication);
    }

    public static ShopHttpManager getInstance() {
        if (shopHttpManager == null) {
            shopHttpManager = new ShopHttpManager(mApplication);
        }
        return shopHttpManager;
    }

    /**
     * 粉丝列表
     *
     * @param page
     * @param listener
     */
    public void shopFollowList(int page, OnHttpResponseListener listener) {
        // For GET calls the map does not go in a body; getParamActionUrl folds page and page_size
        // into the URL built by getActionUrl.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        requestGetHttp(FansListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/followlist"), params),
                listener);
    }


    /**
     * 关注/取消关注店铺
     *
     * @param follow_type      关注类型
     * @param follow_shop_id   被关注的店铺id
     * @param listener
     */
    public void followShop(int follow_type, String follow_shop_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // follow_type selects following or unfollowing; the shop id is sent as a string.
        params.put("follow_type", follow_type);
        params.put("follow_shop_id", follow_shop_id);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/shop/follow"), listener);
    }

    /**
     * 我的订单列表接口
     */
    public void orderList(int page, int status, int is_refund, String order_sn, OnHttpResponseListener
            listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // -1 means "no filter" for status and is_refund, and order_sn is skipped when empty. For
        // example, orderList(2, -1, 0, "", l) sends page=2, page_size=10 and is_refund=0 only.
        if (status != -1) params.put("status", status);
        if (is_refund != -1) params.put("is_refund", is_refund);
        if (!TextUtils.isEmpty(order_sn)) params.put("order_sn", order_sn);

        requestPostHttp(params, OrderListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/list"), listener);
    }

    /**
     * 我的订单详情接口
     */
    public void orderInfo(int orderId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        requestPostHttp(params, OrderInfoData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/detail"), listener);
    }

    /**
     * 订单地址修改
     */
    public void addressedit(int order_id, int province, int city, int district,
                            String address, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", address);
        // The response is decoded as OrderInfoData, the same class orderInfo uses.
        requestPostHttp(params, OrderInfoData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/addressedit"), listener);
    }

    /**
     * 物流-物流包裹列表
     *
     * @param orderId
     * @param listener
     */
    public void logisList(int orderId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        requestPostHttp(params, LogisListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/package"), listener);
    }

    /**
     * 物流-物流信息
     *
     * @param packageId
     * @param listener
     */
    public void logisInfo(int packageId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", packageId);
        requestPostHttp(params, LogisData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/package/view"), listener);
    }


    /**
     * 物流 公司
     *
     * @param packageInfo
     * @param listener
     */
    public void getPackageData(String packageInfo, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The caller's packageInfo goes to the server under the key code.
        params.put("code", packageInfo);
        requestPostHttp(params, PackageListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/express"), listener);
    }

    /**
     * 获取 订单发货详情
     */
    public void sendEmsInfo(int orderId, OnHttpResponseListener listener) {
        // Returns what the shipping screen needs for an order before sendEms is called.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        requestPostHttp(params, SendEmsListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/post/detail"), listener);
    }

    /**
     * 发货 接口
     */
    public void sendEms(int orderId, Map<Integer, Integer> ids, String package_id,
                        String logis_no, int is_post, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        //物流ID
        if (is_post == 1) {
            params.put("logis_id", package_id);
            //物流运单号
            params.put("logis_no", logis_no);
        }
        //是否发货
        params.put("is_post", is_post);
        //包裹商品id列表

        try {
            // Only the keys of ids are sent; the map's values are ignored. For keys 5 and 9 the
            // field becomes "[5,9]", in the order the map's key set iterates.
            JSONArray array = new JSONArray();
            Iterator<Integer> it = ids.keySet().iterator();
            while (it.hasNext()) {
                Integer key = it.next();
                array.put(key);
            }
            // The id list travels as one form field that holds a JSON array string. If ids is
            // null, the catch absorbs the exception and the request is sent without
            // order_item_ids.
            params.put("order_item_ids", array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/send"), listener);
    }

    /**
     * 商家首页 接口
     *
     * @param shopId
     * @param listener
     */
    public void shopDetail(int shopId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("shop_id", shopId);
        requestPostHttp(params, ShopInfoData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/shop/detail"), listener);
    }

    /**
     * 订单退款详情接口
     *
     * @param order_item_id
     * @param listener
     */
    public void refundDetail(int order_item_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_item_id", order_item_id);
        requestPostHttp(params, RefundData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/refund/detail"), listener);
    }

    /**
     * 退货审核接口
     *
     * @param refundId 退货id
     * @param is_pass  是否同意
     * @param address  收货地址
     * @param reason   拒绝原因
     */
    public void refundCheck(int refundId, int is_pass, String address, String reason,
                            OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("refund_id", refundId);
        params.put("is_pass", is_pass);
        // address and reason are always put, whether or not the refund is approved, so the caller
        // supplies both even if one is empty.
        params.put("address", address);
        params.put("reason", reason);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/order/refund/check"), listener);
    }

    /**
     * 首页-活动列表
     *
     * @param page
     * @param listener
     */
    public void activitylist(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // A paged GET; page and page_size are encoded into the URL.
        requestGetHttp(ActivityInfoData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/activitylist"), params),
                listener);
    }

    /**
     * 首页-活动信息
     *
     * @param activityId
     * @param listener
     */
    public void activityinfo(int activityId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_id", activityId);
        // activity_id goes in the query string, not a body.
        requestGetHttp(ActivityDetailData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/activityinfo"), params),
                listener);
    }

    /**
     * 推广-我的合伙人列表接口
     *
     * @param page     页数
     * @param listener
     */
    public void shopPartner(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // Partner list, also paged at 10 per page through the query string.
        requestGetHttp(DisShopMemberData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/partner"), params),
                listener);
    }

    /**
     * 等待开店-列表接口
     *
     * @param page
     * @param listener
     */
    public void waitopenlist(int page, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", 10);
        // Decoded as ShopListData, the class that shopList and the distribution lists also use.
        requestGetHttp(ShopListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/waitopenlist"), params),
                listener);
    }

    /**
     * 供应商设置
     */
    public void suppliersetinfo(OnHttpResponseListener listener) {
        // Without parameters this reads the current shop's own supplier settings.
        requestGetHttp(ShopSaleSetData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/market/suppliersetinfo"), listener);
    }

    public void otherSuppliersetinfo(int shopId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The same endpoint as suppliersetinfo, but s_shop_id asks for another shop's settings.
        params.put("s_shop_id", shopId);
        requestGetHttp(ShopSaleSetData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/market/suppliersetinfo"), params),
                listener);
    }

    /**
     * 供应商设置提交
     */
    public void suppliersetedit(Map<String, Object> params, OnHttpResponseListener listener) {
        // The caller's map is posted unchanged, so its keys must match what the endpoint expects.
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/market/suppliersetedit"), listener);
    }

    /**
     * retailerinfo
     * 信息统计 零售商
     */
    public void retailerinfo(OnHttpResponseListener listener) {
        requestGetHttp(FxTopData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/supplier/retailerinfo"), listener);
    }

    /**
     * supplierinfo
     * 信息统计 供应商
     */
    public void supplierinfo(OnHttpResponseListener listener) {
        requestGetHttp(FxTopData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/supplier/supplierinfo"), listener);
    }

    /**
     * 分销-供应 头部数据
     *
     * @param type        分销的角色 1 零售商 其他 供应商
     * @param listener
     */
    public void fxGyHeadData(int type, OnHttpResponseListener listener) {
        // Only 1 selects the retailer view; every other role value, including 0 and negatives,
        // falls through to the supplier view.
        if (type == 1) {
            //零售商
            retailerinfo(listener);
        } else {
            //供应商
            supplierinfo(listener);
        }
    }

    /**
     * 分销-供应 body列表数据
     *
     * @param type        分销的角色 1 零售商 其他 供应商
     * @param page        分页页数
     * @param show_recent 1全部 2近期访问 3、4按审核状态查询
     * @param status      审核状态
     * @param listener
     */
    public void fxGyBodyData(int type, int page, int show_recent, int status, OnHttpResponseListener listener) {
        // Uses the same role split as fxGyHeadData, forwarding page, show_recent and status
        // unchanged.
        if (type == 1) {
            //零售商
            requestFxShopList(page, show_recent, status, listener);
        } else {
            //供应商
            requestSuppliersList(page, show_recent, status, listener);
        }
    }

    public void requestFxShopList(int page, int show_recent, int status, OnHttpResponseListener listener) {
        // No page_size is sent here, so the server's default page size applies.
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String action_url = "";
        // 1 and 2 pick list endpoints that take no status. 3 and 4 share one endpoint and add
        // status. Any other show_recent leaves the path empty, and the GET is still sent with only
        // page.
        switch (show_recent) {
            case 1:
                //-》零售商套餐-》我的零售商
                action_url = "/shop/supplier/retailers";
                break;

            case 2:
                //-》零售商套餐-》近期访问零售商
                action_url = "/shop/supplier/retailercare";
                break;

            case 3:
            case 4:
                //按审核状态查询  零售商
                params.put("status", status);
                action_url = "/shop/supplier/retailerverify";
                break;

        }
        requestGetHttp(ShopListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, action_url), params),
                listener);
    }

    public void requestSuppliersList(int page, int show_recent, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        String action_url = "";
        // Mirrors requestFxShopList, but uses the supplier endpoints for the same show_recent
        // values.
        switch (show_recent) {
            case 1:
                //-》供应商套餐-》我的供应商
                action_url = "/shop/supplier/suppliers";
                break;

            case 2:
                //-》供应商套餐-》近期访问供应商
                action_url = "/shop/supplier/suppliercare";
                break;

            case 3:
            case 4:
                //按审核状态查询  供应商
                params.put("status", status);
                action_url = "/shop/supplier/suppliercareverify";
                break;

        }
        requestGetHttp(ShopListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, action_url), params),
                listener);
    }

    /**
     * 审核分销信息
     */
    public void verifyapply(int shop_distribution_id, int status, OnHttpResponseListener listener) {
        // Approves or rejects one distribution application, identified by shop_distribution_id.
        Map<String, Object> params = new HashMap<>();
        params.put("shop_distribution_id", shop_distribution_id);
        params.put("status", status);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/market/verifyapply"), listener);
    }

    public void shopList(int page, String shop_name, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // shop_name is always put, even when null or empty, unlike the optional title in the
        // group-buy list.
        params.put("shop_name", shop_name);
        params.put("page_size", 10);

        requestPostHttp(params, ShopListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/shop/list"), listener);
    }

    /**
     * 上架来源店铺的全部商品
     *
     * @param id       来源店铺id
     * @param listener
     */
    public void upall(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Sends only the source shop id; the server lists that shop's goods in one call.
        params.put("from_shop_id", id);

        requestPostHttp(params, ShopListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/upall"), listener);
    }


    /**
     * 提交轮播图
     * banner_info_json
     */
    public void saveshopbanner(String banner_info_json, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // The caller serializes the banners; the string is posted as-is.
        params.put("banner_info_json", banner_info_json);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/my/saveshopbanner"), listener);
    }

    /**
     * 轮播图列表
     */
    public void shopbannerlist(OnHttpResponseListener listener) {
        requestGetHttp(LbBannerData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/my/shopbannerlist"), listener);
    }

    /**
     * 分销-零售 服务中心
     */
    public void scAgent(OnHttpResponseListener listener) {
        requestGetHttp(ServiceCenterData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/stat/agent"), listener);
    }

    /**
     * 获取所有行业  分类
     */
    public void authindustryall(OnHttpResponseListener listener) {
        requestGetHttp(CateListData.class,
                HttpUrlUtils.getActionUrl(0, "/comm/shopauth/authindustryall"), listener);
    }

    /**
     * 获取所有地区
     */
    public void authregionall(OnHttpResponseListener listener) {
        requestGetHttp(CateListData.class,
                HttpUrlUtils.getActionUrl(0, "/comm/shopauth/authregionall"), listener);
    }

    /**
     * 获取开户行列表
     */
    public void authbanklist(int parent_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // parent_id selects which level of the bank list is returned, so callers can walk it level
        // by level.
        params.put("parent_id", parent_id);
        requestGetHttp(CateListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/comm/shopauth/authbanklist"), params),
                listener);
    }

    public void noticeMsgCount(OnHttpResponseListener listener) {
        // A GET with no parameters that returns notice counts as MsgCountData.
        requestGetHttp(MsgCountData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/notice/stat"), listener);
    }

    /**
     * 消息列表
     */
    public void noticeList(int page, int types, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // No page_size is sent; types chooses the notice category.
        params.put("page", page);
        params.put("types", types);
        requestPostHttp(params, MessageListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/notice/list"), listener);
    }

    /**
     * 全部消息已读
     */
    public void readall(int types, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Marks every notice of the given types as read in one call, while setMsgRead handles a
        // single notice_id.
        params.put("types", types);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/notice/readall"), listener);
    }

    /**
     * 消息已读
     */
    public void setMsgRead(int notice_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("notice_id", notice_id);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/notice/read"), listener);
    }

    /**
     * 获取公众帐号二维码
     *
     * @param listener
     */
    public void getGzhQrcode(OnHttpResponseListener listener) {
        requestGetHttp(GzhQrcodeData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/auth/ewm"), listener);
    }

    /**
     * 成交额排行
     */
    public void shopTradeTop(int pageSize, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // Only page_size is sent, with no page, so the caller chooses how many top entries come
        // back.
        params.put("page_size", pageSize);
        requestGetHttp(ShopRankListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/tradetop"), params),
                listener);
    }

    /**
     * 门店-自取-启用/关闭
     *
     * @param status         状态
     * @param is_open_delete 类型
     * @param listener
     */
    public void pickOnOff(int status, int is_open_delete, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        // The is_open_delete argument is sent under the key types, not under its own name.
        params.put("types", is_open_delete);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/onoff"), listener);
    }

    /**
     * 门店-自取 添加or修改
     *
     * @param type   2修改，其他为添加
     * @param params
     * @param listener
     */
    public void storeAddEdit(int type, Map<String, Object> params, OnHttpResponseListener listener) {
        String action_url = "/shop/store/add";
        // Any type other than 2, including 0 or 1, posts to the add endpoint.
        if (type == 2) action_url = "/shop/store/edit";
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, action_url), listener);
    }

    /**
     * 门店-自取 列表
     */
    public void storeList(OnHttpResponseListener listener) {
        // Posts with a null map, leaving it to requestPostHttp how a request with no parameters is
        // sent.
        requestPostHttp(null, StoreListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/list"), listener);
    }

    /**
     * 门店-自取 删除
     *
     * @param store_id
     * @param listener
     */
    public void storeDelete(int store_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", store_id);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/delete"), listener);
    }

    /**
     * 门店-自取 详情
     *
     * @param store_id
     * @param listener
     */
    public void storeDetail(int store_id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", store_id);
        requestPostHttp(params, StoreInfoData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/detail"), listener);
    }

    /**
     * 门店-包邮-自定修改
     */
    public void deliveryEdit(int store_id, JSONObject delivery_setting, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("store_id", store_id);
        // The setting object becomes a JSON string field. A null delivery_setting throws here,
        // before any request is queued.
        params.put("delivery_setting", delivery_setting.toString());
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/delivery/edit"), listener);
    }

    /**
     * 门店-包邮
     */
    public void deliveryInfo(OnHttpResponseListener listener) {
        // Reads the current delivery settings that deliveryEdit writes back.
        requestGetHttp(DeliveryInfoData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/store/delivery"), listener);
    }

    /**
     * 切换用户店铺列表接口
     */
    public void userShoplist(OnHttpResponseListener listener) {
        requestGetHttp(ChangeShopListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/my/shoplist"), listener);
    }

    /**
     * 切换用户店铺
     */
    public void changeshop(int id, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        // id is an entry from the list returned by userShoplist.
        params.put("id", id);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/my/changeshop"), listener);
    }

}
