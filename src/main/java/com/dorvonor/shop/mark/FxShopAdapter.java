/*
 * Extends MarkShopAdapter's row binding. The shared card is bound first, then the two extra views
 * are set on top of it. The phone number is chosen once per row and captured by that row's click
 * listener.
 */
package com.dorvonor.shop.mark;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

/**
 * Rows of the distribution partner lists (FxShopFragment): the same shop card as MarkShopAdapter,
 * plus the friend tip for mutual follows and a contact row that opens the dialer. requestType 1
 * lists retailers, whose owner phone (mobile) is dialled; any other value lists suppliers, whose
 * service phone (kf_mobile) is dialled.
 */
public class FxShopAdapter extends MarkShopAdapter {

	int requestType;

	public FxShopAdapter(BaseActivity baseActivity, List<ShopInfo> list, int requestType) {
		super(baseActivity, list);
		this.requestType = requestType;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShopInfo item) {
		super.convert(helper, item);
		View friendTip = helper.getView(R.id.friendTip);
		View contactLayout = helper.getView(R.id.contactLayout);
		// Only if_follow_each == 1 shows the tip; any other value hides it.
		friendTip.setVisibility(item.if_follow_each == 1 ? View.VISIBLE : View.GONE);

		// Example: with requestType 2 a row whose kf_mobile is empty hides the contact row, even
		// if its mobile is set.
		final String phone = requestType == 1 ? item.mobile : item.kf_mobile;
		if (TextUtils.isEmpty(phone)) {
			contactLayout.setVisibility(View.GONE);
			// Rows are recycled, so hiding the contact row also clears the listener left over from
			// a previous shop.
			contactLayout.setOnClickListener(null);
		} else {
			contactLayout.setVisibility(View.VISIBLE);
			contactLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// callPhone returns false when the call could not be started, and that is
					// reported through showMsg.
					if (!AppUtils.callPhone(baseActivity, phone)) {
						baseActivity.showMsg("无法拨打电话");
					}
				}
			});
		}
	}
}
