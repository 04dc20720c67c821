/*
 * Wraps the shop backend's goods, marketing, SKU rule, goods template, qualification, coupon and
 * order endpoints as one-call methods, reached through the lazily created singleton from
 * getInstance. Most methods put their arguments into a map, build the endpoint URL with
 * HttpUrlUtils.getActionUrl, and hand the map, the entity class to parse into and the caller's
 * listener to the inherited requestPostHttp or requestGetHttp. GET calls that take arguments first
 * append the map to the URL as a key-sorted query string. Two methods put their own listener
 * between the request and the caller: getGoodsInfo adds selected SKU tags to the parsed goods
 * detail, and downupmarket catches one error code to show a dialog.
 */
package com.dorvonor.shop.http;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.AddRuleData;
import com.dorvonor.shop.entity.BaseIdData;
import com.dorvonor.shop.entity.BaseStringData;
import com.dorvonor.shop.entity.CouponCodeData;
import com.dorvonor.shop.entity.CouponInfoData;
import com.dorvonor.shop.entity.CouponListData;
import com.dorvonor.shop.entity.EmsModelDetailData;
import com.dorvonor.shop.entity.EmsModelListData;
import com.dorvonor.shop.entity.GoodsBillData;
import com.dorvonor.shop.entity.GoodsInfoData;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.MarkBannerData;
import com.dorvonor.shop.entity.QualificationData;
import com.dorvonor.shop.entity.QualificationInfoData;
import com.dorvonor.shop.entity.QualificationListData;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsHttpManager extends BaseHttpManage{
    private static GoodsHttpManager goodsHttpManager;
    private GoodsHttpManager(EbsApplication application){
        super(application);
    }
    /**
     * Builds the instance from the mApplication field on the first call and returns that same
     * object on every later call.
     */
    public static GoodsHttpManager getInstance(){
        if(goodsHttpManager == null){
            goodsHttpManager = new GoodsHttpManager(mApplication);
        }
        return goodsHttpManager;
    }
    /**
     * 商品添加
     */
    public void addGoods(Map<String,Object> paramMap, final OnHttpResponseListener listener){
        // Sends the caller's map unchanged as the POST body; the reply is parsed only into
        // BaseEntity, so callers get the error code but no goods data.
        String goodsAddUrl = HttpUrlUtils.getActionUrl(0,"/shop/good/add");

        requestPostHttp(paramMap, BaseEntity.class, goodsAddUrl, listener);
    }
    /**
     * 商品编辑
     */
    public void editGoods(Map<String,Object> paramMap, final OnHttpResponseListener listener){
        // Same body handling as addGoods but against the edit endpoint; no id is added here, so
        // the goods to edit must be named inside paramMap.
        String goodsAddUrl = HttpUrlUtils.getActionUrl(0,"/shop/good/edit");

        requestPostHttp(paramMap, BaseEntity.class, goodsAddUrl, listener);
    }

    /**
     * 请求营销中的商品
     */
    public void getMarkSearch(int pagePosition,int type1, int type2, int type3,int shopId,String title,final OnHttpResponseListener listener){
        // All seven fields are always put, title included even when null or empty, unlike the list
        // methods below that leave out an empty title; page size is fixed at 10.
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("page", pagePosition);
        paramMap.put("page_size", 10);
        paramMap.put("cat_big_id", type1);
        paramMap.put("cat_middle_id", type2);
        paramMap.put("cat_small_id", type3);
        paramMap.put("shop_id", shopId);
        paramMap.put("title", title);

        requestPostHttp(paramMap, GoodsListData.class, HttpUrlUtils.getActionUrl(0,"/shop/good/market")
                , listener);
    }
    /**
     * 获取商品列表（商品管理）,默认每页10条
     *
     * @param pagePosition 页码，从1开始
     */
    public void getGoodsManagerList(int pagePosition, int status,int status1,int orderStatus,String title,int of_alliance,final OnHttpResponseListener listener){

        // Delegates with page size 10; status, status1 and orderStatus fill the long overload's
        // status, goodsType and marketStatus slots, so status1 is sent as goods_type and
        // orderStatus as is_market.
        getGoodsManagerList(pagePosition,10,status,status1,orderStatus,title,of_alliance,listener);
    }
    public void getGoodsManagerList(int pagePosition, int status,int status1,int orderStatus,String title,final OnHttpResponseListener listener){

        // Same as the overload above with of_alliance fixed at 0, so if_guide is always sent as 0.
        getGoodsManagerList(pagePosition,10,status,status1,orderStatus,title,0,listener);
    }
    /**
     * 获取联盟商品
     *
     * @param pagePosition 页码，从1开始
     *
     */
    public void getAllianceGoods(int pagePosition, int alliance_id,String title, final OnHttpResponseListener listener) {
        // Title is put only when non-empty, so a blank search sends no title key; page size is
        // fixed at 10.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pagePosition);
        paramMap.put("page_size", 10);
        paramMap.put("alliance_id", alliance_id);
        if(!TextUtils.isEmpty(title)) {
            paramMap.put("title", title);
        }
        requestPostHttp(paramMap, GoodsListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/discover/alliance/goods"),
                listener);
    }

    /**
     * 获取商品列表（商品管理）
     *
     * @param pageSize     每页数量
     * @param pagePosition 页码，从1开始
     */
    public void getGoodsManagerList(int pagePosition, int pageSize,int status,int goodsType,int marketStatus,String title,int of_alliance,final OnHttpResponseListener listener) {

        // goods_type and if_guide (carrying of_alliance) are always sent, while -1 for status or
        // marketStatus means no filter and leaves onsale_rel or is_market out. Example: status -1,
        // marketStatus 1 and an empty title send page, page_size, goods_type, if_guide and
        // is_market=1.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("page", pagePosition);
        paramMap.put("page_size", pageSize);
        paramMap.put("goods_type", goodsType);
        paramMap.put("if_guide", of_alliance);
        if(!TextUtils.isEmpty(title)) {
            paramMap.put("title", title);
        }
        if(status != -1) {
            paramMap.put("onsale_rel", status);
        }
        if(marketStatus != -1){
            paramMap.put("is_market", marketStatus);
        }


        requestPostHttp(paramMap, GoodsListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/list"),
                listener);
    }

    /**
     * 修改商品库存
     */
    public void changeGoodsStock(int goodsId, int stock, int type, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        paramMap.put("stock", stock);
        // The type argument is sent under the key types.
        paramMap.put("types", type);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/stock"),
                listener);
    }

    /**
     * 商品上下架
     */
    public void goodsDownup(int goodsId, int status, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        paramMap.put("status", status);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/downup"),
                listener);
    }

    /**
     * 设置排序
     */
    public void setGoodsSort(int goodsId, long ordval, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        // ordval is a long and goes out as ord_val with no range check.
        paramMap.put("ord_val", ordval);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/ord"),
                listener);
    }

    /**
     * 获取商品详情，并把每个sku的props解析为已选规则
     */
    public void getGoodsInfo(int goodsId, final OnHttpResponseListener listener) {
        // Builds the GET request itself rather than through requestGetHttp: the callback needs the
        // raw JSON text for a second pass after the entity parse, and the request gets its own
        // retry policy before queuing.
        BaseStringRequest request = getGetStringRequest(HttpUrlUtils.getActionUrl(0,"/shop/good/detail/"+goodsId), new OnHttpResponseListener() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                try{
                    // If this entity parse throws, the outer catch only prints the trace and the
                    // caller's listener is never called, neither onSucces nor onError.
                    GoodsInfoData data = pareData("", object.toString(), GoodsInfoData.class);
                    // The second pass has its own try, so a malformed props section still lets the
                    // parsed entity reach the caller; tags already set on earlier SKUs before the
                    // failure are kept.
                    try{
                        JSONObject obj = new JSONObject(object.toString());
                        JSONObject data1 = obj.getJSONObject("data");
                        JSONArray sku_list = data1.getJSONArray("sku_list");
                        // Index i into the JSON sku_list is also used on data.data.sku_list, so
                        // both lists must share order and length for tags to land on the right
                        // SKU.
                        for(int i=0;i<sku_list.length();i++){
                            JSONObject item = sku_list.getJSONObject(i);
                            // SKUs whose props is missing or null get no selectTags assignment.
                            if(!item.isNull("props")){
                                JSONObject props = item.getJSONObject("props");

                                // props maps a property id (string key) to a value id; props_array
                                // maps property id to property title and props_value_array maps
                                // value id to value title. Example: props {"3":17} gives
                                // sku_prop_id 3, id 17, sku_prop_title from props_array["3"] and
                                // title from props_value_array["17"].
                                Iterator<String> it= props.keys();
                                List<RuleListData.TagInfo> selectTag = new ArrayList<>();
                                while(it.hasNext()){
                                    String key= it.next()+"";
                                    RuleListData.TagInfo info = new RuleListData.TagInfo();
                                    // The cast needs a JSON integer value; any other type throws
                                    // and ends the pass through the inner catch, as does a
                                    // non-numeric key in parseInt below.
                                    info.id = (Integer)props.get(key);
                                    info.sku_prop_id = Integer.parseInt(key);
                                    info.sku_prop_title = item.getJSONObject("props_array").get(key)+"";
                                    // The value id is turned back into a string key via
                                    // props.get(key)+"" to look up its title.
                                    info.title = item.getJSONObject("props_value_array").get(props.get(key)+"")+"";
                                    // Each rebuilt tag is marked selected, since these are the
                                    // values the SKU already carries.
                                    info.isSelect = 1;
                                    selectTag.add(info);
                                }
                                data.data.sku_list.get(i).selectTags = selectTag;
                            }

                        }

                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    if(listener != null) {
                        // Delivered with isCache false whatever flag came with the raw response.
                        listener.onSucces(data, false);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                if(listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onNetDisconnect() {
                if(listener != null) {
                    listener.onNetDisconnect();
                }
            }
        });
        // 60000 ms first timeout, at most 5 retries, backoff multiplier 1f; Volley's
        // DefaultRetryPolicy adds timeout times multiplier on each retry, so waits grow 60 s, 120
        // s, 240 s and so on.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,5, 1f));
        // Queued directly on the inherited mBaseRequestQueue, skipping the request helpers the
        // other methods use.
        mBaseRequestQueue.add(request);
    }

    /**
     * 营销商品上下架
     */
    public void downupmarket(final int goodsId, int status,final BaseActivity baseActivity, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        paramMap.put("status", status);
        // Wraps the caller's listener so errcode 10052 is caught before the caller sees the
        // result; the cast below assumes the parsed object is a BaseEntity.
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/downupmarket"),
                new OnHttpResponseListener() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        // 10052: 店铺未认证
                        if(((BaseEntity)object).getErrcode() == 10052){
                            // On 10052 the caller's listener is not notified at all; the user gets
                            // a dialog whose confirm button opens ShopNewAuthActivity and whose
                            // cancel handler does nothing more.
                            TextDialog dialog = new TextDialog.Builder(baseActivity)
                                    .setMessage("商品上架失败，您的店铺还未认证审核！")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("立即认证", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            baseActivity.goTargetActivity(ShopNewAuthActivity.class);
                                        }
                                    })
                                    .setPositiveBtnColor(baseActivity.getResources().getColor(R.color.colorAccent))
                                    .create();
                            dialog.show();
                        }else{
                            // Every other result, including other nonzero error codes, is passed
                            // through unchanged with its isCache flag.
                            if(listener != null) {
                                listener.onSucces(object, isCache);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Errors and lost connections skip the 10052 check and go straight to the
                        // caller.
                        if(listener != null) {
                            listener.onError(error);
                        }
                    }

                    @Override
                    public void onNetDisconnect() {
                        if(listener != null) {
                            listener.onNetDisconnect();
                        }
                    }
                });
    }

    /**
     * 商品自营上下架
     */
    public void selfdownup(int goodsId, int status, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        paramMap.put("status", status);
        // Unlike downupmarket, no error code is caught here; every result goes to the caller as
        // is.
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/selfdownup"),
                listener);
    }

    /**
     * 营销banner数据
     */
    public void markBanner(final OnHttpResponseListener listener) {
        // GET with no parameters, so the URL is just the base address plus path.
        requestGetHttp(MarkBannerData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/market/index"),
                listener);
    }

    /**
     * 推荐商品列表
     */
    public void recommendgoodslist(int page,final OnHttpResponseListener listener) {
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("page", page);
        paramMap.put("page_size", 10);
        // Query keys are sorted, giving a URL ending in ?page=N&page_size=10.
        requestGetHttp(GoodsListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/market/recommendgoodslist"),paramMap),
                listener);
    }

    /**
     * 申请分销
     */
    public void applydistribution(int shopId,String name,String phone,final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // shopId goes out as s_shop_id and phone as mobile.
        paramMap.put("s_shop_id", shopId);
        paramMap.put("name", name);
        paramMap.put("mobile", phone);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/market/applydistribution"),
                listener);
    }

    /**
     *规则列表
     */
    public void requestRuleList(final OnHttpResponseListener listener){
        // Posts an empty map rather than using a GET, since the list takes no arguments.
        requestPostHttp(new HashMap<>(), RuleListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/sku/prop/list"),
                listener);
    }

    /**
     * 添加规则
     */
    public void addRuleItem(String title,final OnHttpResponseListener listener){
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("title", title);
        requestPostHttp(paramMap, AddRuleData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/sku/prop/add"),
                listener);
    }

    /**
     * 请求规则内容
     * @param id
     * @param listener
     */
    public void requestValueList(int id,final OnHttpResponseListener listener){
        Map<String,Object> paramMap = new HashMap<>();
        // The property id is sent as sku_prop_id here, while addRuleValueItem sends the same kind
        // of id as prop_id.
        paramMap.put("sku_prop_id", id);
        requestPostHttp(paramMap, RuleListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/sku/propvalue/list"),
                listener);
    }

    /**
     * 添加规则内容
     * @param id
     * @param listener
     */
    public void addRuleValueItem(int id,String title,final OnHttpResponseListener listener){
        Map<String,Object> paramMap = new HashMap<>();
        paramMap.put("title", title);
        paramMap.put("prop_id", id);
        requestPostHttp(paramMap, AddRuleData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/sku/propvalue/add"),
                listener);
    }

    /**
     * Takes the whole SKU list as an already serialized JSON string and sends it as one sku_list
     * value, unlike changeGoodsStock which sends a single stock number.
     */
    public void changeStock(int goodsId, String skuListJson, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        paramMap.put("sku_list", skuListJson);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/stocksku"),
                listener);
    }

    public void delete(int goodsId, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/delete"),
                listener);
    }

    public void emsModelList(final OnHttpResponseListener listener) {
        requestGetHttp(EmsModelListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/temp/list"),
                listener);
    }

    public void deleteEmsModel(int goodsTempId, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_temp_id", goodsTempId);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/temp/delete"),
                listener);
    }

    public void addAndEditEmsModel(int goodsTempId, String tempName, String temp_list
            , String except_city_str, String exceptDistrictJson, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // A positive goodsTempId is sent and picks the edit endpoint; 0 sends no id and picks add.
        if (goodsTempId > 0) {
            paramMap.put("goods_temp_id", goodsTempId);
        }
        // temp_name and temp_list are always sent, while the two exception strings below are put
        // only when non-empty.
        paramMap.put("temp_name", tempName);
        paramMap.put("temp_list", temp_list);
        if (!TextUtils.isEmpty(exceptDistrictJson)) {
            paramMap.put("except_district_json", exceptDistrictJson);
        }
        if (!TextUtils.isEmpty(except_city_str)) {
            paramMap.put("except_city_str", except_city_str);
        }
        String url = goodsTempId == 0?HttpUrlUtils.getActionUrl(0, "/shop/good/temp/add"):
                HttpUrlUtils.getActionUrl(0, "/shop/good/temp/edit");

        // Both add and edit replies are parsed into BaseIdData.
        requestPostHttp(paramMap, BaseIdData.class, url, listener);
    }

    public void emsModelDetail(int goodsTempId, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_temp_id", goodsTempId);
        requestPostHttp(paramMap, EmsModelDetailData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/temp/detail"),
                listener);
    }

    public void goodsBill(int goodsId, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("goods_id", goodsId);
        // goods_id travels in the query string, e.g. a URL ending in ?goods_id=42.
        requestGetHttp(GoodsBillData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/good/bill"),paramMap),
                listener);
    }

    public void goodscatqualification(int bigCategoryId, int middleCategoryId, int smallCategoryId, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // All three category levels are always sent; there is no -1 sentinel here as in
        // getGoodsManagerList.
        paramMap.put("cat_big_id", bigCategoryId);
        paramMap.put("cat_middle_id", middleCategoryId);
        paramMap.put("cat_small_id", smallCategoryId);
        requestGetHttp(QualificationData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/goodsqualification/goodscatqualification"),paramMap),
                listener);
    }

    public void goodsqualificationlist( final OnHttpResponseListener listener) {
        requestGetHttp(QualificationListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/goodsqualification/goodsqualificationlist"),
                listener);
    }

    public void goodsqualificationinfo(int id, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        requestGetHttp(QualificationInfoData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/goodsqualification/goodsqualificationinfo"),paramMap),
                listener);
    }

    public void goodsapply(int items_cat_qualification_id, String img_lists_json, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // items_cat_qualification_id is sent under the plain key id, and the images go as an
        // already serialized JSON string.
        paramMap.put("id", items_cat_qualification_id);
        paramMap.put("img_lists_json", img_lists_json);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/goodsqualification/goodsapply"),
                listener);
    }

    public void couponlist(int page, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        // Only page is sent, with no page_size, unlike the goods list methods.
        paramMap.put("page", page);
        requestGetHttp(CouponListData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/coupon/couponlist"),paramMap),
                listener);
    }

    public void couponinfo(int id, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        requestGetHttp(CouponInfoData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/coupon/couponinfo"),paramMap),
                listener);
    }

    public void couponedit(Map<String, Object> paramMap, final OnHttpResponseListener listener) {
        // The body is the caller's map unchanged, as in addGoods, so the coupon id and fields must
        // be in paramMap.
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/coupon/couponedit"),
                listener);
    }

    public void coupondel(int id, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        requestPostHttp(paramMap, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/coupon/coupondel"),
                listener);
    }

    public void couponqrcode(int id, final OnHttpResponseListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", id);
        requestGetHttp(CouponCodeData.class,
                HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/coupon/couponqrcode"),paramMap),
                listener);
    }

    /**
     * 获取核销码
     * @param order_member_id
     * @param listener
     */
    public void childid(String order_member_id,final OnHttpResponseListener listener){
        Map<String,Object> paramMap = new HashMap<>();
        // order_member_id is passed as a string, and the reply parses into BaseStringData.
        paramMap.put("order_member_id", order_member_id);
        requestPostHttp(paramMap,BaseStringData.class,HttpUrlUtils.getActionUrl(0,"/shop/order/childid"),listener);
    }

    /**
     * 核销订单
     * @param childId
     * @param listener
     */
    public void hexiao(int childId,final OnHttpResponseListener listener){
        Map<String,Object> paramMap = new HashMap<>();
        // The childId argument is sent under the key order_id.
        paramMap.put("order_id", childId);
        requestPostHttp(paramMap,BaseEntity.class,HttpUrlUtils.getActionUrl(0,"/shop/order/hexiao"),listener);
    }
}
