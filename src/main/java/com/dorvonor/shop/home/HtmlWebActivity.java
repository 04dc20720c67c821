/*
 * Opens a URL from the intent, either in an embedded X5 web view or, for a few app schemes, in an
 * external app. onCreate() reads the url, title and dark-mode flag, puts AppWebViewX5's web view
 * inside the pull-to-refresh ReferLayout, and normalizes the URL before loading. A slow page gets
 * a toolbar refresh item after ten seconds. The lifecycle overrides forward resume, pause and
 * results to the web view and destroy it with the activity.
 */
package com.dorvonor.shop.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.widget.AppToolBar;
import com.dorvonor.shop.widget.AppWebViewX5;
import com.dorvonor.shop.widget.ReferLayout;
import com.tencent.smtt.sdk.WebView;

public class HtmlWebActivity extends BaseActivity {

    WebView xiangYueWebView;
    String url;
    ReferLayout referLayout;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "extraTitle";
    /**
     * Set from IS_BLACK_WEBVIEW; when true, onCreate switches to a black toolbar and status bar
     * with a white title and a different back icon.
     */
    boolean isBlackWebView = false;
    AppWebViewX5 appWebView;
    View errorView, btnReload;
    String actionTitle;

    public static final String IS_BLACK_WEBVIEW = "IS_BLACK_WEBVIEW";

    /**
     * Posted ten seconds after loadUrl; it adds a toolbar item with id 1 whose tap reloads the
     * page.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setActionRightMenu(new AppToolBar.ActionMenuItem(1, "刷新", getResources().getColor(R.color.text_content_color)), new AppToolBar.ActionMenuOnClickListener() {
                @Override
                public void onItemClick(AppToolBar.ActionMenuItem actionMenuItem) {
                    xiangYueWebView.reload();
                }
            });
        }
    };
    /**
     * Created with the activity on the main thread, so the runnable runs on the UI thread where
     * toolbar changes are allowed.
     */
    Handler handler = new Handler();

    @Override
    protected void initView() {
        setLightStatusBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_web;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        isBlackWebView = intent.getBooleanExtra(IS_BLACK_WEBVIEW, false);
        actionTitle = intent.getStringExtra(EXTRA_TITLE);
        referLayout = findViewById(R.id.referLayout);
        errorView = findViewById(R.id.errorView);
        btnReload = findViewById(R.id.btnReload);

        appWebView = new AppWebViewX5(that);
        appWebView.setErrorView(errorView);
        xiangYueWebView = appWebView.getWebView();

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appWebView.getWebView().reload();
            }
        });

        appWebView.setOnWebViewListener(new AppWebViewX5.AppWebListener() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Cancels the refresh item only while it is still queued; after ten seconds it has
                // already been added and stays.
                handler.removeCallbacks(runnable);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A title passed in EXTRA_TITLE wins over the page's own title.
                if (!TextUtils.isEmpty(actionTitle)) {
                    setActionTitle(actionTitle);
                } else {
                    setActionTitle(title);
                }
            }
        });
        referLayout.addView(xiangYueWebView);
        referLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the reload starts.
                referLayout.setRefreshing(false);
                xiangYueWebView.reload();
            }
        });

        if (isBlackWebView) {
            setDarkStatusBar();
            setActionBgColor(R.color.black);
            mToolBar.setTitleColor(R.color.white);
            mToolBar.setBackResource(R.drawable.qrcode_back_icon);
            setStatusBarColor(getResources().getColor(R.color.black));
        }

        // A null or empty URL leaves the activity open with nothing loaded.
        if (url == null || url.equals("")) return;

        Uri uri = Uri.parse(url);
        // A URL without a scheme closes the activity unless it starts with "w", which gets http.
        if (uri.getScheme() == null) {
            if (url.substring(0, 1).equals("w") || url.substring(0, 1).equals("W")) {
                url = "http://" + url;
                uri = Uri.parse(url);
            } else {
                finish();
                return;
            }
        }

        // The jdmobile scheme is compared ignoring case, and alipays and weixin exactly; these go
        // to an external app and the activity closes.
        if ("openapp.jdmobile".equals(uri.getScheme().toLowerCase()) || "alipays".equals(uri.getScheme()) ||
                "weixin".equals(uri.getScheme())) {
            try {
                Intent intentItem = new Intent(Intent.ACTION_VIEW, uri);
                // If no installed app handles the URI, startActivity throws before finish, so the
                // activity stays open with an empty web view.
                startActivity(intentItem);
                finish();
            } catch (ActivityNotFoundException e) {
            }
        } else {

            if (url.substring(0, 1).equals("w") || url.substring(0, 1).equals("W")) {
                url = "http://" + url;
            }
            debugError("url = " + url);
            appWebView.loadUrl(url);
            // 10000 ms is the ten-second wait before the refresh item appears.
            handler.postDelayed(runnable, 10000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (xiangYueWebView != null) {
            xiangYueWebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        if (xiangYueWebView != null) {
            // The web view is detached from its parent before removeAllViews and destroy, so a
            // destroyed view never stays in the hierarchy.
            ViewGroup parent = ((ViewGroup) xiangYueWebView.getParent());
            if (parent != null) {
                parent.removeView(xiangYueWebView);
            }
            xiangYueWebView.removeAllViews();
            xiangYueWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (xiangYueWebView != null) {
            xiangYueWebView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // xiangYueWebView is assigned in onCreate before any early return; back walks the page
        // history before leaving the activity.
        if (xiangYueWebView.canGoBack()) {
            xiangYueWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void finish() {
        // Every finish reports RESULT_OK, including the early exits for a bad URL and those after
        // handing off to an external app.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to AppWebViewX5 after the base handling.
        appWebView.onActivityResult(requestCode, resultCode, data);
    }
}
