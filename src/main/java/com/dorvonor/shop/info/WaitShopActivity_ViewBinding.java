/*
 * Assigns the three bound views of WaitShopActivity from a view tree and clears them again;
 * ButterKnife.bind in initView creates it. The one-argument constructor searches the whole window,
 * and unbind may run only once.
 */
package com.dorvonor.shop.info;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class WaitShopActivity_ViewBinding implements Unbinder {
  private WaitShopActivity target;

  public WaitShopActivity_ViewBinding(WaitShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaitShopActivity_ViewBinding(WaitShopActivity target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type. The quoted field name appears
    // in the message.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    WaitShopActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity no longer holds references to these views.
    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
