// Stand-in for OkGo 2.x's OkGo (not served by any registry here): only the members this app calls.
// Requests run on OkHttp 3, which is on the class path.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {

    private static volatile OkGo sInstance;

    private OkHttpClient mClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        if (sInstance == null) {
            synchronized (OkGo.class) {
                if (sInstance == null) {
                    sInstance = new OkGo();
                }
            }
        }
        return sInstance;
    }

    /** Builds the shared client. The application is not needed by anything this app uses. */
    public static void init(Application app) {
        // OkGo keeps the application as its context; this stub drops it.
        getInstance().getOkHttpClient();
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(url);
    }

    /** The client every request and download of this stand-in goes through. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }
}
