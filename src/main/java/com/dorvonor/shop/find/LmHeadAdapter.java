/*
 * Binds each AllianceInfo to one item of the horizontal alliance strip. It loads the logo URL into
 * the image, with empty_image shown when the load fails, and sets the name into nameText when that
 * view is found.
 */
package com.dorvonor.shop.find;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class LmHeadAdapter extends BaseQuickAdapter<AllianceInfo, BaseViewHolder> {
    public LmHeadAdapter(int layoutResId, List<AllianceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllianceInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The error picture means a logo that fails to load shows empty_image instead of leaving
        // the image blank.
        ImageLoader.getInstance().loadImage(imageView,
                new GlideImageConfig.Builder()
                        .url(item.logo)
                        .errorPic(R.drawable.empty_image)
                        .imageView(imageView).build());
        TextView textView = helper.getView(R.id.nameText);
        if (textView != null) {
            textView.setText(item.name);
        }
    }
}
