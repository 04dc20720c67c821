/*
 * Fills the activity's tab layout, pager and search field from its layout and clears them on
 * unbind. Each lookup is required and type-checked, so binding fails at once on a missing or
 * mistyped id.
 */
package com.dorvonor.shop.serviceCenter;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class TeamActivity_ViewBinding implements Unbinder {
    private TeamActivity target;

    /**
     * Uses the window's decor view as root, so ids are looked up anywhere in the activity's
     * layout.
     */
    public TeamActivity_ViewBinding(TeamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeamActivity_ViewBinding(TeamActivity target, View source) {
        this.target = target;

        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    }

    /**
     * A second call throws, because the target reference is cleared on the first one.
     */
    @Override
    public void unbind() {
        TeamActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.slidingTabLayout = null;
        target.viewPager = null;
        target.inputSearch = null;
    }
}
