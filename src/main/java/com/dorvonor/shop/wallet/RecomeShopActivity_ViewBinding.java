/*
 * Connects the three view fields of RecomeShopActivity to views found by id, and clears them on
 * unbind. The one-argument constructor searches from the decor view of the activity's window.
 * unbind nulls each field and the target, so calling it twice throws IllegalStateException.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class RecomeShopActivity_ViewBinding implements Unbinder {
  private RecomeShopActivity target;

  public RecomeShopActivity_ViewBinding(RecomeShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecomeShopActivity_ViewBinding(RecomeShopActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the
    // requested type.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    RecomeShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
