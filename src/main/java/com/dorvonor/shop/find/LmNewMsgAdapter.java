/*
 * Shows a list of users as avatar images, reusing the add-image item layout with its delete and
 * add controls hidden.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

class LmNewMsgAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder> {

    /**
     * The data list may be null.
     */
    public LmNewMsgAdapter(@Nullable List<UserInfo> data) {
        super(R.layout.item_add_image_layout, data);
    }



    /**
     * On every bind it hides the delete and add controls, gives the image's container a 5 dp right
     * margin and loads the avatar. The container's layout params are cast to LinearLayout's, so
     * the container must sit inside a LinearLayout.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        final View deleteBtn = helper.getView(R.id.deleteBtn);
        final View addBtnLayout = helper.getView(R.id.addBtnLayout);
        final ImageView imageView = helper.getView(R.id.imageView);
        deleteBtn.setVisibility(View.GONE);
        addBtnLayout.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) imageView.getParent();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.setMargins(0,0,AppUtils.dp2px(getContext(),5),0);
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .url(item.avatar).imageView(imageView).build());
    }
}
