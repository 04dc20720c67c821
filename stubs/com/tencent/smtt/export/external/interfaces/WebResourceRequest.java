// Stand-in for Tencent X5's WebResourceRequest (not served by any registry here): only the members
// this app calls. The X5 WebView stand-in answers from android.webkit.WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {

    boolean isForMainFrame();
}
