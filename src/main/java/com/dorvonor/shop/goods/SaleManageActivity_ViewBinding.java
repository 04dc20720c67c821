/*
 * Assigns the four ImageView fields of SaleManageActivity from its layout, using the window decor
 * view unless a source view is given. Binding fails when an id is missing or is not an ImageView.
 * unbind clears the fields and the saved target, and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SaleManageActivity_ViewBinding implements Unbinder {
  private SaleManageActivity target;

  public SaleManageActivity_ViewBinding(SaleManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SaleManageActivity_ViewBinding(SaleManageActivity target, View source) {
    this.target = target;

    target.fxImageBtn1 = Utils.findRequiredViewAsType(source, R.id.fxImageBtn1, "field 'fxImageBtn1'", ImageView.class);
    target.fxImageBtn2 = Utils.findRequiredViewAsType(source, R.id.fxImageBtn2, "field 'fxImageBtn2'", ImageView.class);
    target.ghImageBtn1 = Utils.findRequiredViewAsType(source, R.id.ghImageBtn1, "field 'ghImageBtn1'", ImageView.class);
    target.ghImageBtn2 = Utils.findRequiredViewAsType(source, R.id.ghImageBtn2, "field 'ghImageBtn2'", ImageView.class);
  }

  @Override
  public void unbind() {
    SaleManageActivity target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fxImageBtn1 = null;
    target.fxImageBtn2 = null;
    target.ghImageBtn1 = null;
    target.ghImageBtn2 = null;
  }
}
