/*
 * Binds each goods item to a row with image, title, price, sales and stock, plus an add button
 * that opens CreatePtActivity with the item in the extraInfo extra. A map set by the activity
 * marks goods as already chosen, and those rows swap the add button for a selected label.
 */
package com.dorvonor.shop.pt;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;
import java.util.Map;

public class SelectPtGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> implements LoadMoreModule {
    BaseActivity baseActivity;
    /**
     * Presence map: a non-null value for a key marks the goods; it stays null until setMap is
     * called.
     */
    Map<Integer, Object> map;

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged afterwards for
     * rows to update.
     */
    public void setMap(Map<Integer, Object> map) {
        this.map = map;
    }

    public SelectPtGoodsAdapter(BaseActivity baseActivity, List<GoodsInfo> lists) {
        super(R.layout.item_select_pt_goods, lists);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final GoodsInfo goodsInfo) {
        View selectText = holder.getView(R.id.selectText);
        View addIcon = holder.getView(R.id.addIcon);
        // A new listener is set on every bind, so a recycled row opens the goods it currently
        // shows.
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, CreatePtActivity.class);
                intent.putExtra("extraInfo", goodsInfo);
                baseActivity.startActivity(intent);
            }
        });
        ImageView imageView = (ImageView) holder.getView(R.id.imageView);
        holder.setText(R.id.titleText, goodsInfo.title);
        holder.setText(R.id.priceText, "￥" + goodsInfo.sale_price);
        holder.setText(R.id.xlAndKcText, "销量" + goodsInfo.csale + "  |  库存" + goodsInfo.stock);
        // empty_image is shown both while the image loads and when loading fails.
        ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                .imageView(imageView)
                .placeholder(R.drawable.empty_image)
                .errorPic(R.drawable.empty_image)
                .url(goodsInfo.img)
                .setRoundEpt(5)
                .build());
        // already selected goods show the marker instead of the add button
        if (map != null) {
            // Both branches set both views, so a recycled row never keeps the previous item's
            // state; before setMap, neither view is touched and the layout's defaults apply.
            if (map.get(goodsInfo.id) != null) {
                addIcon.setVisibility(View.GONE);
                selectText.setVisibility(View.VISIBLE);
            } else {
                addIcon.setVisibility(View.VISIBLE);
                selectText.setVisibility(View.GONE);
            }
        }
    }
}
