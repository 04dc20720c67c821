/*
 * Connects EditMyNameCardActivity's bound fields to views in its layout. The constructor looks up
 * each view by id under a root view and assigns it to the matching field, and unbind sets every
 * one of those fields back to null. ButterKnife.bind on the activity reaches this class.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditMyNameCardActivity_ViewBinding implements Unbinder {
  private EditMyNameCardActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity content.
   */
  public EditMyNameCardActivity_ViewBinding(EditMyNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditMyNameCardActivity_ViewBinding(EditMyNameCardActivity target, View source) {
    this.target = target;

    // These are required lookups. ButterKnife throws an IllegalStateException that names the field
    // if an id is absent from the layout. The AsType variant also casts to the given class.
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
    target.companyText = Utils.findRequiredViewAsType(source, R.id.companyText, "field 'companyText'", EditText.class);
    target.positionText = Utils.findRequiredViewAsType(source, R.id.positionText, "field 'positionText'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", EditText.class);
    target.wxText = Utils.findRequiredViewAsType(source, R.id.wxText, "field 'wxText'", EditText.class);
    target.remarkText = Utils.findRequiredViewAsType(source, R.id.remarkText, "field 'remarkText'", EditText.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.isMarkTrueLayout = Utils.findRequiredViewAsType(source, R.id.isMarkTrueLayout, "field 'isMarkTrueLayout'", ViewGroup.class);
    target.isMarkFalseLayout = Utils.findRequiredViewAsType(source, R.id.isMarkFalseLayout, "field 'isMarkFalseLayout'", ViewGroup.class);
    // The view is found without a type check, matching its plain View field.
    target.logoUploadProgress = Utils.findRequiredView(source, R.id.logoUploadProgress, "field 'logoUploadProgress'");
  }

  @Override
  public void unbind() {
    EditMyNameCardActivity target = this.target;
    // A second unbind throws instead of passing silently. Clearing target first means this binder
    // cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.saveBtn = null;
    target.nameText = null;
    target.companyText = null;
    target.positionText = null;
    target.mobileText = null;
    target.wxText = null;
    target.remarkText = null;
    target.logoImageView = null;
    target.isMarkTrueLayout = null;
    target.isMarkFalseLayout = null;
    target.logoUploadProgress = null;
  }
}
