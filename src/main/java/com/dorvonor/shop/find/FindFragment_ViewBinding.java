/*
 * Looks up each view that FindFragment needs by id in the inflated layout and assigns it to the
 * matching field. Utils.findRequiredView and findRequiredViewAsType fail when a view is missing,
 * and the typed form also fails when the view has the wrong class. unbind nulls the same fields
 * and clears the stored target.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Besides checking that the view exists, the typed lookup checks its class, so a layout whose
    // lmRecyclerView is not a RecyclerView fails at binding instead of at first use.
    target.lmRecyclerView = Utils.findRequiredViewAsType(source, R.id.lmRecyclerView, "field 'lmRecyclerView'", RecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    // Plain View fields need only the view to exist; no cast is involved.
    target.createLmBtn = Utils.findRequiredView(source, R.id.createLmBtn, "field 'createLmBtn'");
    target.goTopBtn = Utils.findRequiredView(source, R.id.goTopBtn, "field 'goTopBtn'");
    target.lmBtn = Utils.findRequiredView(source, R.id.lmBtn, "field 'lmBtn'");
    target.lmMoreBtn = Utils.findRequiredView(source, R.id.lmMoreBtn, "field 'lmMoreBtn'");
    target.shopMoreBtn = Utils.findRequiredView(source, R.id.shopMoreBtn, "field 'shopMoreBtn'");
    target.moreActiviBtn = Utils.findRequiredView(source, R.id.moreActiviBtn, "field 'moreActiviBtn'");
    target.nameCardBtn = Utils.findRequiredView(source, R.id.nameCardBtn, "field 'nameCardBtn'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.activiListLayout = Utils.findRequiredViewAsType(source, R.id.activiListLayout, "field 'activiListLayout'", LinearLayout.class);
    target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lmRecyclerView = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.createLmBtn = null;
    target.goTopBtn = null;
    target.lmBtn = null;
    target.lmMoreBtn = null;
    target.shopMoreBtn = null;
    target.moreActiviBtn = null;
    target.nameCardBtn = null;
    target.appBarLayout = null;
    target.referLayout = null;
    target.activiListLayout = null;
    target.viewSwitcher = null;
  }
}
