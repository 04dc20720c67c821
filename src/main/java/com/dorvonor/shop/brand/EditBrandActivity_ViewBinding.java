/*
 * Connects the EditBrandActivity fields for the two upload progress views, the logo and background
 * images, the save button, the four switch images and the two text inputs to views looked up by
 * id, and sets them back to null on unbind.
 */
package com.dorvonor.shop.brand;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditBrandActivity_ViewBinding implements Unbinder {
  private EditBrandActivity target;

  public EditBrandActivity_ViewBinding(EditBrandActivity target) {
    // Looks up the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields declared as plain View use findRequiredView, and the others use findRequiredViewAsType
   * with the field's class; the quoted field name goes into the error thrown when no view has that
   * id.
   */
  public EditBrandActivity_ViewBinding(EditBrandActivity target, View source) {
    this.target = target;

    target.uploadProgressTheme = Utils.findRequiredView(source, R.id.uploadProgressTheme, "field 'uploadProgressTheme'");
    target.uploadBgProgressTheme = Utils.findRequiredView(source, R.id.uploadBgProgressTheme, "field 'uploadBgProgressTheme'");
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bgImageView, "field 'bgImageView'", ImageView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.is_publicImg = Utils.findRequiredViewAsType(source, R.id.is_publicImg, "field 'is_publicImg'", ImageView.class);
    target.is_fxImg = Utils.findRequiredViewAsType(source, R.id.is_fxImg, "field 'is_fxImg'", ImageView.class);
    target.is_mobile_publicImg = Utils.findRequiredViewAsType(source, R.id.is_mobile_publicImg, "field 'is_mobile_publicImg'", ImageView.class);
    target.is_bbs_publicImg = Utils.findRequiredViewAsType(source, R.id.is_bbs_publicImg, "field 'is_bbs_publicImg'", ImageView.class);
    target.lmNameText = Utils.findRequiredViewAsType(source, R.id.lmNameText, "field 'lmNameText'", EditText.class);
    target.lmDesText = Utils.findRequiredViewAsType(source, R.id.lmDesText, "field 'lmDesText'", EditText.class);
  }

  @Override
  public void unbind() {
    EditBrandActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field goes back to null, so the activity must not use these views after unbind.
    target.uploadProgressTheme = null;
    target.uploadBgProgressTheme = null;
    target.bgImageView = null;
    target.saveBtn = null;
    target.logoImageView = null;
    target.is_publicImg = null;
    target.is_fxImg = null;
    target.is_mobile_publicImg = null;
    target.is_bbs_publicImg = null;
    target.lmNameText = null;
    target.lmDesText = null;
  }
}
