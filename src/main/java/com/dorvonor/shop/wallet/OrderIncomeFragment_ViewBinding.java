/*
 * Connects the four view fields of OrderIncomeFragment to views found by id under a given root,
 * and clears them again on unbind. The constructor fills the fields. unbind nulls the fields and
 * the target, so a second call throws IllegalStateException.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class OrderIncomeFragment_ViewBinding implements Unbinder {
  private OrderIncomeFragment target;

  public OrderIncomeFragment_ViewBinding(OrderIncomeFragment target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing or the view has
    // the wrong type, so no field is left null.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    OrderIncomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.menuLayout = null;
  }
}
