/*
 * Adapts a list of ShopMenuInfo to rows of two types, chosen by each item's getItemType: type 1
 * inflates a title layout and type 2 a menu cell. convert sets the name and the icon, then sizes
 * the row so that title items span the full screen width and menu items a quarter of it.
 */
package com.dorvonor.shop.home;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;

import java.util.List;

public class ShopMenuAdapter extends BaseMultiItemQuickAdapter<ShopMenuInfo, BaseViewHolder> {

    BaseActivity baseActivity;
    int width;
    /**
     * Without an explicit width, the stored width is 0.
     */
    public ShopMenuAdapter(BaseActivity activity, List<ShopMenuInfo> data) {
        this(activity, data, 0);
    }

    public ShopMenuAdapter(BaseActivity activity, List<ShopMenuInfo> data, int width) {
        super(data);
        // 1: title row, 2: menu item (see ShopMenuInfo.getItemType)
        addItemType(1, R.layout.item_app_list_title);
        addItemType(2, R.layout.item_shop_menu);
        this.baseActivity = activity;
        this.width = width;
    }

    @Override
    public int getItemViewType(int position){
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ShopMenuInfo shopMenuInfo) {
        baseViewHolder.setText(R.id.menuName, shopMenuInfo.name);
        ImageView imageView = baseViewHolder.getView(R.id.imageView);
        // The icon is set only when the row's layout provides an imageView.
        if(imageView!=null)
            imageView.setImageResource(shopMenuInfo.drawableId);


        if(shopMenuInfo.isLine){
            // Example: on a 1080px-wide screen a title row is 1080px wide and a menu item 270px;
            // the integer division drops any remainder.
            baseViewHolder.itemView.getLayoutParams().width = baseActivity.getScreenWidth();
        }else {
            baseViewHolder.itemView.getLayoutParams().width = baseActivity.getScreenWidth()/4;
        }
    }
}
