/*
 * Finds the supply screen's add button, pager, tab strip and search box by id and assigns them to
 * the activity's fields, failing if any id is missing or, for the typed lookups, of the wrong
 * class. unbind nulls the same four fields once. A second unbind call throws.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class SupplyManageActivity_ViewBinding implements Unbinder {
    private SupplyManageActivity target;

    @UiThread
    public SupplyManageActivity_ViewBinding(SupplyManageActivity target) {
        // The decor view is used as the root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SupplyManageActivity_ViewBinding(SupplyManageActivity target, View source) {
        this.target = target;

        // ViewPager and SlidingTabLayout are checked by class below; the add button is only
        // checked for presence.
        target.addGoodsBtn = Utils.findRequiredView(source, R.id.addGoodsBtn, "field 'addGoodsBtn'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupplyManageActivity target = this.target;
        // Clearing target first makes any repeat unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addGoodsBtn = null;
        target.viewPager = null;
        target.slidingTabLayout = null;
        target.inputSearch = null;
    }
}
