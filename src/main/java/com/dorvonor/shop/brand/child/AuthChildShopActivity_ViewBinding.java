/*
 * Connects AuthChildShopActivity's referLayout and recyclerView fields to views in its layout, and
 * clears them again. The one-argument constructor searches the activity's decor view, so the
 * content view must already be set; a missing view or wrong type makes the lookup throw. unbind
 * nulls both fields and throws on a second call, because target is cleared on the first.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class AuthChildShopActivity_ViewBinding implements Unbinder {
  private AuthChildShopActivity target;

  @UiThread
  public AuthChildShopActivity_ViewBinding(AuthChildShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthChildShopActivity_ViewBinding(AuthChildShopActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthChildShopActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
