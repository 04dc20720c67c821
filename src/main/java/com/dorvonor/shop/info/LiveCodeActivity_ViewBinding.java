/*
 * Connects LiveCodeActivity's nine annotated view fields to views found by id and nulls them again
 * on unbind. Plain View fields are looked up by id alone, while the ImageView and TextView fields
 * are also checked against their class. Every lookup is required, so a layout missing one of these
 * ids fails at binding time with the field name in the message.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class LiveCodeActivity_ViewBinding implements Unbinder {
  private LiveCodeActivity target;

  public LiveCodeActivity_ViewBinding(LiveCodeActivity target) {
    // Without an explicit root view, the search covers the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveCodeActivity_ViewBinding(LiveCodeActivity target, View source) {
    this.target = target;

    target.displayBtn = Utils.findRequiredView(source, R.id.displayBtn, "field 'displayBtn'");
    target.editBtn = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.codeLayout = Utils.findRequiredView(source, R.id.codeLayout, "field 'codeLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.saveCodeBtn = Utils.findRequiredView(source, R.id.saveCodeBtn, "field 'saveCodeBtn'");
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcodeImage, "field 'qrcodeImage'", ImageView.class);
    target.fycheckBox = Utils.findRequiredViewAsType(source, R.id.fycheckBox, "field 'fycheckBox'", ImageView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.countNumText = Utils.findRequiredViewAsType(source, R.id.countNumText, "field 'countNumText'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveCodeActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayBtn = null;
    target.editBtn = null;
    target.codeLayout = null;
    target.saveBtn = null;
    target.saveCodeBtn = null;
    target.qrcodeImage = null;
    target.fycheckBox = null;
    target.endTimeText = null;
    target.countNumText = null;
  }
}
