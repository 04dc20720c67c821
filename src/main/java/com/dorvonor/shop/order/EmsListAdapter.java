/*
 * Shows each courier company from a shared EmsInfo list as one item_ems_list_layout row, writing
 * only its name into emsText; EmsActivity attaches the click handling.
 */
package com.dorvonor.shop.order;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.EmsInfo;

import java.util.List;

public class EmsListAdapter extends BaseQuickAdapter<EmsInfo, BaseViewHolder> {

    public EmsListAdapter(List<EmsInfo> lists) {
        super(R.layout.item_ems_list_layout, lists);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmsInfo item) {
        helper.setText(R.id.emsText, item.name);
    }
}
