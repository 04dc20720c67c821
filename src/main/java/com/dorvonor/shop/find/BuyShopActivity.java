/*
 * Shows a screen that offers to open a shop. The main button asks ConfigManage for mini-program
 * data and, if the server accepts, launches a WeChat mini program. The program's user name comes
 * from that response, and the path to open is fixed. The cancel button and the toolbar back arrow
 * both store the find tab id on MainActivity, then call goTargetAndFinish to return there. Views
 * must be bound before any listener is attached.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class BuyShopActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.cancenBtn)
    TextView cancenBtn;
    @BindView(R.id.button)
    TextView button;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_shop;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("立即开店");
        // Binding must come before the listeners below, because button and cancenBtn stay null
        // until this call fills them.
        ButterKnife.bind(that);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object obj, boolean cache) {
                        XcxData data = (XcxData) obj;
                        // A non-zero errcode means the server refused the request, so its message
                        // is shown and nothing is launched.
                        if (data.errcode != 0) {
                            showMsg(data.errmsg);
                            return;
                        }

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        // The target mini program is whatever shop_xcx_id the server returns on
                        // each click, not a value stored in the app.
                        req.userName = data.data.shop_xcx_id;

                        req.path = "pages/invite/index/index?recid=s19";

                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        // The request goes through the shared iwxapi held by MainActivity, so that
                        // object must already exist when this screen is used.
                        MainActivity.iwxapi.sendReq(req);
                    }
                });

            }
        });

        cancenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This button and the toolbar back handler below run the same two steps, so both
                // ways out land on the find tab.
                MainActivity.setMenuId(R.id.tab_find);

                goTargetAndFinish(MainActivity.class);
            }
        });

        mToolBar.setGoBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.setMenuId(R.id.tab_find);

                goTargetAndFinish(MainActivity.class);
            }
        });
    }
}
