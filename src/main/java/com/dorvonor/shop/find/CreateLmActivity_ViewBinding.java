/*
 * Looks up each view of a CreateLmActivity by id under one root view and stores it in the
 * activity's matching field. Then, on unbind, it sets all of those fields back to null. The
 * constructor does every lookup in one pass. The unbind step clears the stored target before it
 * drops the views, so a second unbind fails instead of doing the work twice. The quoted name
 * passed with each id is the label Butter Knife puts in the exception it throws when a required id
 * is absent.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateLmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; unbind sets it to null, and unbind later checks that null
   * to detect a repeated call.
   */
  private CreateLmActivity target;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set
   * when this runs, or the required lookups fail.
   */
  public CreateLmActivity_ViewBinding(CreateLmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout lacking any of these ids throws here. The AsType calls
   * also cast to the named widget class, so a view of another type in the layout fails at this
   * point rather than later in the activity.
   */
  public CreateLmActivity_ViewBinding(CreateLmActivity target, View source) {
    this.target = target;

    target.joinTypeLayout = Utils.findRequiredView(source, R.id.joinTypeLayout, "field 'joinTypeLayout'");
    target.moneyLayout = Utils.findRequiredView(source, R.id.moneyLayout, "field 'moneyLayout'");
    target.upDownLayout = Utils.findRequiredView(source, R.id.upDownLayout, "field 'upDownLayout'");
    target.selectGoodsLayout = Utils.findRequiredView(source, R.id.selectGoodsLayout, "field 'selectGoodsLayout'");
    target.uploadProgressTheme = Utils.findRequiredView(source, R.id.uploadProgressTheme, "field 'uploadProgressTheme'");
    target.uploadBgProgressTheme = Utils.findRequiredView(source, R.id.uploadBgProgressTheme, "field 'uploadBgProgressTheme'");
    // Fields typed as plain View use findRequiredView without a cast, while ImageView, TextView,
    // LinearLayout and EditText fields need the typed variant.
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bgImageView, "field 'bgImageView'", ImageView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.joinTypeText = Utils.findRequiredViewAsType(source, R.id.joinTypeText, "field 'joinTypeText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.isSaleTrueLayout = Utils.findRequiredViewAsType(source, R.id.isSaleTrueLayout, "field 'isSaleTrueLayout'", LinearLayout.class);
    target.isSaleFalseLayout = Utils.findRequiredViewAsType(source, R.id.isSaleFalseLayout, "field 'isSaleFalseLayout'", LinearLayout.class);
    target.isMarkTrueLayout = Utils.findRequiredViewAsType(source, R.id.isMarkTrueLayout, "field 'isMarkTrueLayout'", LinearLayout.class);
    target.isMarkFalseLayout = Utils.findRequiredViewAsType(source, R.id.isMarkFalseLayout, "field 'isMarkFalseLayout'", LinearLayout.class);
    target.lmNameText = Utils.findRequiredViewAsType(source, R.id.lmNameText, "field 'lmNameText'", EditText.class);
    target.lmDesText = Utils.findRequiredViewAsType(source, R.id.lmDesText, "field 'lmDesText'", EditText.class);
    target.joinDesText = Utils.findRequiredViewAsType(source, R.id.joinDesText, "field 'joinDesText'", EditText.class);
    target.joinFreeText = Utils.findRequiredViewAsType(source, R.id.joinFreeText, "field 'joinFreeText'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before the field is nulled, so the views can still be cleared
    // through it below.
    CreateLmActivity target = this.target;
    // A second unbind reaches this branch because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, every bound field on the activity is null, so activity code that touches them
    // after unbind would throw NullPointerException.
    target.joinTypeLayout = null;
    target.moneyLayout = null;
    target.upDownLayout = null;
    target.selectGoodsLayout = null;
    target.uploadProgressTheme = null;
    target.uploadBgProgressTheme = null;
    target.bgImageView = null;
    target.saveBtn = null;
    target.logoImageView = null;
    target.joinTypeText = null;
    target.listLayout = null;
    target.isSaleTrueLayout = null;
    target.isSaleFalseLayout = null;
    target.isMarkTrueLayout = null;
    target.isMarkFalseLayout = null;
    target.lmNameText = null;
    target.lmDesText = null;
    target.joinDesText = null;
    target.joinFreeText = null;
  }
}
