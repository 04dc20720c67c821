/*
 * Sends the app's HTTP calls through one shared Volley queue and turns their string bodies into
 * entity objects for callers. Each request method first checks the network and the URL, showing a
 * message and calling onNetDisconnect when either check fails. It then builds a BaseStringRequest,
 * sets a retry policy and adds the request to the queue. Responses pass through a wrapping
 * listener into pareData, which parses the JSON with Gson, writes it to the file cache under the
 * URL and opens another screen for two error codes. The cache variants deliver the stored body
 * first and then fetch a fresh one. The constructor must run before any request, because it
 * creates the queue and sets the application.
 */
package com.dorvonor.shop.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.find.BuyShopActivity;
import com.dorvonor.shop.utils.UserHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpManage {

    /**
     * Socket timeout for the first attempt, in milliseconds. With the 1.0 backoff used below,
     * Volley doubles it on each retry, so 60000, then 120000, then 240000.
     */
    public static final int DEFAULT_TIMEOUT_MS = 60000;

    /**
     * The default number of retries
     */
    public static final int DEFAULT_MAX_RETRIES = 5;

    /**
     * Static, so every subclass and every instance shares the one queue. Each construction
     * replaces it with a new queue.
     */
    protected static RequestQueue mBaseRequestQueue;

    /**
     * Context used for network checks and for starting activities from pareData. Both the
     * constructor and setApplication overwrite it.
     */
    protected static EbsApplication mApplication;

    protected static BaseHttpManage mHttpManage;

    private static final String TAG = "";

    /**
     * Creates the queue from the application context. Until some instance is built,
     * mBaseRequestQueue is null and adding a request throws NullPointerException.
     */
    public BaseHttpManage(EbsApplication application) {
        mBaseRequestQueue = Volley.newRequestQueue(application);
        mApplication = application;
    }

    public static void setApplication(EbsApplication application) {
        mApplication = application;
    }

    public static RequestQueue getRequestQueue() {
        return mBaseRequestQueue;
    }

    public EbsApplication getApplication() {
        return mApplication;
    }

    /**
     * Returns null for an empty body without touching the cache. A body that is not valid JSON for
     * clss makes Gson throw, and the listener wrappers below catch that and report it as an error.
     * An empty url skips the cache write, which is how requestBaseEntity avoids caching.
     */
    public static <T> T pareData(String url, String json, Class<T> clss) {
        T info = null;
        if (TextUtils.isEmpty(json))
            return null;
        Gson gson = new Gson();
        info = gson.fromJson(json, clss);
        if (!TextUtils.isEmpty(url)) {
            RootFile.wirteCacheFiles(url, json);
        }
        if (AppConfig.isDebug()) {
            BaseActivity.subLog(String.valueOf(json), "pareData");
        }
        // Only BaseEntity results are checked. Errcode 10011 logs the user out and opens
        // LoginActivity, and 30500 opens BuyShopActivity. In both cases the parsed object is still
        // returned to the caller.
        if (info instanceof BaseEntity) {
            if (((BaseEntity) info).getErrcode() == 10011) {
                UserHelper.logout();
                Intent intents = new Intent(mApplication, LoginActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mApplication.startActivity(intents);

            }else if (((BaseEntity) info).getErrcode() == 30500) {

                Intent intents = new Intent(mApplication, BuyShopActivity.class);
                intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mApplication.startActivity(intents);

            }
        }
        return info;
    }

    /**
     * Adapts Volley's two callbacks to one OnHttpResponseListener. A body goes to onSucces with
     * isCache false, and a failure goes to onError with the VolleyError's message, which may be
     * null.
     */
    public BaseStringRequest getStringRequest(int method, final String url,
                                              final OnHttpResponseListener listener) {
        Response.Listener<String> callBack = new Response.Listener<String>() {
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onSucces(response, false);
                }
            }
        };
        BaseStringRequest resuest = new BaseStringRequest(method, url, callBack,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onError(error.getMessage());
                        }
                    }
                });
        return resuest;
    }

    public void requestHttp(BaseRequest request,
                            final OnHttpResponseListener listener) {
        // The message goes through the handler so the text is shown on the thread that built this
        // object. An empty URL is also reported through onNetDisconnect, so callers cannot tell
        // the two cases apart.
        if (!checkNetState()) {
            Message message = new Message();
            message.obj = "网络连接错误，请检查网络设置";
            handler.sendMessage(message);
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return;
        }
        if (TextUtils.isEmpty(request.getUrl())) {
            Message message = new Message();
            message.obj = "URL错误,请重试";
            handler.sendMessage(message);
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return;
        }
        // Turns off Volley's own response cache. Cached bodies come only from the file cache
        // written in pareData.
        request.setShouldCache(false);
        // A timed-out request is retried up to five times, for up to six attempts in all.
        request.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, 1.0f));
        mBaseRequestQueue.add(request);
    }

    public static boolean checkNetState() {
        return CheckNetState.isNetworkAvailable(mApplication);
    }

    /**
     * Method 0 is Volley's GET, and no parameters are sent.
     */
    public void requestBaseEntity(String url,
                                  final OnHttpResponseListener listener) {
        requestBaseEntity(0, null, url, listener);
    }

    public void requestBaseEntity(int method, Map<String, String> paramsMap,
                                  final String url, final OnHttpResponseListener listener) {
        BaseStringRequest stringRequest = getStringRequest(method, url,
                new OnHttpResponseListener() {

                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        try {
                            // The empty url keeps pareData from writing these bodies to the file
                            // cache.
                            BaseEntity base = pareData("", (String) object,
                                    BaseEntity.class);
                            if (listener != null) {
                                listener.onSucces(base, isCache);
                            }
                        } catch (Exception e) {
                            if (listener != null) {
                                listener.onError("parse " + url + " error");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetDisconnect() {
                        if (listener != null) {
                            listener.onNetDisconnect();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        if (listener != null) {
                            listener.onError(result);
                        }
                    }

                });
        // Parameters are attached only for POST. For POST, paramsMap must not be null, since
        // toString is called on it.
        if (method == Request.Method.POST) {
            System.out.println("paramsMap = " + paramsMap.toString());
            stringRequest.setParams(paramsMap);
        }
        requestHttp(stringRequest, listener);
    }

    /**
     * Returns the queued request, or null when the network or URL check fails.
     */
    public Request requestGetHttp(final Class<? extends BaseEntity> cls,
                                  final String url, final OnHttpResponseListener listener) {
        if (!checkNetState()) {
            AppConfig.showMsg("网络连接错误，请检查网络设置");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            AppConfig.showMsg("URL错误,请重试");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        BaseStringRequest stringRequest = getGetStringRequest(url,
                getResponseListener(cls, url, listener));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, 1.0f));
        Request request = mBaseRequestQueue.add(stringRequest);
        return request;
    }

    /**
     * Runs the same checks as requestGetHttp, but the retry count is 0, so a post that times out
     * is sent once and never repeated.
     */
    public Request requestPostHttp(Map<String, Object> params,
                                   final Class<? extends BaseEntity> cls, final String url,
                                   final OnHttpResponseListener listener) {
        if (!checkNetState()) {
            AppConfig.showMsg("网络连接错误，请检查网络设置");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            AppConfig.showMsg("URL错误,请重试");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        BaseStringRequest stringRequest = getPostStringRequest(url,
                getResponseListener(cls, url, listener), params);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                0, 1.0f));
        Request request = mBaseRequestQueue.add(stringRequest);
        return request;
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object and shows each message text there.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            AppConfig.showMsg(msg.obj);
        }

    };

    /**
     * Wraps a caller's listener so that a successful body is parsed by pareData into cls, and
     * cached under url, before the caller sees it. A parse exception becomes onError with an empty
     * string, and the other two callbacks are passed straight through.
     */
    public OnHttpResponseListener getResponseListener(
            final Class<? extends BaseEntity> cls, final String url,
            final OnHttpResponseListener listener) {

        OnHttpResponseListener http = new OnHttpResponseListener() {

            @Override
            public void onSucces(Object object, boolean isCache) {
                try {
                    if (listener != null) {
                        listener.onSucces(
                                pareData(url, (String) object, cls), isCache);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError("");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetDisconnect() {
                if (listener != null) {
                    listener.onNetDisconnect();
                }
            }

            @Override
            public void onError(String result) {
                if (listener != null) {
                    listener.onError(result);
                }
            }
        };
        return http;
    }

    /**
     * The caller can get onSucces twice: first with the cached body and isCache true, then with
     * the network body and isCache false. The cached body is delivered even when the network check
     * then fails. Because the fresh body goes through pareData with the same url, it replaces the
     * cached copy for the next call.
     */
    public Request requestGetCacheHttp(final Class<? extends BaseEntity> cls,
                                       final String url, OnHttpResponseListener listener) {
        listener = getResponseListener(cls, url, listener);
        String result = readCache(url);
        if (!TextUtils.isEmpty(result)) {
            listener.onSucces(result, true);
        }
        if (!checkNetState()) {
            AppConfig.showMsg("网络连接错误，请检查网络设置");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            AppConfig.showMsg("URL错误,请重试");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        BaseStringRequest stringRequest = getGetStringRequest(url, listener);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, 1.0f));
        Request request = mBaseRequestQueue.add(stringRequest);
        return request;
    }

    private String readCache(String url) {
        // Returns the cached body trimmed, so a file holding only whitespace counts as empty in
        // the callers.
        String result = RootFile.readCacheFiles(url).trim();
        return result;

    }

    /**
     * Follows the same flow as requestGetCacheHttp for a POST. Unlike requestPostHttp, it uses the
     * default five retries.
     */
    public Request requestPostCacheHttp(Map<String, Object> params, final Class<? extends BaseEntity> cls,
                                   final String url, OnHttpResponseListener listener) {
        listener = getResponseListener(cls, url, listener);
        String result = readCache(url);
        if (!TextUtils.isEmpty(result)) {
            listener.onSucces(result, true);
        }
        if (!checkNetState()) {
            AppConfig.showMsg("网络连接错误，请检查网络设置");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            AppConfig.showMsg("URL错误,请重试");
            if (listener != null) {
                listener.onNetDisconnect();
            }
            return null;
        }
        BaseStringRequest stringRequest = getPostStringRequest(url,listener,params);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, 1.0f));
        Request request = mBaseRequestQueue.add(stringRequest);
        return request;
    }


    public BaseStringRequest getGetStringRequest(String url,
                                                 OnHttpResponseListener listener) {
        return getStringRequest(Request.Method.GET, url, listener);
    }

    /**
     * Parameters are set only when the map has entries. Otherwise getParams falls back to Volley's
     * default and no form body is sent.
     */
    public BaseStringRequest getPostStringRequest(String url,
                                                  OnHttpResponseListener listener, Map<String, Object> params) {
        BaseStringRequest request = getStringRequest(Request.Method.POST, url, listener);
        if (params != null && params.size() > 0) {
            request.setParams(toStringKVMap(params));
        }
        return request;
    }

    /**
     * Converts keys and values with String.valueOf, so an Integer 2 under key page becomes the
     * string 2 and a null value becomes the text null. A null or empty input gives a new empty
     * map.
     */
    public <K, V> Map<String, String> toStringKVMap(Map<K, V> map) {
        Map<String, String> newmap = new HashMap<String, String>();
        if (map == null || map.size() == 0) {
            return newmap;
        }
        for (K key : map.keySet()) {
            newmap.put(String.valueOf(key), String.valueOf(map.get(key)));
        }
        return newmap;
    }
}
