/*
 * Renders one team member row per ShopInfo: the logo through ImageLoader with a fallback image,
 * the shop, name and phone texts, a join line, and a second line that depends on type. Each row
 * also holds a nested list of that member's shops, rebuilt from shop_list on every bind. Each shop
 * opens an in-app link when tapped. Implementing LoadMoreModule gives the adapter the load-more
 * support that TeamFragment drives.
 */
package com.dorvonor.shop.serviceCenter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.JumpUtils;

import java.util.List;

public class TeamAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * Receives the category id: 2 shows the departure date in the second line, and any other value
     * shows the invite count.
     */
    int type;
    BaseActivity baseActivity;

    public TeamAdapter(BaseActivity baseActivity, int type, List<ShopInfo> lists) {
        super(R.layout.item_team_layout, lists);
        this.baseActivity = baseActivity;
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, ShopInfo item) {
        ImageView shopImage = ((ImageView) helper.getView(R.id.shopImage));
        ViewGroup shopListLayout = helper.getView(R.id.shopListLayout);
        GlideImageConfig imageConfig = new GlideImageConfig.Builder()
                .imageView(shopImage)
                .errorPic(R.drawable.empty_image)
                .placeholder(R.drawable.empty_image)
                .url(item.logo)
                .setRoundEpt(5)
                .build();
        ImageLoader.getInstance().loadImage(shopImage, imageConfig);
        helper.setText(R.id.shopNameText, item.shop_name);
        helper.setText(R.id.nameText, item.auth_name);
        helper.setText(R.id.phoneText, item.mobile);
        // Formats c_time as yyyy.MM.dd and appends the inviter's name.
        String time = ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.c_time)) + "由" + item.invite_name + "推荐加入";
        helper.setText(R.id.timeText, time);
        if (type == 2) {
            helper.setText(R.id.inviteNumText, ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.out_time)) + "脱离团队");
        } else {
            helper.setText(R.id.inviteNumText, "累计推荐店铺" + item.invite_sum + "个");
        }
        // Runs on every bind, because recycled rows still hold the shop views of the item they
        // showed before.
        createItemShop(shopListLayout, item.shop_list);

    }


    /**
     * Rebuilds the nested shop rows from scratch. Clearing first, even when the list is null or
     * empty, keeps a recycled row from showing another member's shops.
     */
    private void createItemShop(ViewGroup shopListLayout, List<ShopInfo> shopList) {
        if (shopList == null || shopList.size() == 0) {
            shopListLayout.removeAllViews();
            return;
        }
        shopListLayout.removeAllViews();
        for (ShopInfo shopInfo : shopList) {
            View itemShop = baseActivity.getLayoutView(R.layout.item_list_shop_layout);
            TextView shopNameText = (TextView) itemShop.findViewById(R.id.shopNameText);
            shopNameText.setText(shopInfo.shop_name);
            itemShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the link from this loop's shopInfo id, so each nested row opens its
                    // own shop.
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + shopInfo.id));
                }
            });
            shopListLayout.addView(itemShop);
        }
    }
}
