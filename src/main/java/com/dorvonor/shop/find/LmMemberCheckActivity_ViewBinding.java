/*
 * Connects LmMemberCheckActivity's four view fields to views found by id, and clears them again on
 * unbind.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class LmMemberCheckActivity_ViewBinding implements Unbinder {
  private LmMemberCheckActivity target;

  @UiThread
  public LmMemberCheckActivity_ViewBinding(LmMemberCheckActivity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LmMemberCheckActivity_ViewBinding(LmMemberCheckActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist; the quoted field name appears in
    // the error raised when it does not.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.lmImg = Utils.findRequiredViewAsType(source, R.id.lmImg, "field 'lmImg'", ImageView.class);
    target.lmNameText = Utils.findRequiredViewAsType(source, R.id.lmNameText, "field 'lmNameText'", TextView.class);
  }

  @Override
  public void unbind() {
    LmMemberCheckActivity target = this.target;
    // A second unbind is rejected, and target is cleared before the fields so the binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.slidingTabLayout = null;
    target.lmImg = null;
    target.lmNameText = null;
  }
}
