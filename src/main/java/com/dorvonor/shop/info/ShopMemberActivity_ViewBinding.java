/*
 * Fills the three view fields of ShopMemberActivity from its layout and clears them on unbind. The
 * two typed lookups throw if referLayout or recyclerView is not of the declared class, and a
 * second unbind throws because the target reference is already null.
 */
package com.dorvonor.shop.info;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ShopMemberActivity_ViewBinding implements Unbinder {
  private ShopMemberActivity target;

  @UiThread
  public ShopMemberActivity_ViewBinding(ShopMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMemberActivity_ViewBinding(ShopMemberActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // emptyView is taken as a plain View, so any widget type with that id is accepted.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
