/*
 * Binds each GoodsInfo row: shop name, title, profit range, price, stock and a rounded image, with
 * the spacer and shop header toggled by Config. The listing button shows whether the item is
 * already listed. Tapping it sends a listing request; on success it marks both the model and the
 * button as listed, and error 10049 opens a dialog that collects a name and phone to apply for
 * distribution with the shop. Tapping the shop header opens that shop's page.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.goods.ReportFxDialog;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;

import java.util.List;

public class ListMarkAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> implements LoadMoreModule {

    BaseActivity baseActivity;

    /**
     * Both flags default to true, and the two-argument constructor uses these defaults.
     */
    public static class Config{
        public boolean isShowSpace = true;
        public boolean isShowName = true;
    }

    Config config;


    public ListMarkAdapter(BaseActivity activity, List<GoodsInfo> data) {
        this(activity,data,new Config());
    }

    public ListMarkAdapter(BaseActivity baseActivity, List<GoodsInfo> data, Config config) {
        super(R.layout.item_super_mark_layout, data);
        lists = data;
        this.baseActivity = baseActivity;
        this.config = config;
    }



    /**
     * Holds the same list reference that is passed to the base adapter.
     */
    List<GoodsInfo> lists;

    @Override
    protected void convert(BaseViewHolder holder, final GoodsInfo goodsInfo) {

        View goodsInfoLayout = holder.getView(R.id.goodsInfoLayout);
        View spaceView = holder.getView(R.id.spaceView);
        View shopInfoLayout = holder.getView(R.id.shopInfoLayout);
        // Visibility is set on every bind because recycled holders keep the state of the row they
        // last showed.
        spaceView.setVisibility(config.isShowSpace?View.VISIBLE:View.GONE);
        shopInfoLayout.setVisibility(config.isShowName?View.VISIBLE:View.GONE);
        // A missing shop_info clears the name, so a recycled row does not keep another shop's
        // name.
        if (goodsInfo.shop_info != null){
            holder.setText(R.id.nameText,goodsInfo.shop_info.shop_name);
        }else {
            holder.setText(R.id.nameText,"");
        }
        holder.setImageResource(R.id.hotFriendIconImage,R.drawable.mark_hot_tip_icon);

        holder.setText(R.id.goodsNameText,goodsInfo.title);
        // Example: min 5 and max 12 display as "利润空间：￥5~￥12".
        holder.setText(R.id.lrText,"利润空间：￥"+goodsInfo.min+"~￥"+goodsInfo.max);
        holder.setText(R.id.priceText,"售价￥"+goodsInfo.sale_price);
        holder.setText(R.id.stockText,"库存"+goodsInfo.stock);

        holder.setVisible(R.id.moneyText,false);
        ImageView iv = ((ImageView) holder.getView(R.id.goodsImage));
        // Rounded with radius 5, using the empty-image drawable both as the placeholder and on
        // error.
        ImageLoader.getInstance().loadImage(iv,new GlideImageConfig.Builder().imageView(iv).errorPic(R.drawable.empty_image).placeholder(R.drawable.empty_image).setRoundEpt(5).url(goodsInfo.img).build());
        ((LinearLayout.LayoutParams)goodsInfoLayout.getLayoutParams()).setMargins(0,0,0,0);

        TextView upBtn = ((TextView) holder.getView(R.id.upBtn));
        // Both branches set the text, colour, background and enabled state, so a recycled button
        // is fully reset. Only is_fx == 1 counts as listed.
        if (goodsInfo.is_fx == 1){
            upBtn.setText("已上架");
            upBtn.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
            upBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
            upBtn.setEnabled(false);
        }else {
            upBtn.setText("立即上架");
            upBtn.setTextColor(baseActivity.getResources().getColor(R.color.white));
            upBtn.setBackgroundResource(R.drawable.round_btn_bg);
            upBtn.setEnabled(true);
        }
        shopInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without shop_info ignore taps on the header.
                if (goodsInfo.shop_info == null) {
                    return;
                }
                Intent in = new Intent(baseActivity, ShopMarkInfoActivity.class);
                in.putExtra("extraShopId",goodsInfo.shop_info.id);
                baseActivity.startActivity(in);
            }
        });

        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A goods_id of 0 falls back to the item's own id.
                GoodsHttpManager.getInstance().downupmarket(goodsInfo.goods_id == 0 ? goodsInfo.id : goodsInfo.goods_id, 1, baseActivity, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object data, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) data;
                        if (baseEntity.getErrcode() != 0) {
                            // Error 10049 opens the distribution dialog; any other error only
                            // shows the server message.
                            if (baseEntity.getErrcode() == 10049){
                                new ReportFxDialog
                                        .Builder(baseActivity)
                                        .setShopInfo(goodsInfo.shop_info)
                                        .setOnEditListener(new ReportFxDialog.OnEditListener() {
                                            @Override
                                            public void onResult(String name, String phone) {
                                                // Applies with the item's shop_id and the entered
                                                // name and phone; the outcome is only shown as a
                                                // message.
                                                GoodsHttpManager.getInstance().applydistribution(goodsInfo.shop_id, name, phone, new AbstractHttpRepsonse() {
                                                    @Override
                                                    public void onSucces(Object data, boolean isCache) {
                                                        BaseEntity baseEntity = (BaseEntity) data;
                                                        if (baseEntity.getErrcode() != 0) {
                                                            baseActivity.showMsg(baseEntity.errmsg);
                                                            return;
                                                        }else {
                                                            baseActivity.showMsg("申请成功");
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .create().show();
                            }else {
                                baseActivity.showMsg(baseEntity.getErrmsg());
                            }
                            return;
                        }else {
                            // Updates the model as well as the button, so a later rebind of this
                            // row keeps the listed state.
                            goodsInfo.is_fx = 1;
                            upBtn.setText("已上架");

                            upBtn.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                            upBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                            upBtn.setEnabled(false);
                        }
                    }
                });
            }
        });
    }
}
