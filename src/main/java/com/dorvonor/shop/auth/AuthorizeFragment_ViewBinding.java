/*
 * Binds the four views of AuthorizeFragment by id into its fields using required lookups, which
 * throw when an id is absent, and clears them on unbind.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class AuthorizeFragment_ViewBinding implements Unbinder {
  private AuthorizeFragment target;

  public AuthorizeFragment_ViewBinding(AuthorizeFragment target, View source) {
    this.target = target;

    target.tipTitleText = Utils.findRequiredViewAsType(source, R.id.tipTitleText, "field 'tipTitleText'", TextView.class);
    target.parentLayout = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    // This lookup casts, so qrcodeImage must be an ImageView in the layout.
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcodeImage, "field 'qrcodeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthorizeFragment target = this.target;
    // A second unbind throws; the stored target is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipTitleText = null;
    target.parentLayout = null;
    target.saveBtn = null;
    target.qrcodeImage = null;
  }
}
