// Stand-in for Tencent X5's WebChromeClient (not served by any registry here): only the members
// this app overrides. The WebView stand-in calls them from the platform WebView's chrome client;
// the defaults give the platform's default handling.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.os.Message;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /** Passed to onShowFileChooser; the app uses it only as a parameter type. */
    public static class FileChooserParams {

        /**
         * Carries nothing, unlike X5's, whose params give the page's accept types and chooser
         * mode.
         */
        FileChooserParams() {
        }
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    /** Older platform WebViews ask through this; unhandled, the upload is answered with nothing. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
