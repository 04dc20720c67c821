/*
 * Shows each bank entry of WithSetData as a single line, writing its title into the emsText view
 * of an item_ems_list_layout row. The list passed in becomes the adapter's data.
 */
package com.dorvonor.shop.wallet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.WithSetData;

import java.util.List;

class BankListAdapter extends BaseQuickAdapter<WithSetData.BankInfo, BaseViewHolder> {
    public BankListAdapter(List<WithSetData.BankInfo> data) {
        super(R.layout.item_ems_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithSetData.BankInfo item) {
        helper.setText(R.id.emsText, item.title);
    }
}
