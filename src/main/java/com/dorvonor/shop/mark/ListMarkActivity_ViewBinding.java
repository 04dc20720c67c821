/*
 * Connects ListMarkActivity's two buttons, pager and tab layout to the views with matching ids,
 * casting the pager and tab layout to their types, and clears those fields on unbind.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ListMarkActivity_ViewBinding implements Unbinder {
  private ListMarkActivity target;

  public ListMarkActivity_ViewBinding(ListMarkActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ListMarkActivity_ViewBinding(ListMarkActivity target, View source) {
    this.target = target;

    target.expendBtn = Utils.findRequiredView(source, R.id.expendBtn, "field 'expendBtn'");
    target.searchBtn = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    ListMarkActivity target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expendBtn = null;
    target.searchBtn = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
  }
}
