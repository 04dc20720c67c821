/*
 * Finds SelectGoodsActivity's button, pager, tab strip and search box in a root view, assigns them
 * to its fields, and clears them on unbind.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class SelectGoodsActivity_ViewBinding implements Unbinder {
    private SelectGoodsActivity target;

    public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target) {
        // Without an explicit root, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SelectGoodsActivity_ViewBinding(SelectGoodsActivity target, View source) {
        this.target = target;

        // addGoodsBtn is declared as View, so findRequiredView is used without a type check; the
        // other lookups also verify the view's class.
        target.addGoodsBtn = Utils.findRequiredView(source, R.id.addGoodsBtn, "field 'addGoodsBtn'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    }

    @Override
    public void unbind() {
        SelectGoodsActivity target = this.target;
        // target is set to null before the fields are cleared, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addGoodsBtn = null;
        target.viewPager = null;
        target.slidingTabLayout = null;
        target.inputSearch = null;
    }
}
