/*
 * Connects ShopNewAuthActivity's listLayout and fragmentContent fields to the views with those
 * ids. By default it searches under the window's decor view. Each lookup throws if the view is
 * missing, and the listLayout lookup also throws if that view is not a LinearLayout.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ShopNewAuthActivity_ViewBinding implements Unbinder {
  private ShopNewAuthActivity target;

  public ShopNewAuthActivity_ViewBinding(ShopNewAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopNewAuthActivity_ViewBinding(ShopNewAuthActivity target, View source) {
    this.target = target;

    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.fragmentContent = Utils.findRequiredView(source, R.id.fragmentContent, "field 'fragmentContent'");
  }

  @Override
  public void unbind() {
    ShopNewAuthActivity target = this.target;
    // target doubles as the bound flag. It is null after the first unbind, so a second call throws
    // instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLayout = null;
    target.fragmentContent = null;
  }
}
