/*
 * Fills the activity's bound view fields by looking up each required id in a source view, which
 * defaults to the window's decor view, and clears them again in unbind.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateSelfPickActivity_ViewBinding implements Unbinder {
  private CreateSelfPickActivity target;

  /**
   * The decor view covers the whole window, so every id set by the activity's layout can be found
   * from it.
   */
  public CreateSelfPickActivity_ViewBinding(CreateSelfPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateSelfPickActivity_ViewBinding(CreateSelfPickActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong view type, so layout
    // mismatches surface at bind time rather than on first use.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.inputAddress, "field 'inputAddress'", EditText.class);
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", EditText.class);
    target.selectAreaText = Utils.findRequiredViewAsType(source, R.id.selectAreaText, "field 'selectAreaText'", TextView.class);
    target.dayText = Utils.findRequiredViewAsType(source, R.id.dayText, "field 'dayText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.confimBtn = Utils.findRequiredViewAsType(source, R.id.confimBtn, "field 'confimBtn'", TextView.class);
    // delBtn is looked up as a plain View, because the activity only toggles its visibility and
    // click listener.
    target.delBtn = Utils.findRequiredView(source, R.id.delBtn, "field 'delBtn'");
  }

  @Override
  public void unbind() {
    CreateSelfPickActivity target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputAddress = null;
    target.inputPhone = null;
    target.selectAreaText = null;
    target.dayText = null;
    target.timeText = null;
    target.confimBtn = null;
    target.delBtn = null;
  }
}
