/*
 * Draws goods rows with image, title, price and an optional check mark, using the list it is given
 * as its data. When a selection map is set, each bind rewrites the item's isSelect from whether
 * the map holds its id, so the map, not the stored flag, decides what is shown.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;
import java.util.Map;

public class SelectListAdapter extends BaseQuickAdapter<GoodsInfo,BaseViewHolder> implements LoadMoreModule {
    /**
     * The check mark shows by default; when this is false, the parent view of the check mark is
     * hidden instead.
     */
    public boolean isShowSelect = true;
    /**
     * May be null; convert then keeps each item's existing isSelect.
     */
    public Map<Integer,GoodsInfo> selectMap ;

    public SelectListAdapter(List<GoodsInfo> list){
        super(R.layout.item_vip_select_goods_layout,list);
    }
    public SelectListAdapter(List<GoodsInfo> list,boolean isShowSelect){
        super(R.layout.item_vip_select_goods_layout,list);
        this.isShowSelect = isShowSelect;
    }

    public void setShowSelect(boolean isShowSelect){
        this.isShowSelect = isShowSelect;
        // Redraws all rows so the visibility change takes effect at once.
        notifyDataSetChanged();
    }

    public void setSelectMap(Map<Integer,GoodsInfo> selectMap){
        this.selectMap = selectMap;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsInfo bean) {
        ImageView goodsImage = (ImageView) holder.getView(R.id.goodsImage);
        ImageView selectImg = (ImageView) holder.getView(R.id.selectImg);
        TextView goodsNameText = (TextView) holder.getView(R.id.goodsNameText);
        TextView priceText = (TextView) holder.getView(R.id.priceText);
        ImageLoader.getInstance().loadImage(
                goodsImage,
                new GlideImageConfig.Builder()
                        .imageView(goodsImage)
                        .errorPic(R.drawable.empty_image)
                        .placeholder(R.drawable.empty_image)
                        .url(bean.img)
                        .setRoundEpt(5)
                        .build());
        goodsNameText.setText(bean.title);
        // The price is joined to a leading yuan sign as is, with no number formatting.
        priceText.setText("￥"+bean.sale_price);
        // A map lookup by id of null means unselected; any entry means selected.
        if(selectMap != null){
            if(selectMap.get(bean.id)==null){
                bean.isSelect = false;
            }else{
                bean.isSelect = true;
            }
        }
        if(isShowSelect){
            ((View)selectImg.getParent()).setVisibility(View.VISIBLE);
            selectImg.setImageResource(bean.isSelect ? R.drawable.select_check_true : R.drawable.select_check_false);
        }else{
            ((View)selectImg.getParent()).setVisibility(View.GONE);
        }
    }

}
