/*
 * Binds two required views of ShopListActivity, titleParentLayout and btn_search, by id from a
 * root view, and nulls them again in unbind; unbinding works only once, because the first call
 * drops the target reference.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ShopListActivity_ViewBinding implements Unbinder {
  private ShopListActivity target;

  /**
   * Without an explicit root, views are looked up in the activity's whole window through its decor
   * view.
   */
  public ShopListActivity_ViewBinding(ShopListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopListActivity_ViewBinding(ShopListActivity target, View source) {
    this.target = target;

    target.titleParentLayout = Utils.findRequiredView(source, R.id.titleParentLayout, "field 'titleParentLayout'");
    target.btn_search = Utils.findRequiredView(source, R.id.btn_search, "field 'btn_search'");
  }

  @Override
  public void unbind() {
    ShopListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleParentLayout = null;
    target.btn_search = null;
  }
}
