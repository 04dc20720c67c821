/*
 * Draws the city rows under each area in the region picker and toggles a city's selection when its
 * row is tapped. It shares the area row layout, hiding the arrow and indenting the check box by
 * 50dp so cities read as children.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.utils.AppUtils;

class SecondProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_area_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        CityInfo cityInfo = (CityInfo) item;
        View bgLayout = helper.getView(R.id.bgLayout);
        helper.setText(R.id.emsText, cityInfo.title);
        // Locked cities (isEnable true) get the app background color; others are white.
        if (cityInfo.isEnable) {
            bgLayout.setBackgroundColor(getContext().getResources().getColor(R.color.app_backgroud_color));
        } else {
            bgLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        View checkLayout = helper.getView(R.id.checkLayout);
        View grrowImg = helper.getView(R.id.grrowImg);
        grrowImg.setVisibility(View.GONE);
        ImageView checkImg = helper.getView(R.id.checkImg);
        // City rows use a different pair of check images from area rows.
        if (cityInfo.isSelect == 1) {
            checkImg.setImageResource(R.drawable.select_check_true);
        } else {
            checkImg.setImageResource(R.drawable.select_check_false);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkLayout.getLayoutParams();
        params.setMargins(AppUtils.dp2px(getContext(), 50.0F), 0, 0, 0);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        CityInfo cityInfo = (CityInfo) data;
        // Locked cities keep their selection and ignore taps.
        if (cityInfo.isEnable) {
            return;
        }
        ImageView checkImg = helper.getView(R.id.checkImg);
        if (cityInfo.isSelect == 1) {
            cityInfo.isSelect = 0;
            checkImg.setImageResource(R.drawable.select_check_false);
        } else {
            cityInfo.isSelect = 1;
            checkImg.setImageResource(R.drawable.select_check_true);
        }
        // Redrawing every row, not just this one, lets FirstProvider recompute the parent area's
        // check mark from its cities.
        getAdapter().notifyDataSetChanged();
    }
}
