// Stand-in for Tencent X5's JsResult (not served by any registry here): only the members this app
// calls. The X5 WebView stand-in hands them on to android.webkit.JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
