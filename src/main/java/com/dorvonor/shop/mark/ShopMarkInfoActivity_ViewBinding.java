/*
 * Binds ShopMarkInfoActivity's recyclerView and referLayout by id from a root view, checking each
 * found view against its expected class, and nulls both fields in unbind.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ShopMarkInfoActivity_ViewBinding implements Unbinder {
  private ShopMarkInfoActivity target;

  public ShopMarkInfoActivity_ViewBinding(ShopMarkInfoActivity target) {
    // Without an explicit root, views are looked up in the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ShopMarkInfoActivity_ViewBinding(ShopMarkInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    ShopMarkInfoActivity target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
  }
}
