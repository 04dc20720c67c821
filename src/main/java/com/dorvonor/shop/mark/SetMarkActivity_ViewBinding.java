/*
 * Looks up each view that SetMarkActivity uses by its id and assigns it to the matching field,
 * then clears every field on unbind. Required lookups fail when an id is missing or the view has
 * another type, so the layout and the field types must match.
 */
package com.dorvonor.shop.mark;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SetMarkActivity_ViewBinding implements Unbinder {
  private SetMarkActivity target;

  /**
   * Uses the window's decor view as the root, so the whole content layout set by the activity is
   * searched.
   */
  public SetMarkActivity_ViewBinding(SetMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetMarkActivity_ViewBinding(SetMarkActivity target, View source) {
    this.target = target;

    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shopImage, "field 'shopImage'", ImageView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.shopNameText, "field 'shopNameText'", TextView.class);
    // These four are bound as plain Views because the activity only attaches click listeners to
    // them.
    target.desLayout = Utils.findRequiredView(source, R.id.desLayout, "field 'desLayout'");
    target.ghLayout = Utils.findRequiredView(source, R.id.ghLayout, "field 'ghLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.editInfoBtn = Utils.findRequiredView(source, R.id.editInfoBtn, "field 'editInfoBtn'");
    target.desText = Utils.findRequiredViewAsType(source, R.id.desText, "field 'desText'", TextView.class);
    target.ghText = Utils.findRequiredViewAsType(source, R.id.ghText, "field 'ghText'", TextView.class);
    target.trueView = Utils.findRequiredViewAsType(source, R.id.trueView, "field 'trueView'", LinearLayout.class);
    target.falseView = Utils.findRequiredViewAsType(source, R.id.falseView, "field 'falseView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetMarkActivity target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopImage = null;
    target.shopNameText = null;
    target.desLayout = null;
    target.ghLayout = null;
    target.saveBtn = null;
    target.editInfoBtn = null;
    target.desText = null;
    target.ghText = null;
    target.trueView = null;
    target.falseView = null;
  }
}
