/*
 * Draws and handles the top-level area rows of the region picker tree, whose children are CityInfo
 * rows drawn by SecondProvider. Each bind recomputes the area's isSelect and isEnable from its
 * cities, so after any notifyDataSetChanged the area state follows its children. Tapping the check
 * box pushes the area's new state down to its unlocked cities. Tapping elsewhere on the row
 * expands or collapses it.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;

class FirstProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        // Type 1 separates area rows from city rows, which report 2.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_area_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, final BaseNode item) {
        AreaInfo areaInfo = (AreaInfo) item;
        View checkLayout = helper.getView(R.id.checkLayout);
        ImageView checkImg = helper.getView(R.id.checkImg);
        // An area is selected only when every city is selected, and locked only when every city is
        // locked. An empty child list counts as all selected and all locked. A null child list
        // leaves the stored flags unchanged.
        if (item.getChildNode() != null) {
            boolean isAllSelect = true;
            boolean isEnable = true;
            for (BaseNode node : item.getChildNode()) {
                CityInfo cityInfo = (CityInfo) node;
                if (cityInfo.isSelect == 0) {
                    isAllSelect = false;
                }
                if (!cityInfo.isEnable) {
                    isEnable = false;
                }
            }
            if (isAllSelect) {
                areaInfo.isSelect = 1;
            } else {
                areaInfo.isSelect = 0;
            }
            areaInfo.isEnable = isEnable;
        }
        View bgLayout = helper.getView(R.id.bgLayout);
        helper.setText(R.id.emsText, areaInfo.title);
        if (areaInfo.isEnable) {
            bgLayout.setBackgroundColor(getContext().getResources().getColor(R.color.app_backgroud_color));
        } else {
            bgLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        if (areaInfo.isSelect == 1) {
            checkImg.setImageResource(R.drawable.send_ems_check_true);
        } else {
            checkImg.setImageResource(R.drawable.send_ems_check_false);
        }
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked areas ignore the check box.
                if (areaInfo.isEnable) {
                    return;
                }
                if (areaInfo.isSelect == 1) {
                    areaInfo.isSelect = 0;
                    checkImg.setImageResource(R.drawable.send_ems_check_false);
                } else {
                    areaInfo.isSelect = 1;
                    checkImg.setImageResource(R.drawable.send_ems_check_true);
                }
                if (item.getChildNode() != null) {
                    for (BaseNode node : item.getChildNode()) {
                        CityInfo cityInfo = (CityInfo) node;
                        // Locked cities stay selected whatever the area becomes. Clearing an area
                        // that has one locked city leaves that city at 1, and the next bind then
                        // shows the area as unselected.
                        if (cityInfo.isEnable) {
                            cityInfo.isSelect = 1;
                        } else {
                            cityInfo.isSelect = areaInfo.isSelect;
                        }
                    }
                    // Redraws the city rows with their new marks; the area row's own mark was
                    // already set above.
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Shows or hides this area's cities, animating the change.
        getAdapter().expandOrCollapse(position, true, true, 110);
    }

}
