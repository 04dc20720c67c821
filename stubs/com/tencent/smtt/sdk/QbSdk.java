// Stand-in for Tencent X5's QbSdk (not served by any registry here): only the members this app
// calls. Pages load in the platform WebView, which needs no core to be fetched, so the callback is
// told on the main thread that init is done and that the X5 core is not in use.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                // Always false here, whereas X5 reports true once its own core has loaded and is
                // in use.
                callback.onViewInitFinished(false);
            }
        });
    }
}
