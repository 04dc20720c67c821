/*
 * Styles screens with a white toolbar: light status bar, deep-text title color and black back
 * icon, with the toolbar always shown.
 */
package com.dorvonor.shop.base;

import com.dorvonor.shop.R;

public abstract class BaseWhiteTitleActivity extends BaseActivity {
    @Override
    protected void initView() {
        setLightStatusBar();
        this.mToolBar.setTitleColor(R.color.text_deep_content);
        this.mToolBar.setBackGroundColor(R.color.white);
        mToolBar.setBackResource(R.drawable.go_back_black);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.white;
    }
}
