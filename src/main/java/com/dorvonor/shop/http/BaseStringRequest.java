/*
 * Volley request that decodes the response body as text and hands it to one success listener, on
 * top of BaseRequest's headers and parameters.
 */
package com.dorvonor.shop.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvonor.shop.config.AppConfig;

public class BaseStringRequest extends BaseRequest<String> {

    private final Response.Listener<String> mListener;
    boolean isConnect;

    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public BaseStringRequest(String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    public BaseStringRequest(int method, String url, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on its delivery thread, which is the main thread by default, with the
        // text from xyParseNetworkResponse.
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> xyParseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the Content-Type header, or Volley's default when none is
            // named. If decoding fails, the platform's default charset is used instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            parsed = new String(response.data);
        }
        if (AppConfig.isDebug()) {
            System.out.println(getUrl() + " 返回结果 " + parsed);
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
