/*
 * Fills the activity's seven bound view fields from a source view by id, failing through
 * Utils.findRequiredView when a view is absent; unbind sets them back to null. The one-argument
 * constructor uses the window's decor view as the source.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditEmsModelActivity_ViewBinding implements Unbinder {
  private EditEmsModelActivity target;

  public EditEmsModelActivity_ViewBinding(EditEmsModelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditEmsModelActivity_ViewBinding(EditEmsModelActivity target, View source) {
    this.target = target;

    // listLayout, nameText and noPsText are cast to their declared types; the other fields stay
    // plain Views.
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.deleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.noPsText = Utils.findRequiredViewAsType(source, R.id.noPsText, "field 'noPsText'", TextView.class);
    target.noPsLayout = Utils.findRequiredView(source, R.id.noPsLayout, "field 'noPsLayout'");
  }

  @Override
  public void unbind() {
    EditEmsModelActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLayout = null;
    target.addBtn = null;
    target.deleteBtn = null;
    target.saveBtn = null;
    target.nameText = null;
    target.noPsText = null;
    target.noPsLayout = null;
  }
}
