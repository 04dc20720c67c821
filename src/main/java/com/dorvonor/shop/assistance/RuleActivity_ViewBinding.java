/*
 * Fills the rule screen's view fields by id from a source view and sets them back to null on
 * unbind.
 */
package com.dorvonor.shop.assistance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

/**
 * 规则设置
 */
public class RuleActivity_ViewBinding implements Unbinder {
  private RuleActivity target;

  public RuleActivity_ViewBinding(RuleActivity target) {
    // With no source given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RuleActivity_ViewBinding(RuleActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of the wrong type, makes the lookup fail
    // instead of leaving the field null.
    target.isSaleTrueLayout = Utils.findRequiredViewAsType(source, R.id.isSaleTrueLayout, "field 'isSaleTrueLayout'", ViewGroup.class);
    target.isSaleFalseLayout = Utils.findRequiredViewAsType(source, R.id.isSaleFalseLayout, "field 'isSaleFalseLayout'", ViewGroup.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    target.inputCommission = Utils.findRequiredViewAsType(source, R.id.inputCommission, "field 'inputCommission'", EditText.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.specialSetLayout = Utils.findRequiredView(source, R.id.specialSetLayout, "field 'specialSetLayout'");
  }

  @Override
  public void unbind() {
    RuleActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isSaleTrueLayout = null;
    target.isSaleFalseLayout = null;
    target.inputName = null;
    target.inputCommission = null;
    target.saveBtn = null;
    target.specialSetLayout = null;
  }
}
