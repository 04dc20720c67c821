/*
 * Shows a web page inside the app. initView reads an optional title extra and sets up the WebView
 * with a chrome client; onCreate then loads the intent's data URI, or shows a toast and closes
 * when there is none. The chrome client drives a progress bar and fills the toolbar title from the
 * page when no title extra was given.
 */
package com.dorvonor.shop.setting;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ToastUtils;

public class WebActivity extends BaseActivity {

    /**
     * Optional title extra; when it is empty, the page's own title is used instead through
     * onReceivedTitle.
     */
    public static final String EXTRA_WEB_TITLE = "web_title";

    private WebView mWebView;
    private ProgressBar mWebPageProgressBar;

    private String mScheme;
    private Uri mUri;
    private String mTitle;
    private String mWeixinAppPath = "";

    private static final int REQC_LOGIN_WEB = 0x0002;
    private static final int REQC_INVOKE_LOGIN = 0x0003;
    private static final int REQC_LOGIN_ADD_SCAR = 0x0004;
    private int mWebLoginReqCode;


    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        showStatusBarView();
        setLightStatusBar();

        // Kept in a field because the chrome client reads it later, when the page title arrives.
        mTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        if (!AppUtils.isEmpty(mTitle))
            setActionTitle(mTitle);

        mWebPageProgressBar = findViewById(R.id.web_page_progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.setWebChromeClient(new SimpleWebChromeClient());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes super.onCreate has already run initView, since mWebView is used right after
        // this.
        mUri = getIntent().getData();
        // A missing URI shows a toast and closes the screen instead of leaving an empty WebView.
        if (mUri == null) {
            ToastUtils.showShortToast("uri为空");
            finish();
            return;
        } else {
            mWebView.loadUrl(mUri.toString());
        }

    }

    private class SimpleWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100. At 100 the bar is hidden; any lower value, such as 45,
            // shows it again at that position, so a new navigation brings the bar back.
            if (newProgress >= 100) {
                mWebPageProgressBar.setVisibility(View.GONE);
            } else {
                mWebPageProgressBar.setVisibility(View.VISIBLE);
                mWebPageProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only use the page title when no explicit title was passed in
            if (AppUtils.isEmpty(mTitle)) {
                setActionTitle(title);
            }
        }
    }

}
