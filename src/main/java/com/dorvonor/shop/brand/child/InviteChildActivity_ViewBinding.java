/*
 * Looks up InviteChildActivity's image view and save button inside the given view and assigns them
 * to its fields; unbind clears both. The one-argument constructor searches the window's decor
 * view.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class InviteChildActivity_ViewBinding implements Unbinder {
  private InviteChildActivity target;

  public InviteChildActivity_ViewBinding(InviteChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteChildActivity_ViewBinding(InviteChildActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  public void unbind() {
    InviteChildActivity target = this.target;
    // Calling unbind twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.saveBtn = null;
  }
}
