/*
 * A menu screen of four image buttons, each of which opens another page through JumpUtils with an
 * app URI. initView binds the views, gives all four buttons the same height derived from the
 * screen width, then attaches the click handlers. The first two buttons open the goods management
 * screen at its first or second tab.
 */
package com.dorvonor.shop.goods;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;

public class SaleManageActivity extends BaseTitleActivity {
    @BindView(R.id.fxImageBtn1)
    ImageView fxImageBtn1;

    @BindView(R.id.fxImageBtn2)
    ImageView fxImageBtn2;

    @BindView(R.id.ghImageBtn1)
    ImageView ghImageBtn1;

    @BindView(R.id.ghImageBtn2)
    ImageView ghImageBtn2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sale_manage;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("供销管理");
        ButterKnife.bind(that);
        // Two columns share the width left after 30 dp of padding. For example, a 1080 px screen
        // with dp2px returning 90 gives (1080 - 90) / 2 = 495 px per item.
        int screeWidth = getScreenWidth();
        int padding = AppUtils.dp2px(that, 30);
        int w = 2;
        int itemWidth = (screeWidth - padding) / w;
        ViewGroup.LayoutParams layoutParams = fxImageBtn1.getLayoutParams();
        // The height is the item width divided by 2.14 and truncated, so 495 px becomes 231 px.
        // The same value is applied to all four buttons.
        layoutParams.height = (int) (itemWidth / 2.14f);

        layoutParams = fxImageBtn2.getLayoutParams();
        layoutParams.height = (int) (itemWidth / 2.14f);

        layoutParams = ghImageBtn1.getLayoutParams();
        layoutParams.height = (int) (itemWidth / 2.14f);

        layoutParams = ghImageBtn2.getLayoutParams();
        layoutParams.height = (int) (itemWidth / 2.14f);

        fxImageBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // EXTRA_TYPE 0 is the starting tab index that SaleGoodsManageActivity reads. The
                // second button passes 1.
                bundle.putInt(SaleGoodsManageActivity.EXTRA_TYPE, 0);
                JumpUtils.jump(that, Uri.parse("shopapp://shop.example?res=user&page=saleGoodsManage"), bundle);
            }
        });

        fxImageBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt(SaleGoodsManageActivity.EXTRA_TYPE, 1);
                JumpUtils.jump(that, Uri.parse("shopapp://shop.example?res=user&page=saleGoodsManage"), bundle);
            }
        });

        ghImageBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This jump and the next one carry no bundle and differ only in the page parameter
                // of the URI.
                JumpUtils.jump(that, Uri.parse("shopapp://shop.example?res=user&page=supplyManage"));
            }
        });

        ghImageBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.jump(that, Uri.parse("shopapp://shop.example?res=user&page=distributorManage"));
            }
        });

    }
}
