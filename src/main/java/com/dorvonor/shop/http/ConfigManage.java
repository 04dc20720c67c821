/*
 * Groups shared configuration and utility requests: global app config, logistics, category and
 * region lists, image upload, OCR, version check, help pages, activities, search data and guide
 * statistics. Most methods build an action URL with HttpUrlUtils and pass it, with a response
 * class, to the inherited GET or POST helper. reuqestConfig, getCateList and getMarkCate instead
 * take the raw string and parse it themselves with pareData. They store the parsed part in
 * AppConfig and persist the raw text under an AppConfig key before calling back.
 * convertStreamToString is a standalone static helper that reads a stream as UTF-8 text.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.auth.OcrData;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ActivityListData;
import com.dorvonor.shop.entity.AgreeData;
import com.dorvonor.shop.entity.AssistanceInfoData;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.entity.ConfigData;
import com.dorvonor.shop.entity.EmsListData;
import com.dorvonor.shop.entity.GoodsCateListData;
import com.dorvonor.shop.entity.HelpInfoData;
import com.dorvonor.shop.entity.HelpListData;
import com.dorvonor.shop.entity.HotShopData;
import com.dorvonor.shop.entity.ImageData;
import com.dorvonor.shop.entity.SearchHisData;
import com.dorvonor.shop.entity.UpdateAppData;
import com.dorvonor.shop.entity.XcxData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ConfigManage extends BaseHttpManage {

    /**
     * Created lazily on the first getInstance call from the static application reference in
     * BaseHttpManage, then reused.
     */
    private static ConfigManage mConfigManage;

    public static ConfigManage getInstance() {
        if (null == mConfigManage) {
            mConfigManage = new ConfigManage(mApplication);
        }
        return mConfigManage;
    }

    public ConfigManage(EbsApplication application) {
        super(application);
    }


    /**
     * 请求全局配置
     */
    public void reuqestConfig(final AbstractHttpRepsonse listener) {
        // The URL here is AppConfig.getConfigUrl() plus a fixed query string, not an HttpUrlUtils
        // action path. The wrapping listener intercepts the raw String so the config can be stored
        // before the caller sees it.
        requestHttp(getStringRequest(0, AppConfig.getConfigUrl() + "index.php?c=home&a=init", new OnHttpResponseListener() {
            @Override
            public void onSucces(Object mode, boolean isCache) {
                try {
                    // Order matters: the parsed d part goes into AppConfig's dynamic config, and
                    // the raw text is saved under the config key, both before the caller's
                    // onSucces runs. The caller can therefore read AppConfig at once. If parsing
                    // or storing throws, the exception is only printed and the caller gets no
                    // callback.
                    ConfigData data = pareData(AppConfig.getConfigUrl(), (String) mode, ConfigData.class);
                    AppConfig.setDynamicConfig(data.d);
                    AppConfig.setStringByKey(AppConfig.getConfigKey(), (String) mode);
                    if (null != listener) {
                        listener.onSucces(data.d, isCache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onNetDisconnect() {
                if (null != listener) {
                    listener.onNetDisconnect();
                }
            }

            @Override
            public void onError(String s) {
                if (null != listener) {
                    listener.onError(s);
                }
            }
        }), listener);
    }


    /**
     * Reads the stream line by line as UTF-8 and appends \n after each line, so line endings are
     * normalised: "a\r\nb" becomes "a\nb\n". A null stream, or any exception while reading, yields
     * an empty string. Once reading starts, the stream is closed in the finally block.
     */
    public static String convertStreamToString(InputStream is) throws IOException {

        if (null != is) {
            try {
                BufferedReader reader = null;
                StringBuilder sb = new StringBuilder();
                try {
                    reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    return sb.toString();
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 请求物流列表
     *
     * @param mResponse
     */
    public void getEmsList(OnHttpResponseListener mResponse) {
        requestGetHttp(EmsListData.class, HttpUrlUtils.getActionUrl(0, "/comm/logistics/index"), mResponse);
    }

    /**
     * 请求分类列表
     *
     * @param mResponse
     */
    public void getCateList(OnHttpResponseListener mResponse) {
        requestHttp(getStringRequest(0, HttpUrlUtils.getActionUrl(0, "/comm/goods/catlist"), new OnHttpResponseListener() {
            @Override
            public void onSucces(Object mode, boolean isCache) {
                try {
                    // cateListKey is passed as pareData's first argument. data.data is stored in
                    // AppConfig, the raw JSON is saved under the same key, and only data.data
                    // reaches the caller.
                    CateListData data = pareData(AppConfig.cateListKey, (String) mode, CateListData.class);
                    AppConfig.setCateListData(data.data);
                    AppConfig.setStringByKey(AppConfig.cateListKey, (String) mode);
                    if (null != mResponse) {
                        mResponse.onSucces(data.data, isCache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetDisconnect() {
                if (null != mResponse) {
                    mResponse.onNetDisconnect();
                }
            }

            @Override
            public void onError(String s) {
                if (null != mResponse) {
                    mResponse.onError(s);
                }
            }
        }), mResponse);
    }

    /**
     * 请求省市区域
     *
     * @param mResponse
     */
    public void getAreaList(OnHttpResponseListener mResponse) {
        // Region data is parsed with CateListData, the same class the category list uses.
        requestGetHttp(CateListData.class, HttpUrlUtils.getActionUrl(0, "/comm/region/regionall"), mResponse);
    }


    /**
     * 请求标签分类列表
     *
     * @param mResponse
     */
    public void getMarkCate(OnHttpResponseListener mResponse) {
        requestHttp(getStringRequest(0, HttpUrlUtils.getActionUrl(0, "/shop/good/catlist"), new OnHttpResponseListener() {
            @Override
            public void onSucces(Object mode, boolean isCache) {
                try {
                    CateListData data = pareData(AppConfig.markCateListKey, (String) mode, CateListData.class);
                    AppConfig.setMarkCateListData(data.data);
                    AppConfig.setStringByKey(AppConfig.markCateListKey, (String) mode);
                    if (null != mResponse) {
                        // Unlike getCateList, the caller receives the whole CateListData object,
                        // not data.data. Listeners for the two methods must therefore cast
                        // differently.
                        mResponse.onSucces(data, isCache);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetDisconnect() {
                if (null != mResponse) {
                    mResponse.onNetDisconnect();
                }
            }

            @Override
            public void onError(String s) {
                if (null != mResponse) {
                    mResponse.onError(s);
                }
            }
        }), mResponse);

    }


    /**
     * 获取小程序码链接
     *
     * @param mResponse
     */
    public void getXcxData(OnHttpResponseListener mResponse) {
        requestGetHttp(XcxData.class, HttpUrlUtils.getActionUrl(0, "/comm/page/set"), mResponse);
    }


    /**
     * 上传图片
     *
     * @param data
     * @param name
     * @param mResponse
     */
    public void uploadImage(String data, String name, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // The caller passes bare base64, and the PNG data-URI prefix is added here whatever the
        // actual image format. The name travels as title.
        map.put("data", "data:image/png;base64," + data);
        map.put("title", name);
        requestPostHttp(map, ImageData.class, HttpUrlUtils.getActionUrl(0, "/shop/comm/uploadimg"), mResponse);
    }

    /**
     * 检测版本更新
     *
     * @param mResponse
     */
    public void checkAppVersion(OnHttpResponseListener mResponse) {
        requestGetHttp(UpdateAppData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/version"), mResponse);
    }

    /**
     * 获取入驻协议地址
     *
     * @param mResponse
     */
    public void getAgreeUrl(OnHttpResponseListener mResponse) {
        requestGetHttp(AgreeData.class, HttpUrlUtils.getActionUrl(0, "/comm/page/index"), mResponse);
    }

    /**
     * 帮助中心页面
     *
     * @param mResponse
     */
    public void helpCateList(OnHttpResponseListener mResponse) {
        requestGetHttp(HelpListData.class, HttpUrlUtils.getActionUrl(0, "/shop/my/helpcatelist"), mResponse);
    }


    public void helpCateInfo(int helpid, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        map.put("help_cate_id", helpid);
        // help_cate_id is passed through getParamActionUrl with the GET URL.
        requestGetHttp(HelpInfoData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/my/helplist"), map), mResponse);
    }

    /**
     * 活动列表
     *
     * @param page
     * @param mResponse
     */
    public void activitylist(int page, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // Only page is sent; unlike the brand lists, no page_size is set here.
        map.put("page", page);
        requestGetHttp(ActivityListData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/my/shopactivitylist"), map), mResponse);
    }


    /**
     * 添加活动
     *
     * @param map
     * @param mResponse
     */
    public void addActivityItem(Map<String, Object> map, OnHttpResponseListener mResponse) {
        // The caller-built map is posted as is; this method adds no keys.
        requestPostHttp(map, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/my/addshopactivity"), mResponse);
    }


    /**
     * 搜索历史
     *
     * @param mResponse
     */
    public void searchHis(OnHttpResponseListener mResponse) {
        requestGetHttp(SearchHisData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/searchlog"), mResponse);
    }


    /**
     * 热搜品牌
     *
     * @param mResponse
     */
    public void searchHotShop(OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // Fixed to the first page of five entries; the method takes no paging arguments.
        map.put("page", 1);
        map.put("page_size", 5);
        requestGetHttp(HotShopData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/shop/top"), map), mResponse);
    }

    /**
     * 品牌,营业执照识别
     *
     * @param type
     * @param data
     * @param mResponse
     */
    public void ocr(int type, String data, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // type and pic are forwarded as given, and the reply is parsed as OcrData.
        map.put("pic", data);
        requestPostHttp(map, OcrData.class, HttpUrlUtils.getActionUrl(0, "/shop/shop/ocr"), mResponse);
    }


    /**
     * 店铺商品分类
     */
    public void goodsCateLists(OnHttpResponseListener mResponse) {
        requestGetHttp(GoodsCateListData.class, HttpUrlUtils.getActionUrl(0, "/shop/shopgoodscat/goodscatlist"), mResponse);
    }

    /**
     * 分类管理整理提交
     *
     * @param mList
     * @param mResponse
     */
    public void sortCate(String mList, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // The new order is sent as one pre-serialised string under lists; this method neither
        // builds nor checks it.
        map.put("lists", mList);
        requestPostHttp(map, BaseEntity.class, HttpUrlUtils.getActionUrl(0, "/shop/shopgoodscat/catlistorder"), mResponse);
    }


    /**
     * 导购员管理数据列表
     *
     * @param start     开始日期
     * @param end       结束日期
     * @param type
     * @param mResponse
     */
    public void guidemanageinfo(String start, String end, int type, OnHttpResponseListener mResponse) {
        Map<String, Object> map = new HashMap<>();
        // Each filter is optional: null or empty dates and a type of 0 are left out of the map.
        // For example, start null, end set and type 0 sends only end_time. With all three unset,
        // the URL is built from an empty map.
        if (!TextUtils.isEmpty(start)) {
            map.put("start_time", start);
        }
        if (!TextUtils.isEmpty(end)) {
            map.put("end_time", end);
        }
        if (type != 0) {
            map.put("type", type);
        }

        requestGetHttp(AssistanceInfoData.class, HttpUrlUtils.getParamActionUrl(HttpUrlUtils.getActionUrl(0, "/shop/guide/guidemanageinfo"), map), mResponse);

    }

}
