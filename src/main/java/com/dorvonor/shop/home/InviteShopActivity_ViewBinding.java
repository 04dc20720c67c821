/*
 * Fills InviteShopActivity's four bound view fields by looking up each id under the given root,
 * which defaults to the window's decor view, and clears them again on unbind.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class InviteShopActivity_ViewBinding implements Unbinder {
  private InviteShopActivity target;

  public InviteShopActivity_ViewBinding(InviteShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteShopActivity_ViewBinding(InviteShopActivity target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent, and the message names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.qrcodeLayout = Utils.findRequiredView(source, R.id.imageParentLayout, "field 'qrcodeLayout'");
    target.spaceView = Utils.findRequiredView(source, R.id.spaceView, "field 'spaceView'");
    target.payBtn = Utils.findRequiredView(source, R.id.payBtn, "field 'payBtn'");
  }

  @Override
  public void unbind() {
    InviteShopActivity target = this.target;
    // The first unbind clears the target reference, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.qrcodeLayout = null;
    target.spaceView = null;
    target.payBtn = null;
  }
}
