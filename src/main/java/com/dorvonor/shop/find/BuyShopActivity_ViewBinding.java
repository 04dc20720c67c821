/*
 * Fills BuyShopActivity's button and cancenBtn fields from its layout and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view. Unbinding a
 * second time throws.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class BuyShopActivity_ViewBinding implements Unbinder {
  private BuyShopActivity target;

  public BuyShopActivity_ViewBinding(BuyShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyShopActivity_ViewBinding(BuyShopActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView.
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.cancenBtn = Utils.findRequiredViewAsType(source, R.id.cancenBtn, "field 'cancenBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyShopActivity target = this.target;
    // target is nulled on the first unbind, so any later call fails here instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.cancenBtn = null;
  }
}
