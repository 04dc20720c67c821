/*
 * Binds CouponListActivity's three view fields to their layout views by id and clears them again.
 * ButterKnife.bind(activity) locates this class by its name; the one-argument constructor searches
 * the window's decor view. findRequiredView and findRequiredViewAsType throw when a view is
 * missing or of the wrong type.
 */
package com.dorvonor.shop.coupon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
  }

  @Override
  public void unbind() {
    CouponListActivity target = this.target;
    // A second unbind throws, since target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.addBtn = null;
  }
}
