/*
 * Shows a shop's supplier images as a vertical list. initView reads the shop id from the intent
 * and requests the shop's settings. For each image URL it adds an ImageView to listLayout and
 * loads the bitmap with Glide, sizing the view once the bitmap arrives.
 */
package com.dorvonor.shop.mark;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ShopSaleSetData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.utils.AppUtils;

public class ShopZzActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_SHOP_ID = "extraShopId";
    int shopId;
    @BindView(R.id.listLayout)
    LinearLayout listLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_zz;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("供应商资质");
        ButterKnife.bind(that);
        // A missing extra defaults to 0, which closes the screen before any request is made.
        shopId = getIntent().getIntExtra(EXTRA_SHOP_ID, 0);
        if (shopId == 0) {
            showMsg("店铺ID错误");
            finish();
            return;
        }
        ShopHttpManager.getInstance().otherSuppliersetinfo(shopId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                ShopSaleSetData shopSaleSetData = (ShopSaleSetData) response;
                if (shopSaleSetData.getErrcode() != 0) {
                    showMsg(shopSaleSetData.errmsg);
                    return;
                }
                if (shopSaleSetData.data.supplier_img_json_list != null) {
                    // Existing image views are cleared before adding, so a repeated response does
                    // not stack duplicates; a null list leaves the layout untouched.
                    listLayout.removeAllViews();
                    for (String url : shopSaleSetData.data.supplier_img_json_list) {
                        ImageView imageView = new ImageView(that);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The view is added before its image loads, so images keep the order of
                        // the URL list whichever download finishes first.
                        listLayout.addView(imageView);
                        Glide.with(that).asBitmap()
                                .load(url)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // Fit the image to the screen width, keeping its aspect ratio
                                        int width = getScreenWidth() - AppUtils.dp2px(that, 20);
                                        imageView.getLayoutParams().width = width;

                                        // The height keeps the bitmap's aspect ratio: a 1000x500
                                        // bitmap with a computed width of 1060 px gives 1060 * 0.5
                                        // = 530 px.
                                        int height = (int) (width * ((float) resource.getHeight() / resource.getWidth()));
                                        imageView.getLayoutParams().height = height;
                                        imageView.setImageBitmap(resource);
                                    }
                                });
                    }
                }
            }
        });
    }
}
