/*
 * Renders ShopInfo records into item_shop_member_layout rows, choosing which ShopInfo fields feed
 * each row from the type code given at construction. convert maps a record to an avatar URL, name,
 * phone, a trailing text and a badge flag, and initData writes those five values into the row's
 * views. Implementing LoadMoreModule marks the adapter as supporting load-more, so the activities
 * can call getLoadMoreModule for paging.
 */
package com.dorvonor.shop.info;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.ComputingTime;

import java.util.List;

public class ShopMemberAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> implements LoadMoreModule {
    public static final int TYPE_FANS = 1;
    public static final int TYPE_FOLLOW_SHOP = 2;
    public static final int TYPE_VISITOR = 3;
    public static final int TYPE_SHOP_VIP = 4;
    public static final int TYPE_INVITE_SHOP = 5;
    public static final int TYPE_FX = 6;
    public static final int TYPE_WAIT_OPEN = 7;
    /**
     * Row mode, one of the TYPE_ constants; the single-argument constructor leaves it 0, which
     * matches no branch in convert, so convert writes nothing to the row.
     */
    int type  =0;
    public ShopMemberAdapter(int layoutResId, @Nullable List<ShopInfo> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    public ShopMemberAdapter(@Nullable List<ShopInfo> data) {
        super(R.layout.item_shop_member_layout, data);
    }

    public ShopMemberAdapter(@Nullable List<ShopInfo> data, int type) {
        super(R.layout.item_shop_member_layout, data);
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ShopInfo shopInfo) {
        // Fans and followed shops show the follow date as yyyy.MM.dd and set the badge from
        // if_follow_each.
        if(type == TYPE_FANS || type == TYPE_FOLLOW_SHOP){
            initData(shopInfo.logo, shopInfo.shop_name, shopInfo.mobile, ComputingTime.getInitTime("yyyy.MM.dd",ComputingTime.getTime(shopInfo.last_follow_time)), shopInfo.if_follow_each, holder);
        }
        else if(type == TYPE_SHOP_VIP){
            // Records without visit_member_info get blank texts and the default avatar instead of
            // a null dereference; the balance text is a fixed string, not read from the record.
            if(shopInfo.visit_member_info != null) {
                initData(shopInfo.visit_member_info.avatar, shopInfo.visit_member_info.name, shopInfo.visit_member_info.mobile, "余额￥0.00", 0, holder);
            }else{
                initData("", "", "", "", 0, holder);
            }
        }
        else if(type == TYPE_INVITE_SHOP){
            initData(shopInfo.logo, shopInfo.shop_name, shopInfo.mobile, ComputingTime.getInitTime("yyyy.MM.dd",ComputingTime.getTime(shopInfo.c_time)), 0, holder);
        }
        else if(type == TYPE_VISITOR){

            if(shopInfo.visit_member_info != null) {
                initData(shopInfo.visit_member_info.avatar, shopInfo.visit_member_info.name, shopInfo.visit_member_info.mobile, ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(shopInfo.c_time)), 0, holder);
            }
            else{
                initData("", "", "", "", 0, holder);
                System.out.println("visit_member_info = "+shopInfo);
            }
        }
        else if(type == TYPE_FX){
            // Here the trailing text is goods_count as a plain number, e.g. 12 becomes "12".
            initData(shopInfo.logo, shopInfo.shop_name, shopInfo.mobile, String.valueOf(shopInfo.goods_count), shopInfo.if_follow_each, holder);
        }
        else if(type == TYPE_WAIT_OPEN){
            // This mode takes the avatar field rather than logo for the image and finish_time for
            // the date.
            initData(shopInfo.avatar, shopInfo.shop_name, shopInfo.mobile, ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(shopInfo.finish_time)), shopInfo.if_follow_each, holder);
        }
    }

    /**
     * payTime goes to timeText whatever it holds, and badge shows attentionBtn only when it is
     * exactly 1; any other value, including 0, hides it.
     */
    private void initData(String header, String name, String num, String payTime, int badge, BaseViewHolder holder) {

        holder.setText(R.id.nameText, name);
        holder.setText(R.id.phoneText, num);
        holder.setText(R.id.timeText, payTime);

        holder.setVisible(R.id.attentionBtn, badge == 1);

        ImageView headView = holder.getView(R.id.userHeadImage);
        // A null or empty header sets the default avatar directly; otherwise the image loads with
        // that same drawable as placeholder and error image, so a failed load looks like no
        // avatar.
        if (TextUtils.isEmpty(header)) {
            headView.setImageResource(R.drawable.ic_head_unknown);
        }else{
            ImageLoader.getInstance().loadImage(headView, new GlideImageConfig.Builder().imageView(headView).url(header).errorPic(R.drawable.ic_head_unknown).placeholder(R.drawable.ic_head_unknown).build());
        }
    }

}
