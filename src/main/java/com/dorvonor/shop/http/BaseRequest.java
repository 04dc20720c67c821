/*
 * Base Volley request that adds the app's auth and platform headers to every call and carries form
 * parameters set from outside. Parsing is handed to the subclass through xyParseNetworkResponse.
 * Delivery does nothing here, so a subclass must override deliverResponse for callers to receive
 * anything.
 */
package com.dorvonor.shop.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dorvonor.shop.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> {
    private final static String TAG = "BaseRequest";
    HashMap<String, String> mHeaders;
    public Map<String, String> params;

    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    @Override
    protected void deliverResponse(T response) {

    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return xyParseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<String, String>();
        // The map is built fresh on each call, so the session key is read at send time. Entries
        // from setHeaders are added afterwards and replace these two when the keys match.
        headers.put("Authorization", "Bearer " + AppConfig.getSessionKey());
        headers.put("apiplatform", "1");
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        if (AppConfig.isDebug()) {
            showHeaders(headers, getUrl());
        }
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * Replaces any earlier map. In debug builds every key and value is logged right away.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;

        if (AppConfig.isDebug()) {
            showParams(params, getUrl());
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // With no parameters set, Volley's default applies and no form body is built.
        if (this.params != null) {
            return params;
        }
        return super.getParams();
    }

    private void showParams(Map<String, String> params, String url) {
        Log.d(TAG, "-----------------HttpParams------------------");
        Log.d(TAG, "url ---- " + url);
        for (String key : params.keySet()) {
            Log.d(TAG, key + " -- " + params.get(key));
        }
        Log.d(TAG, "------------------------------------------------");
    }

    private void showHeaders(Map<String, String> params, String url) {
        Log.d(TAG, "-------------------HttpHeaders-----------------");
        Log.d(TAG, "url -- " + url);
        for (String key : params.keySet()) {
            Log.d(TAG, key + " ---- " + params.get(key));
        }
        Log.d(TAG, "--------------------------------------------------");
    }

    /**
     * Subclasses turn the raw NetworkResponse into a Response, success or error, on Volley's
     * worker thread.
     */
    protected abstract Response<T> xyParseNetworkResponse(
            NetworkResponse response);

}
