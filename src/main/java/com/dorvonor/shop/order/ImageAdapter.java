/*
 * Shows image URLs as square thumbnails with rounded corners. Each one is loaded through
 * ImageLoader, with empty_image as both placeholder and error picture.
 */
package com.dorvonor.shop.order;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    BaseActivity baseActivity;

    public ImageAdapter(BaseActivity baseActivity, List<String> lists) {
        super(R.layout.item_refund_img_layout, lists);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The width is the screen width less 40dp, split three ways with integer division. For
        // example, a 1080px screen where 40dp is 120px gives (1080 - 120) / 3 = 320px. The height
        // is set to the same value, which keeps the thumbnail square.
        int itemWidth = (baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 40.0F)) / 3;
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemWidth;
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .imageView(imageView)
                .errorPic(R.drawable.empty_image)
                .placeholder(R.drawable.empty_image)
                .url(item)
                .setRoundEpt(5)
                .build());
    }
}
