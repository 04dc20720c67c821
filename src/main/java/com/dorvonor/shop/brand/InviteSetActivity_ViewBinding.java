/*
 * Connects InviteSetActivity's imageView and saveBtn fields to views in its layout, and clears
 * them again. The one-argument constructor searches the activity's decor view, so the content view
 * must already be set. unbind nulls both fields and throws if called a second time, because target
 * is cleared on the first call.
 */
package com.dorvonor.shop.brand;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class InviteSetActivity_ViewBinding implements Unbinder {
  private InviteSetActivity target;

  @UiThread
  public InviteSetActivity_ViewBinding(InviteSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteSetActivity_ViewBinding(InviteSetActivity target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.saveBtn = null;
  }
}
