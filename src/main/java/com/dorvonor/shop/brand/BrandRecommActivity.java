/*
 * Activity that sets its action-bar title and uses the activity_sync_recomm layout, with no
 * further logic.
 */
package com.dorvonor.shop.brand;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;

public class BrandRecommActivity extends BaseWhiteTitleActivity {

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("推荐商品");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_recomm;
    }
}
