/*
 * Bottom menu for buying extra child-shop slots: the user picks a quantity from 1 to 10, sees the
 * resulting shop count and price, and pays through a WeChat mini program. getView inflates the
 * layout and wires the controls, and the count listener reads config_num and config_amount each
 * time the quantity changes, so the chained setters feed those totals. Paying chains two requests:
 * subbuy creates an order, then getXcxData supplies the mini program id, and the launch request
 * opens the pay page for that order's payment_sn.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.TextView;

import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.SubBuyData;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.widget.PtAddView;
import com.dorvonor.shop.widget.bottom.BottomBaseMenu;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public class AddChildShopMenu extends BottomBaseMenu {

    View payBtn;

    BaseActivity baseActivity;

    public AddChildShopMenu(BaseActivity context) {
        super(context);
        baseActivity = context;
    }

    TextView shopNumText;
    TextView moneyText;
    PtAddView addNumView;

    /**
     * Shops per unit and price per unit; both stay 0 until the setters run, and the totals then
     * show 0.
     */
    int config_num, config_amount;

    public AddChildShopMenu setConfig_num(int config_num) {
        this.config_num = config_num;
        return this;
    }

    public AddChildShopMenu setConfig_amount(int config_amount) {
        this.config_amount = config_amount;
        return this;
    }

    @Override
    protected View getView() {
        View layoutView = baseActivity.getLayoutView(R.layout.item_add_child_shop_menu);

        shopNumText = layoutView.findViewById(R.id.shopNumText);
        moneyText = layoutView.findViewById(R.id.moneyText);
        payBtn = layoutView.findViewById(R.id.payBtn);
        addNumView = layoutView.findViewById(R.id.addNumView);

        // Consume clicks on the background so they don't fall through
        layoutView.findViewById(R.id.bgLayout).setOnClickListener(v -> {
        });


        payBtn.setOnClickListener(v -> {
            int num = addNumView.getNum();
            // A quantity of 0 sends no order.
            if (num == 0) return;

            // Reads the count again from addNumView rather than reusing num; nothing between the
            // two reads changes it.
            BrandHttpManager.getInstance().subbuy(addNumView.getNum(), new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object object, boolean isCache) {
                    SubBuyData subInfoData = (SubBuyData) object;
                    if (subInfoData.errcode == 0) {

                        baseActivity.showMsg("跳转小程序支付, 订单号：" + subInfoData.data.payment_sn);
                        // The mini program id is fetched only after the order exists, so a failed
                        // order never opens the pay page.
                        ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object object, boolean isCache) {
                                XcxData xcxData = (XcxData) object;
                                if (xcxData.errcode == 0) {

                                    // 发起微信小程序
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = xcxData.data.shop_xcx_id;
                                    // The order's payment_sn is passed as the id query parameter
                                    // so the pay page opens this order.
                                    req.path = "activity/pages/pay/pay?id=" + subInfoData.data.payment_sn;
                                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 小程序正式版本
                                    MainActivity.iwxapi.sendReq(req);
                                } else {
                                    baseActivity.showMsg(xcxData.errmsg);
                                }
                            }
                        });

                    } else {
                        baseActivity.showMsg(subInfoData.errmsg);
                    }
                }
            });
        });


        // Caps the quantity at 10 and starts it at 1 (once the listener is set, so the shop count
        // and total show for 1).
        addNumView.setMax(10);
        addNumView.setOnNumChangeListener(new PtAddView.OnNumChangeListener() {
            @Override
            public void onNumChange(int current) {
                // A count of 0 is pushed back to 1 and the totals are computed for 1, so the menu
                // never shows an empty order.
                if (current == 0) {
                    addNumView.setNum(1);
                    current = 1;
                }
                // Example: config_num 5, config_amount 300 and current 3 give a shop count of 15
                // and "总计：￥900.00".
                shopNumText.setText("" + config_num * current);
                // The amount is an int, so ".00" is appended as fixed text rather than formatted.
                moneyText.setText("总计：￥" + (config_amount * current) + ".00");
            }
        });
        addNumView.setNum(1);

        return layoutView;
    }

    @Override
    protected int getInAnimation() {
        return R.anim.roll_out;
    }

    @Override
    protected int getOutAnimation() {
        return R.anim.bottom_out;
    }
}
