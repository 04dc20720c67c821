/*
 * Assigns ShopRankActivity's referLayout and recyclerView by view ID, searching the window's decor
 * view when no source view is given. Unbinding sets both fields back to null.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ShopRankActivity_ViewBinding implements Unbinder {
  private ShopRankActivity target;

  public ShopRankActivity_ViewBinding(ShopRankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopRankActivity_ViewBinding(ShopRankActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopRankActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
