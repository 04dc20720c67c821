/*
 * Shows the level rights text from levelDes as HTML in htmlText. It loads the text once in
 * initView and again on each pull-to-refresh; a non-zero errcode shows errmsg instead and leaves
 * the text as it was.
 */
package com.dorvonor.shop.home;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.LevelData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

public class UserLelveActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.htmlText)
    TextView htmlText;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_level;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("我的等级");
        // Fills the two @BindView fields, so it must run before referLayout is used below and
        // before any response reaches htmlText.
        ButterKnife.bind(that);

        requestEmit();

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
    }

    private void requestEmit(){
        UserHttpManager.getInstance().levelDes(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                LevelData data = (LevelData) response;
                if (data.getErrcode() != 0){
                    showMsg(data.errmsg);
                    return;
                }
                // Images in the HTML are loaded through URLImageParser tied to htmlText; no tag
                // handler is passed, so Html handles only the tags it supports itself.
                URLImageParser parser = new URLImageParser(htmlText);
                htmlText.setText(Html.fromHtml(data.data.rights_explain, parser, null));
            }
        });
    }
}
