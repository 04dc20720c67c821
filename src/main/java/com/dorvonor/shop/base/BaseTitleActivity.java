/*
 * Styles screens with the head_bg drawable behind both the status view and the toolbar, a white
 * title, its own back icon and a dark status bar, with the toolbar always shown.
 */
package com.dorvonor.shop.base;

import com.dorvonor.shop.R;

public abstract class BaseTitleActivity extends BaseActivity {
    @Override
    protected void initView() {
        statusView.setBackgroundResource(R.drawable.head_bg);
        this.mToolBar.setTitleColor(R.color.white);
        this.mToolBar.setBackResource(R.drawable.qrcode_back_icon);
        mToolBar.setActionBackGroundResources(R.drawable.head_bg);
        setDarkStatusBar();
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.colorAccent;
    }
}
