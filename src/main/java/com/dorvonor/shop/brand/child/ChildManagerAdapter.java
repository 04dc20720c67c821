/*
 * Fills one list row per sub-store ShopInfo for ChildManagerActivity, showing the logo, name,
 * phone, last login time and an auth status icon. Because the adapter implements LoadMoreModule,
 * it offers the load-more support that the activity uses for paging. Each row's shop button first
 * fetches mini-program config and then asks WeChat to open that mini-program on a page keyed by
 * the row's strkey.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.XcxData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.util.List;

public class ChildManagerAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> implements LoadMoreModule {
    public ChildManagerAdapter(List<ShopInfo> data) {
        // Every row uses the same item layout.
        super(R.layout.item_child_manager_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopInfo item) {
        ImageView imageView = helper.getView(R.id.headImage);
        ImageView statusImg = helper.getView(R.id.statusImg);
        View goShopBtn = helper.getView(R.id.goShopBtn);

        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .url(item.logo)
                .imageView(imageView).build());

        helper.setText(R.id.userName, item.shop_name);
        helper.setText(R.id.phoneText, item.mobile);
        helper.setText(R.id.timeText, item.last_login);

        // Only an auth_status of 0 shows the false-status icon; every other value shows the true
        // one.
        if (item.auth_status == 0) {
            statusImg.setImageResource(R.drawable.child_shop_status_false);
        } else {
            statusImg.setImageResource(R.drawable.child_shop_status_true);
        }

        // The listener is replaced on every bind, so a recycled row's button acts on the item that
        // row currently shows.
        goShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigManage.getInstance().getXcxData(new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object response, boolean isCache) {
                        XcxData data = (XcxData) response;
                        // A non-zero errcode ends the tap silently, with no message to the user.
                        if (data.errcode != 0) {
                            return;
                        }

                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = data.data.shop_xcx_id; // 填小程序原始id
                        req.path = "pages/home/home?strkey=" + item.strkey;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
                        // Uses the static WeChat API handle held by MainActivity. The launch
                        // happens only after the config request has returned successfully.
                        MainActivity.iwxapi.sendReq(req);
                    }
                });
            }
        });

    }
}
