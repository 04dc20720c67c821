/*
 * RecyclerView adapter, with load-more support, that binds one OrderInfo per row. It labels the
 * order's origin relative to the logged-in shop, maps the numeric status to a label, and rebuilds
 * a child view for every goods line. The hosting BaseActivity is kept only to inflate those child
 * layouts.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.OrderInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> implements LoadMoreModule {

    BaseActivity baseActivity;

    public OrderListAdapter(BaseActivity baseActivity, List<OrderInfo> data) {
        super(R.layout.item_order_list_layout, data);
        this.baseActivity = baseActivity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfo item) {
        helper.setText(R.id.orderIdText,"主订单号:" + item.order_member_sn);
        helper.setText(R.id.childOrderIdText,"子订单号:" + item.order_sn);
        helper.setText(R.id.allPriceText,"总价 ￥" + item.amount);
        TextView tipText = helper.getView(R.id.tipText);
        TextView descText = helper.getView(R.id.desText);
        TextView statusText = helper.getView(R.id.statusText);
        ViewGroup listLayout = helper.getView(R.id.listLayout);
        // Origin tag: from_shop_id 0 gives "自卖", an id equal to the logged-in shop's id gives
        // "分销", and any other id gives "供货". For example, with login shop 12, an order from shop
        // 12 is tagged "分销" and shows its from_shop_info shop name, or blank text when that info
        // is null.
        if (item.from_shop_id == 0){
            tipText.setText("自卖");
            tipText.setBackgroundResource(R.drawable.order_tip_zm);
            descText.setText("");
        }else if (item.from_shop_id == AppConfig.getLoginAccount().getShop_id()){
            tipText.setText("分销");
            tipText.setBackgroundResource(R.drawable.order_tip_fx);
            if (item.from_shop_info != null){
                descText.setText("分销店铺：" + item.from_shop_info.shop_name);
            }else{
                descText.setText("");
            }
        }else{
            tipText.setText("供货");
            tipText.setBackgroundResource(R.drawable.order_tip_gh);
            if (item.from_shop_info != null){
                descText.setText("供销店铺：" + item.from_shop_info.shop_name);
            }else{
                descText.setText("");
            }
        }

        // Status codes 1–4, 7 and 8 have labels; any other value, such as 5, shows blank text.
        if (item.status == 1){
            statusText.setText("待付款");
        }else if (item.status == 2){
            statusText.setText("待发货");
        }else if (item.status == 3){
            statusText.setText("已发货");
        }else if (item.status == 4){
            statusText.setText("已完成");
        }else if (item.status == 7){
            statusText.setText("已取消");
        }else if (item.status == 8){
            statusText.setText("已关闭");
        } else {
            statusText.setText("");
        }
        if (item.good_list != null){
            // Rows are recycled, so the previous order's goods views are removed before the
            // current ones are added.
            listLayout.removeAllViews();
            for (GoodsInfo goodsInfo : item.good_list) {
                // A fresh child layout is inflated for every goods line on each bind.
                View childView = baseActivity.getLayoutView(R.layout.item_order_child_layout);
                ImageView goodsImage = childView.findViewById(R.id.goodsImage);
                TextView goodsNameText = childView.findViewById(R.id.goodsNameText);
                TextView moneyText = childView.findViewById(R.id.moneyText);
                TextView picsText = childView.findViewById(R.id.picsText);
                TextView ruleText = childView.findViewById(R.id.ruleText);

                goodsNameText.setText(goodsInfo.goods_name);
                moneyText.setText(goodsInfo.price);
                // The spec text is shown only when is_sku equals 1; otherwise the view is hidden,
                // not just emptied.
                if (goodsInfo.is_sku == 1){
                    ruleText.setVisibility(View.VISIBLE);
                    ruleText.setText(goodsInfo.goods_sku_str);
                }else{
                    ruleText.setVisibility(View.GONE);
                }
                // Loads the image with 5-unit rounded corners and uses the same empty image while
                // loading and on error.
                ImageLoader.getInstance().loadImage(goodsImage,
                        new GlideImageConfig.Builder()
                                .imageView(goodsImage)
                                .url(goodsInfo.goods_img)
                                .setRoundEpt(5)
                                .placeholder(R.drawable.empty_image)
                                .errorPic(R.drawable.empty_image)
                                .build());
                // Quantity is shown with an "x" prefix, e.g. 3 becomes "x3".
                picsText.setText("x" + goodsInfo.quantity);
                listLayout.addView(childView);
            }
        }
    }
}
