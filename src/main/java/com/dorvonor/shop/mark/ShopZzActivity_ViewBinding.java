/*
 * Holds the activity while bound and sets listLayout from the given view tree; unbind clears both.
 */
package com.dorvonor.shop.mark;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

/**
 * Binds the image column of ShopZzActivity. A missing id throws at bind time.
 */
public class ShopZzActivity_ViewBinding implements Unbinder {
  private ShopZzActivity target;

  public ShopZzActivity_ViewBinding(ShopZzActivity target) {
    // The window's decor view is searched, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ShopZzActivity_ViewBinding(ShopZzActivity target, View source) {
    this.target = target;

    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopZzActivity target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLayout = null;
  }
}
