/*
 * Binds six views of an EditLmNoticeActivity to its fields by resource id, and nulls them again on
 * unbind. Lookups are required, so a missing id throws when the binding is built. The one-argument
 * constructor searches the activity's decor view.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditLmNoticeActivity_ViewBinding implements Unbinder {
  private EditLmNoticeActivity target;

  public EditLmNoticeActivity_ViewBinding(EditLmNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditLmNoticeActivity_ViewBinding(EditLmNoticeActivity target, View source) {
    this.target = target;

    target.inputTitle = Utils.findRequiredViewAsType(source, R.id.inputTitle, "field 'inputTitle'", EditText.class);
    target.inputContent = Utils.findRequiredViewAsType(source, R.id.inputContent, "field 'inputContent'", EditText.class);
    target.isSaleTrueLayout = Utils.findRequiredViewAsType(source, R.id.isSaleTrueLayout, "field 'isSaleTrueLayout'", LinearLayout.class);
    target.isSaleFalseLayout = Utils.findRequiredViewAsType(source, R.id.isSaleFalseLayout, "field 'isSaleFalseLayout'", LinearLayout.class);
    // The delete and save buttons are bound as plain Views with no type check, so any widget type
    // in the layout is accepted.
    target.deleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  public void unbind() {
    EditLmNoticeActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputTitle = null;
    target.inputContent = null;
    target.isSaleTrueLayout = null;
    target.isSaleFalseLayout = null;
    target.deleteBtn = null;
    target.saveBtn = null;
  }
}
