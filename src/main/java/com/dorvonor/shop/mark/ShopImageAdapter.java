/*
 * Shows ImagePath entries as images only: each URL is loaded with rounded corners into the shared
 * item layout, and the layout's add and delete controls are hidden.
 */
package com.dorvonor.shop.mark;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.goods.ImagePath;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class ShopImageAdapter extends BaseQuickAdapter<ImagePath, BaseViewHolder> {
    public ShopImageAdapter(List<ImagePath> data) {
        super(R.layout.item_add_activity_img_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagePath item) {
        View addBtnLayout = helper.getView(R.id.addBtnLayout);
        View deleteBtn = helper.getView(R.id.deleteBtn);
        ImageView imageView = helper.getView(R.id.imageView);
        // Both controls are hidden on every row, so each row shows only its image.
        addBtnLayout.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        // setRoundEpt(5) asks the loader for rounded corners. No placeholder or error image is set
        // for these loads.
        ImageLoader.getInstance().loadImage(imageView,
                new GlideImageConfig.Builder()
                        .url(item.img)
                        .setRoundEpt(5)
                        .imageView(imageView)
                        .build());
    }
}
