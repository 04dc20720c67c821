/*
 * Keeps one shared Retrofit whose base URL follows the app configuration. getInstance normalises
 * the configured URL and rebuilds the instance only when it differs from the last one, so callers
 * should go through getInstance each time rather than keep an old retrofit. The constructor first
 * builds one OkHttpClient with the shared timeouts, taken as milliseconds, and a header
 * interceptor, then builds the Retrofit on top of it.
 */
package com.dorvonor.shop.http.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.http.OkHttpClientManager;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the services in this package. Their paths have no leading "/", so the base is
 * AppConfig.getApiBaseUrl() with a trailing "/". Each request carries the same headers as
 * http.BaseRequest (Authorization: Bearer session key, apiplatform: 1), read when it is sent.
 * Replies are parsed with Gson; callbacks are posted to the main thread (set here, because
 * Retrofit only does that by itself on a Dalvik/ART VM).
 */
public class RetrofitUntils {
    /**
     * This is the last built instance. A URL change replaces it instead of modifying it.
     */
    private static RetrofitUntils instance;

    public Retrofit retrofit;

    /**
     * The normalised URL this instance was built with, compared in getInstance.
     */
    private final String baseUrl;

    private RetrofitUntils(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(OkHttpClientManager.CONTENT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(OkHttpClientManager.READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any header of the same name on each outgoing request.
                        // Because AppConfig.getSessionKey() is read here, a new session key
                        // applies without rebuilding the client.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", "Bearer " + AppConfig.getSessionKey())
                                .header("apiplatform", "1")
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Handler on the main looper; every Retrofit callback is posted through it and so runs on
        // the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Built again when the configured base URL has changed since the last call.
     */
    public static synchronized RetrofitUntils getInstance() {
        String url = AppConfig.getApiBaseUrl();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        // The method is synchronized, so two threads cannot each build an instance for the same
        // new URL.
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new RetrofitUntils(url);
        }
        return instance;
    }
}
