/*
 * Binds activity list items into a RecyclerView row for a quick-adapter list that supports
 * load-more. Each row shows the name, start time, joined location, type text, sign-up status and
 * picture. The status background is chosen from sign_status. An optional header with the
 * alliance's name, remark and logo is shown for every row when showHead is set at construction.
 */
package com.dorvonor.shop.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.List;

public class FindActiviAdapter extends BaseQuickAdapter<FindActiviListData.FindActiviInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Fixed for the adapter's lifetime and applied the same way to every row.
     */
    boolean showHead;

    public FindActiviAdapter(List<FindActiviListData.FindActiviInfo> data) {
        // Both short constructors use the same row layout; only the three-argument one lets a
        // caller supply another layout, which must contain all the ids used in convert.
        this(R.layout.item_find_rank_shop, data, false);
    }

    public FindActiviAdapter(List<FindActiviListData.FindActiviInfo> data, boolean showHead) {
        this(R.layout.item_find_rank_shop, data, showHead);
    }

    public FindActiviAdapter(int layoutResId, List<FindActiviListData.FindActiviInfo> data, boolean showHead) {
        super(layoutResId, data);
        this.showHead = showHead;
    }

    @Override
    protected void convert(BaseViewHolder holder, FindActiviListData.FindActiviInfo info) {
        holder.setText(R.id.titleText, info.name);
        holder.setText(R.id.timeText, info.start_time);
        // Province, city and district are joined with no separator.
        holder.setText(R.id.localText, info.province_name + info.city_name + info.district_name);
        holder.setText(R.id.typeText, info.type_str);

        TextView statusText = holder.getView(R.id.statusText);
        View spaceView = holder.getView(R.id.spaceView);
        statusText.setText(info.sign_status_str);
        ImageView imageView = holder.getView(R.id.imageView);
        // An empty or null picture URL shows the local placeholder and does not call the image
        // loader.
        if (TextUtils.isEmpty(info.pic)) {
            imageView.setImageResource(R.drawable.empty_image);
        } else {
            ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder().imageView(imageView).url(info.pic).setRoundEpt(5).build());
        }
        // A sign_status of 1 or 3 gets round_btn_bg, and every other value gets
        // round_btn_enable_bg.
        if (info.sign_status == 3 || info.sign_status == 1) {
            statusText.setBackgroundResource(R.drawable.round_btn_bg);
        } else {
            statusText.setBackgroundResource(R.drawable.round_btn_enable_bg);
        }

        View headLayout = holder.getView(R.id.headLayout);
        // Rows are recycled, so both branches set the visibility of the header and the spacer
        // explicitly to keep a reused row from showing stale state.
        if (showHead) {
            headLayout.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);

            holder.setText(R.id.headNameText, info.alliance_name);
            holder.setText(R.id.headDesText, info.alliance_remark);
            ImageView headImage = holder.getView(R.id.headImage);
            // The logo follows the same rule as the picture: empty shows the placeholder,
            // otherwise it loads with corner value 5.
            if (TextUtils.isEmpty(info.alliance_logo)) {
                headImage.setImageResource(R.drawable.empty_image);
            } else {
                ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().imageView(headImage).url(info.alliance_logo).setRoundEpt(5).build());
            }
        } else {
            headLayout.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
    }
}
