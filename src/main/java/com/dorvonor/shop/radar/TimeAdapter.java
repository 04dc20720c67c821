/*
 * Renders one visitor-activity record per row of a list that supports load-more paging. Each
 * convert call fills a visit-count icon and colored text, a timestamp, a sentence made from member
 * name, message and page label, an avatar, and an optional money row. The host BaseActivity
 * supplies the colors. The isShowMoney flag, fixed at construction, decides for every row whether
 * the order and payment amounts appear.
 */
package com.dorvonor.shop.radar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class TimeAdapter extends BaseQuickAdapter<RadarTimeListData.RadarTimeInfo, BaseViewHolder> implements LoadMoreModule {
    /**
     * Host screen, used only to resolve color resources while rows are bound.
     */
    BaseActivity baseActivity;
    /**
     * Zero hides the money row on every item; any other value shows it with the order and paid
     * amounts.
     */
    int isShowMoney = 0;

    public TimeAdapter(BaseActivity baseActivity, int isShowMoney, @Nullable List<RadarTimeListData.RadarTimeInfo> data) {
        super(R.layout.item_radar_time_info, data);
        this.baseActivity = baseActivity;
        this.isShowMoney = isShowMoney;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RadarTimeListData.RadarTimeInfo item) {
        ImageView lookTimeImg = helper.getView(R.id.lookTimeImg);
        ImageView userHeadImage = helper.getView(R.id.userHeadImage);
        TextView lookTimeText = helper.getView(R.id.lookTimeText);
        TextView timeText = helper.getView(R.id.timeText);
        TextView contentText = helper.getView(R.id.contentText);
        TextView moneyText = helper.getView(R.id.moneyText);
        View moneyLayout = helper.getView(R.id.moneyLayout);
        // More than three total visits switches to the highlighted icon and accent color. For
        // example, 4 visits is highlighted, while exactly 3 keeps the plain icon and color.
        if (item.total_visit_num > 3) {
            lookTimeImg.setImageResource(R.drawable.radar_look_icon_5);
            lookTimeText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
        } else {
            lookTimeImg.setImageResource(R.drawable.radar_look_icon_2);
            lookTimeText.setTextColor(baseActivity.getResources().getColor(R.color.super_vip_in_bg_text_color));
        }
        lookTimeText.setText("总计访问" + item.total_visit_num + "次   今日第" + item.today_visit_num + "次");
        timeText.setText(item.u_time);
        // Only page_id codes 1, 2, 3, 5 and 10 have a label. Any other code, or a null id, leaves
        // the label empty, so the sentence ends in a trailing space.
        String page_name = "";
        // Checked first because a switch on a String dereferences its operand.
        if (item.page_id != null) {
            switch (item.page_id) {
                case "1":
                    page_name = "店铺首页";
                    break;
                case "2":
                    page_name = "商品列表";
                    break;
                case "3":
                    page_name = "商品详情页";
                    break;
                case "5":
                    page_name = "个人中心";
                    break;
                case "10":
                    page_name = "分享";
                    break;
                default:
                    page_name = "";
                    break;
            }
        }
        contentText.setText(item.member_name + " " + item.msg + " " + page_name);
        // A missing or empty avatar URL falls back to the bundled unknown-head drawable, and no
        // image load is started.
        if (TextUtils.isEmpty(item.member_avatar)) {
            userHeadImage.setImageResource(R.drawable.ic_head_unknown);
        } else {
            ImageLoader.getInstance().loadImage(userHeadImage, new GlideImageConfig.Builder().imageView(userHeadImage).url(item.member_avatar).build());
        }
        // Visibility is set in both branches because a recycled view keeps whatever state the
        // previous item left it in.
        if (isShowMoney == 0) {
            moneyLayout.setVisibility(View.GONE);
        } else {
            moneyLayout.setVisibility(View.VISIBLE);
            moneyText.setText("下单金额:￥" + item.member_gmv + "   |   付款金额:￥" + item.member_pay_amount);
        }
    }
}
