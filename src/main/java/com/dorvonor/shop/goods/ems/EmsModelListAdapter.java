/*
 * Renders a list of shipping templates, one row per EmsModelListData.Data. Each row shows the
 * template name, an edit button, an optional check mark and one text line per pricing rule in its
 * item_list. The hosting BaseActivity inflates the rule lines and receives the edit result.
 * Selection state lives only in selectIndex, and every change to it redraws the whole list.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.EmsModelListData;

import java.util.List;

public class EmsModelListAdapter extends BaseQuickAdapter<EmsModelListData.Data, BaseViewHolder> {
    BaseActivity baseActivity;
    /**
     * Adapter position of the checked row. -1 matches no position, so nothing is checked until
     * setSelectIndex is called.
     */
    int selectIndex = -1;
    /**
     * 0 hides every check mark; any other value shows them.
     */
    int isShowCheck;

    public EmsModelListAdapter(BaseActivity baseActivity, int isShowCheck, List<EmsModelListData.Data> data) {
        super(R.layout.item_ems_model_list_layout, data);
        this.baseActivity = baseActivity;
        this.isShowCheck = isShowCheck;
    }

    /**
     * Rebinds all rows rather than only the old and new positions, because the previous index is
     * not kept.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EmsModelListData.Data data) {
        View editBtn = helper.getView(R.id.editBtn);
        ImageView selectImg = helper.getView(R.id.selectImg);
        helper.setText(R.id.titleText, data.temp_name);
        LinearLayout listLayout = helper.getView(R.id.listLayout);
        // Rows are recycled, so lines added for an earlier template must be dropped before this
        // template's rules are appended.
        listLayout.removeAllViews();
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, EditEmsModelActivity.class);
                intent.putExtra("extraModelId", (data.id));
                // Started through the hosting activity, so that activity's result handler receives
                // REQUEST_EDIT_CODE when editing ends.
                baseActivity.startActivityForResult(intent, EmsModelListActivity.REQUEST_EDIT_CODE);
            }
        });
        // A template with id 0 gets no edit entry point.
        editBtn.setVisibility(data.id == 0 ? View.GONE : View.VISIBLE);

        if (isShowCheck == 0) {
            selectImg.setVisibility(View.GONE);
        } else {
            selectImg.setVisibility(View.VISIBLE);
            if (selectIndex == helper.getAdapterPosition()) {
                selectImg.setImageResource(R.drawable.send_ems_check_true);
            } else {
                selectImg.setImageResource(R.drawable.send_ems_check_false);
            }
        }
        if (data.item_list != null) {
            for (ModelInfo modelInfo : data.item_list) {
                View layoutView = baseActivity.getLayoutView(R.layout.item_model_info);
                TextView desText = layoutView.findViewById(R.id.desText);
                if (modelInfo.is_default == 1) {
                    // Amounts are inserted as stored strings, so first_unit "2", first_free "8",
                    // step_count "1" and step_free "3" give 默认运费：2件内8元，每增加1件，增加运费3元 plus a
                    // trailing space. Non-default rules start with city_str instead.
                    desText.setText("默认运费：" + String.format("%s件内%s元", modelInfo.first_unit, modelInfo.first_free) + "，" + String.format("每增加%s件，增加运费%s元", modelInfo.step_count, modelInfo.step_free) + " ");
                } else {
                    desText.setText("指定地区：" + modelInfo.city_str + "，" + String.format("%s件内%s元", modelInfo.first_unit, modelInfo.first_free) + "，" + String.format("每增加%s件，增加运费%s元", modelInfo.step_count, modelInfo.step_free) + " ");
                }
                listLayout.addView(layoutView);
            }
        }
    }
}
