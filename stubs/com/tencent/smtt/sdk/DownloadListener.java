// Stand-in for Tencent X5's DownloadListener (not served by any registry here): only the members
// this app calls. The WebView stand-in hands it on to android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
