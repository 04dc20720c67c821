/*
 * Connects InviteShopActivity's annotated view fields to views found by id and clears them again
 * on unbind. The one-argument constructor searches the activity window's whole decor view. Each
 * lookup is required, so a missing id or the wrong view type fails at binding time with the field
 * name in the message.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class InviteShopActivity_ViewBinding implements Unbinder {
  private InviteShopActivity target;

  public InviteShopActivity_ViewBinding(InviteShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteShopActivity_ViewBinding(InviteShopActivity target, View source) {
    this.target = target;

    // Typed lookups check the view's class, so referLayout must be a ReferLayout in the layout.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.searchParentLayout = Utils.findRequiredView(source, R.id.searchParentLayout, "field 'searchParentLayout'");
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    InviteShopActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.searchParentLayout = null;
    target.inputSearch = null;
  }
}
