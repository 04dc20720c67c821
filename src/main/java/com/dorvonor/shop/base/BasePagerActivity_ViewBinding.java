/*
 * Connects BasePagerActivity's tab strip, pager and two linear layouts to views found by id, and
 * unbind nulls them again. The one-argument constructor searches under the window's decor view,
 * the other under any given root. Each lookup throws if the id is missing or the view has another
 * type.
 */
package com.dorvonor.shop.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class BasePagerActivity_ViewBinding implements Unbinder {
    private BasePagerActivity target;

    @UiThread
    public BasePagerActivity_ViewBinding(BasePagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasePagerActivity_ViewBinding(BasePagerActivity target, View source) {
        this.target = target;

        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.corLayout = Utils.findRequiredViewAsType(source, R.id.corLayout, "field 'corLayout'", LinearLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BasePagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target.slidingTabLayout = null;
        target.viewPager = null;
        target.corLayout = null;
        target.bottomLayout = null;
    }
}
