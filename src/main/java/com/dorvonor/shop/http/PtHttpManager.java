/*
 * Wraps the group-buy endpoints as calls that build a parameter map, choose a response entity
 * class and hand both to the base class's request helpers, which report back through an
 * OnHttpResponseListener. Callers reach it through getInstance, which creates the shared instance
 * lazily from the application object held statically by the base class. Most methods post through
 * requestPostHttp or requestGetHttp. ptDetail is different: it builds its own string request so it
 * can read the raw JSON twice, first into PtInfoData and then by hand to fill each sku's per-tier
 * price list, before it passes the result on.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.PtGoodsData;
import com.dorvonor.shop.entity.PtInfo;
import com.dorvonor.shop.entity.PtInfoData;
import com.dorvonor.shop.entity.PtInfoListData;
import com.dorvonor.shop.entity.PtOpenListData;
import com.dorvonor.shop.entity.PtOrderListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PtHttpManager extends BaseHttpManage {

    /**
     * Holds the shared instance, which getInstance creates on first use. The field is public, so
     * code outside this class can also set or replace it.
     */
    public static PtHttpManager ptHttpManager;

    /**
     * The constructor is public, so instances other than the shared one can be made with new.
     */
    public PtHttpManager(EbsApplication mApplication) {
        super(mApplication);
    }

    public static PtHttpManager getInstance() {
        if (ptHttpManager == null) {
            // mApplication is the static application reference inherited from the base class;
            // getInstance, being static, can only read it because it is static.
            ptHttpManager = new PtHttpManager(mApplication);
        }
        return ptHttpManager;
    }

    public void ptList(int page, int pageSize, String goods_title, OnHttpResponseListener listener) {
        // Passes 0 as type and otherwise forwards every argument unchanged.
        ptList(page, pageSize, goods_title, 0, listener);
    }

    /**
     * 拼团列表 接口
     *
     * @param page        页码
     * @param pageSize    每页条数
     * @param goods_title 搜索标题
     * @param type
     */
    public void ptList(int page, int pageSize, String goods_title, int type, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);
        // goods_title is added only when it is neither null nor empty, so a blank search sends
        // page and page_size alone and the server gets no title filter.
        if (!TextUtils.isEmpty(goods_title)) params.put("goods_title", goods_title);
        requestPostHttp(params, PtInfoListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/list"), listener);
    }

    /**
     * 创建拼团活动
     */
    public void createPt(Map<String, Object> params, OnHttpResponseListener listener) {
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/add"), listener);
    }

    /**
     * 编辑拼团活动
     */
    public void editPt(Map<String, Object> params, OnHttpResponseListener listener) {
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/edit"), listener);
    }

    /**
     * 开团列表 接口
     */
    public void ptOpenList(int page, int ptActivityId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        // The page size is fixed at 10 here, unlike ptList where the caller chooses it.
        params.put("page_size", 10);
        params.put("pt_activity_id", ptActivityId);
        requestPostHttp(params, PtOpenListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/open/list"), listener);
    }

    /**
     * 拼团活动详情接口
     */

    public void ptDetail(int ptActivityId, final OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pt_activity_id", ptActivityId);

        // Builds the request directly instead of calling requestPostHttp, so the listener below
        // receives the raw response string and can decode the sku tiers by hand.
        BaseStringRequest request = getPostStringRequest(HttpUrlUtils.getActionUrl(0, "/shop/pt/detail"), new OnHttpResponseListener() {
            @Override
            public void onSucces(Object object, boolean isCach) {
                try {
                    // Decodes the raw string into PtInfoData first; if this throws, the outer
                    // catch only prints the trace and the caller's listener is never called.
                    PtInfoData ptInfoData = pareData("", String.valueOf(object), PtInfoData.class);

                    // 手动解析每个 sku 的 activity_item，填充 PtInfo.PtCountItem 列表
                    try {
                        // Parses the same string again because activity_item is an object keyed by
                        // arbitrary names, and each value holds item_id, price, use_time and
                        // user_count.
                        JSONObject ptJson = new JSONObject(String.valueOf(object));
                        System.out.println("ptJson = " + ptJson.toString());
                        // getJSONObject and getJSONArray throw when data or sku is missing. The
                        // inner catch absorbs that, so the listener still gets ptInfoData with
                        // whatever tiers were filled before the failure.
                        JSONArray skuArray = ptJson.getJSONObject("data").getJSONArray("sku");
                        if (skuArray != null) {
                            for (int i = 0; i < skuArray.length(); i++) {
                                JSONObject jsonObject = skuArray.getJSONObject(i).getJSONObject("activity_item");

                                Iterator<String> it = jsonObject.keys();//key的集合
                                // A new list is built for each sku, so a sku whose activity_item
                                // is empty gets an empty list rather than keeping an older one.
                                List<PtInfo.PtCountItem> ptCountItems = new ArrayList<>();
                                while (it.hasNext()) {
                                    PtInfo.PtCountItem ptCountItem = new PtInfo.PtCountItem();
                                    String key = "" + it.next();
                                    JSONObject item = jsonObject.getJSONObject(key);//根据key得到该value的json

                                    ptCountItem.item_id = item.getInt("item_id");
                                    ptCountItem.price = item.getString("price");
                                    ptCountItem.use_time = item.getInt("use_time");
                                    ptCountItem.user_count = item.getInt("user_count");

                                    System.out.println("JSONObject item = " + item.toString());
                                    System.out.println("-------------分割线------------------- ");

                                    ptCountItems.add(ptCountItem);
                                }

                                // Pairs JSON sku i with list entry i. This assumes pareData kept
                                // the same order and length. A shorter list makes get(i) throw,
                                // which the inner catch absorbs, and the skus before i keep their
                                // tiers.
                                ptInfoData.data.sku.get(i).ptCountItems = ptCountItems;

                            }
                        }
                        System.out.println("skuArray = " + skuArray.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (listener != null) {
                        // isCach is always false here, because this path never serves a cached
                        // response.
                        listener.onSucces(ptInfoData, false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String vError) {
                // Errors and disconnects are passed straight to the caller's listener, unchanged
                // and only when a listener was given.
                if (listener != null) {
                    listener.onError(vError);
                }
            }

            @Override
            public void onNetDisconnect() {
                if (listener != null) {
                    listener.onNetDisconnect();
                }
            }
        }, params);
        // Volley's DefaultRetryPolicy adds timeout times multiplier to the timeout on each retry.
        // With 60000 ms, 5 retries and 1.0 the waits are 60 s, 120 s, 240 s and so on, for up to
        // six attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 5, 1.0f));
        // The request is queued by hand because it skips requestPostHttp, which would otherwise do
        // this step.
        mBaseRequestQueue.add(request);
    }

    /**
     * 参团列表 接口
     */
    public void joinOrderList(int page, int ptActivityId, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pt_activity_id", ptActivityId);
        params.put("page", page);
        // Sends a fixed page size of 10, the same as ptOpenList.
        params.put("page_size", 10);
        requestPostHttp(params, PtOrderListData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/join/list"), listener);
    }

    /**
     * 快捷入口 上架拼团活动的商品列表
     */
    public void goodPt(OnHttpResponseListener listener) {
        // A plain GET with no parameters.
        requestGetHttp(PtGoodsData.class,
                HttpUrlUtils.getActionUrl(0, "/shop/good/pt"), listener);
    }

    /**
     * 完结/删除 拼团活动
     */
    public void delete(int pt_activity_id, int status, OnHttpResponseListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pt_activity_id", pt_activity_id);
        // The one endpoint both finishes and deletes an activity; the caller's status value
        // chooses which.
        params.put("status", status);
        requestPostHttp(params, BaseEntity.class,
                HttpUrlUtils.getActionUrl(0, "/shop/pt/delete"), listener);
    }

}
