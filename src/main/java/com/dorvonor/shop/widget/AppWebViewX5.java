/*
 * Wraps one X5 WebView for a BaseActivity. The constructor configures its settings, installs a
 * download listener, a WebViewClient and a WebChromeClient, and exposes a JavaScript bridge named
 * outInterface. Navigation callbacks flow out to an optional OnWebViewListener and switch between
 * the page and an optional errorView. loadUrl records the host of the URL it loads, and
 * onPageStarted records the host of each page as it starts; bridge methods that open apps, use the
 * cache or clipboard, or finish the activity run only while the two match. File uploads span two
 * calls: a chooser callback stores the page's ValueCallback and starts a chooser, and the host
 * activity must pass the result to onActivityResult, which answers and clears that callback.
 */
package com.dorvonor.shop.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.HttpUrlUtils;
import com.dorvonor.shop.services.UpdateService;
import com.dorvonor.shop.utils.PathUtil;
import com.dorvonor.shop.utils.ToastUtils;
import com.dorvonor.shop.utils.UpdateAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AppWebViewX5 {
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object; toast uses it to leave the bridge thread.
     */
    Handler handler = new Handler();
    WebView webView;
    /**
     * The hosting activity: the context for intents, dialogs, child WebViews and debug logging,
     * and the activity that backToApp finishes.
     */
    private BaseActivity that;
    /**
     * Optional. When set, it is shown in place of the WebView on main-frame errors and on titles
     * containing 404, and hidden again whenever a page starts.
     */
    private View errorView;
    private boolean isGame;

    public void setGame(boolean game) {
        isGame = game;
    }

    /**
     * Optional; every call site checks it for null, so leaving it unset only drops the
     * notifications.
     */
    private OnWebViewListener onWebViewListener;
    private OnAdListener onAdListener;

    public void setOnWebViewListener(OnWebViewListener onWebViewListener) {
        this.onWebViewListener = onWebViewListener;
    }

    public void setOnAdListener(OnAdListener adListener) {
        this.onAdListener = adListener;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public interface OnWebViewListener {

        public void onPageFinished(WebView view, String url);

        public void onPageStarted(WebView view, String url);

        public void shouldOverrideUrlLoading(WebView view, String url);

        public void onReceivedTitle(WebView view, String title);

    }

    /**
     * No-op adapter, so a caller can override only the callbacks it needs.
     */
    public abstract static class AppWebListener implements OnWebViewListener {

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onPageStarted(WebView view, String url) {

        }

        @Override
        public void shouldOverrideUrlLoading(WebView view, String url) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

    }

    public interface OnAdListener {
        void onGetAd(String adId, int adType, String adImage, String openUrl, int showType, String title, String desc, String adStyle);
        void onShowFullAd(final String adId, final String openUrl);
    }

    /**
     * Host of the URL last passed to loadUrl, which isTrustedPage compares with currentOrigin. It
     * is volatile because it is written on the caller's thread and read by bridge methods, which
     * the WebView may run on another thread.
     */
    private volatile String trustedOrigin;
    /**
     * Host of the page that started most recently, updated in onPageStarted before any listener
     * runs.
     */
    private volatile String currentOrigin;

    /**
     * Returns null for a null URL; Uri.getHost also returns null for URLs with no authority, such
     * as about:blank, and that makes isTrustedPage false.
     */
    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        // The host alone, so a redirect from http to https of the same page stays trusted.
        return uri.getHost();
    }

    /**
     * Reads currentOrigin once into a local, so the null check and the comparison see the same
     * value. Hosts compare case-insensitively: after loadUrl on host A.b, a page starting on a.B
     * matches. Any other host, or a null host on either side, does not.
     */
    private boolean isTrustedPage() {
        String origin = currentOrigin;
        return origin != null && origin.equalsIgnoreCase(trustedOrigin);
    }

    /**
     * Updates trustedOrigin before loading, so the check follows the newest URL passed here; each
     * call replaces the host recorded by the previous one. Navigation the page starts by itself,
     * and loadJs, leave trustedOrigin unchanged.
     */
    public void loadUrl(String url) {
        trustedOrigin = originOf(url);
        System.out.println("url = " +  url);
        webView.loadUrl(url);
    }

    /**
     * The activity must already have a window, because the display metrics come from its
     * WindowManager. Multiple-window support and automatic window opening are turned on below;
     * these are what route new-window requests to onCreateWindow in the chrome client.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public AppWebViewX5(final BaseActivity context) {
        that = context;
        webView = new WebView(context);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(8388608L);
        String appCachePath = context.getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Mixed-content mode exists only from Lollipop on, so earlier versions skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //设置字体大小
        //根据屏幕密度设置字体大小:
        DisplayMetrics metrics = new DisplayMetrics();
        that.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // densityDpi is compared with DENSITY_HIGH (240). An xhdpi screen at 320 gets a default
        // font size of 40; a screen at exactly 240 keeps the default size.
        if (mDensity > DisplayMetrics.DENSITY_HIGH) {
            webView.getSettings().setDefaultFontSize(40);
        }

        // Exposes TGGInterface to page scripts as window.outInterface. Every page loaded in this
        // WebView can reach it, which is why several of its methods check isTrustedPage first.
        webView.addJavascriptInterface(new TGGInterface(), "outInterface");

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only one download runs at a time: while UpdateService is running, a new request
                // only shows a toast and its URL is dropped. The service receives only the URL;
                // user agent, MIME type and size are not passed on.
                if (!UpdateAppUtil.isServiceRunning(that, UpdateService.class.getName())) {
                    //通过intent启动下载Service
                    ToastUtils.showShortToast(("开始下载"));
                    Intent updateIntent = new Intent(that, UpdateService.class);
                    updateIntent.putExtra("DOWNLOAD_URL", url);
                    that.startService(updateIntent);
                } else {
                    ToastUtils.showShortToast("下载中...");
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load the URL itself. Returning true consumes the
            // navigation and keeps the WebView where it is.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                context.debugError("shouldOverrideUrlLoading = " + url);
                Uri uri = Uri.parse(url);
                // The prefix tests are case-sensitive, and ftp has no colon, so any URL starting
                // with those letters, such as ftps:, also stays in the WebView. The listener is
                // only told about the load; its void return cannot stop it.
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp")) {
                    if (onWebViewListener != null) {
                        onWebViewListener.shouldOverrideUrlLoading(webView, url);
                    }
                    return false;
                } else {
                    // Everything that is not a web URL is consumed here, so the WebView never
                    // tries to load a custom scheme. The two listed schemes and unknown schemes go
                    // out as ACTION_VIEW intents with failures swallowed, and taogglite is
                    // consumed with no action. For a weixin URL the scheme check matches and the
                    // intent starts; if no app handles it, ActivityNotFoundException is caught and
                    // the page stays where it is.
                    if ("alipays".equals(uri.getScheme()) || "weixin".equals(uri.getScheme())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            that.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    } else if ("taogglite".equals(uri.getScheme())) {
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            that.startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebViewListener != null) {
                    onWebViewListener.onPageFinished(view, url);
                }
            }

            // Below API 23 this overload is the only error callback, so it shows errorView for any
            // error it reports. From 23 it returns early and leaves the decision to the
            // WebResourceRequest overload.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    return;
                }
                if (errorView != null) {
                    that.debugError("errorView onReceivedError old");
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only main-frame failures swap in errorView, so a failed image or script inside a
                // page that did load leaves the page visible.
                if (webResourceRequest.isForMainFrame()) {
                    if (errorView != null) {
                        that.debugError("errorView onReceivedError new");
                        errorView.setVisibility(View.VISIBLE);
                        AppWebViewX5.this.webView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The host is recorded first, so bridge checks apply to the new page as soon as it
                // starts. Showing the WebView and hiding errorView here undoes an earlier error
                // once a new load begins, for example after a retry.
                currentOrigin = originOf(url);
                that.debugError("errorView start");

                if (onWebViewListener != null) {
                    onWebViewListener.onPageStarted(view, url);
                }

                if (errorView != null) {
                    errorView.setVisibility(View.GONE);
                }
                webView.setVisibility(View.VISIBLE);
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            // The child WebView goes back through the WebViewTransport so the new-window request
            // completes, but it is never attached to a layout. Its client passes the first URL it
            // is asked to load to that.goWeb and returns true, so the child itself loads nothing.
            // The message is sent only after setWebView, so the opener receives the child.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView childView = new WebView(that);

                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (that != null) {
                            that.goWeb(url);
                        }
                        return true;
                    }
                });

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                return true;
            }

            // These are the older file-chooser entry points. Each keeps a single-Uri callback in
            // mUploadCallBack, which onActivityResult or clearUploadMessage answers later.
            public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                mUploadCallBack = filePathCallback;
                showFileChooser();
            }

            public void openFileChooser(ValueCallback filePathCallback, String fileType) {
                mUploadCallBack = filePathCallback;
                showFileChooser();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String fileType, String capture) {
                mUploadCallBack = filePathCallback;
                showFileChooser();
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true takes ownership of filePathCallback. It must be answered exactly
                // once, with URIs or null, before the page can open another chooser;
                // onActivityResult and clearUploadMessage do this.
                mUploadCallBackAboveL = filePathCallback;
                showFileChooser();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onWebViewListener != null) {
                    onWebViewListener.onReceivedTitle(view, title);
                }
                // Any title that contains 404 counts, so a title such as Order 4041 also shows
                // errorView. The listener has already received the title by this point.
                if (title.contains("404")) {
                    if (errorView != null) {
                        that.debugError("errorView onReceivedError new");
                        errorView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }
            }

            // Returns true whether or not the super call succeeds, which marks every console
            // message as handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                try{
                    super.onConsoleMessage(consoleMessage);//若在此处报了异常，则无需执行即可消除
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
               return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(that);
                builder.setTitle("Alert");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                // The dialog cannot be cancelled, so OK and result.confirm are the only way out;
                // the page's alert() waits until then.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                // OK confirms and Cancel cancels, which the page sees as confirm() returning true
                // or false.
                new AlertDialog.Builder(that)
                        .setTitle("Confirm")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                }).create().show();
                return true;
            }
        });
    }

    /**
     * Single-Uri upload callback from the older chooser overloads. It uses a raw type because one
     * overload receives an untyped ValueCallback.
     */
    ValueCallback mUploadCallBack;
    /**
     * The host activity must pass its result for this request code to onActivityResult.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1417;
    /**
     * Path of the photo the camera app is asked to write. It is set on every chooser launch, even
     * if the user then picks an ordinary file.
     */
    String mCameraFilePath;
    /**
     * Array callback stored by onShowFileChooser.
     */
    ValueCallback<Uri[]> mUploadCallBackAboveL;

    private void showFileChooser() {
        // Builds a chooser over any openable file type, with camera capture offered as an extra
        // entry. The photo name is the current millisecond count plus .jpg, placed under the
        // external storage root.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCameraFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            Uri imageUri = FileProvider.getUriForFile(that, "com.dorvonor.shop.fileProvider", new File(mCameraFilePath));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        // The result returns to the activity, not to this object; the activity has to forward it
        // to onActivityResult.
        that.startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Returns the single WebView built in the constructor. This class never adds it to a layout,
     * so the caller must.
     */
    public WebView getWebView() {
        return webView;
    }

    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the activity can forward every result here.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            Uri result = null;
            // A cancelled chooser, or one that returns no data, leaves result null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result == null) {
                // Camera apps that write to EXTRA_OUTPUT commonly return no data, so a null result
                // falls back to the photo file. The file counts only if it now exists.
                if (!TextUtils.isEmpty(mCameraFilePath)) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // Broadcast to the media scanner that we have a new photo
                        // so it will be added into the gallery for the user.
                        that.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                }
            }
            if (result != null) {
                String path = "";
                try {
                    // The URI is turned back into a filesystem path. A failure is logged and
                    // leaves path empty, which then answers the callback with null.
                    path = PathUtil.getRealPathFromUri(that, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(path)) {
                    clearUploadMessage();
                    return;
                }
                File f = new File(path);
                // A missing path or a directory also gets a null answer instead of a URI that
                // points at nothing usable.
                if (!f.exists() || f.isFile() == false) {
                    clearUploadMessage();
                    return;
                }
                Uri fileUri = Uri.fromFile(f);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadCallBackAboveL != null && fileUri != null) {
                        mUploadCallBackAboveL.onReceiveValue(new Uri[]{fileUri});
                        mUploadCallBackAboveL = null;
                        return;
                    }
                } else {
                    if (mUploadCallBack != null && fileUri != null) {
                        mUploadCallBack.onReceiveValue(fileUri);
                        mUploadCallBack = null;
                        return;
                    }
                }
            }
            clearUploadMessage();
        }
    }

    /**
     * Answers any pending callback with null, which the WebView treats as a cancelled choice, and
     * clears both fields so neither is answered again.
     */
    private void clearUploadMessage() {
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
        if (mUploadCallBack != null) {
            mUploadCallBack.onReceiveValue(null);
            mUploadCallBack = null;
        }
    }

    class TGGInterface {

        @JavascriptInterface
        public void openNewWindowByUrl(String url) {
            if (!isTrustedPage()) return;
            that.goWeb(url);
        }

        @JavascriptInterface
        public void toast(final String msg, final int closeTime) {
            // A zero-delay post moves the toast onto handler's looper. This method has no
            // isTrustedPage check, so any page can show a toast.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(that, msg, closeTime);
                }
            }, 0);
        }

        @JavascriptInterface
        public void backToApp() {
            if (!isTrustedPage()) return;
            that.finish();
        }

        @JavascriptInterface
        public void log(String log) {
            that.debugError("client log = " + log);
        }

        @JavascriptInterface
        public String cacheRead(String key) {
            // A page on a non-matching host receives null and never reaches readCacheFiles.
            if (!isTrustedPage()) return null;
            String value = RootFile.readCacheFiles(key);
            that.debugError("缓存内容 " + key + " = " + value);
            return value;
        }

        @JavascriptInterface
        public void cacheWrite(String key, String value) {
            if (!isTrustedPage()) return;
            RootFile.wirteCacheFiles(key, value);
        }

        @JavascriptInterface
        public void saveImageToLocal(final String imgArrayList, String orderId) {

            that.debugError("imgArrayList = " + imgArrayList);

            List<String> list = new Gson().fromJson(imgArrayList, new TypeToken<List<String>>() {
            }.getType());
            list.size();
        }

        @JavascriptInterface
        public void setStateBarColor(String text) {
            // The match is exact and case-sensitive: black selects setLightStatusBar, and any
            // other value, including Black, selects setDarkStatusBar. This method has no
            // isTrustedPage check.
            if (text.equals("black")) {
                that.setLightStatusBar();
            } else {
                that.setDarkStatusBar();
            }
        }

        @JavascriptInterface
        public void setWebviewTitle(String title) {
            // Sends the listener the same callback a page title does, but skips the 404 check that
            // onReceivedTitle applies.
            if (onWebViewListener != null) {
                onWebViewListener.onReceivedTitle(webView, title);
            }
        }

        @JavascriptInterface
        public void openOtherAppByScheme(String scheme) {
            // Any URI is started as ACTION_VIEW. If no app handles it, or the start fails in
            // another way, the exception is swallowed and the page gets no signal.
            if (!isTrustedPage()) return;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(scheme));
                that.startActivity(intent);
            } catch (Exception ex) {

            }
        }

        @JavascriptInterface
        public void goOutBrowser(String url) {
            // Builds the same intent as openOtherAppByScheme. Which app opens depends only on the
            // URI; a web URL is normally handled by a browser.
            if (!isTrustedPage()) return;
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                that.startActivity(intent);
            } catch (Exception ex) {

            }
        }

        @JavascriptInterface
        public void copy(final String text) {
            if (!isTrustedPage()) return;
            new Handler().post(new Runnable() {
                public void run() {
                    ClipboardManager clip = (ClipboardManager) that
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(text);
                    AppConfig.showMsg("复制成功");
                }
            });
        }

        @JavascriptInterface
        public void shareImage(final String image) {
        }

        @JavascriptInterface
        public void shareText(final String text) {
        }

        @JavascriptInterface
        public void shareLink(final String title, final String desc, final String url) {
        }

        @JavascriptInterface
        public void shareLinkWithImage(final String title, final String desc, final String url, final String image) {
        }

        @JavascriptInterface
        public void shareWithSaveImage(final String image, String text) {
            if (!isTrustedPage()) return;
            // The clipboard is set before the JSON is parsed, so the text is copied even when
            // image is not a valid array.
            ClipboardManager clip = (ClipboardManager) that
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);

            try {
                JSONArray json = new JSONArray(image);
                List<String> list = new ArrayList<String>();
                List<String> network = new ArrayList<String>();
                // Entries are split by HttpUrlUtils.isHttp: an entry it rejects goes to list, and
                // one it accepts goes to network. A malformed array stops at the parse, and the
                // exception is logged.
                for (int i = 0; i < json.length(); i++) {
                    if (HttpUrlUtils.isHttp(json.getString(i)) == false) {
                        list.add(json.getString(i));
                    } else {
                        network.add(json.getString(i));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void login() {
        }

    }

    @SuppressLint("NewApi")
    public void loadJs(String js) {
        System.out.println("js = " + js);
        // evaluateJavascript is available from KitKat; earlier versions pass the string to loadUrl
        // instead, which does not touch trustedOrigin. The result callback ignores the value it
        // receives.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            webView.loadUrl(js);
        }
    }

    public void onDestory() {
    }

}
