/*
 * Binds EditLiveCodeActivity's five view fields to their layout ids and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view, while the two-argument
 * one searches whatever root it is given. Each lookup throws if the id is missing or the view has
 * the wrong type.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditLiveCodeActivity_ViewBinding implements Unbinder {
  private EditLiveCodeActivity target;

  public EditLiveCodeActivity_ViewBinding(EditLiveCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditLiveCodeActivity_ViewBinding(EditLiveCodeActivity target, View source) {
    this.target = target;

    target.codeImage = Utils.findRequiredViewAsType(source, R.id.codeImage, "field 'codeImage'", ImageView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
    target.countText = Utils.findRequiredViewAsType(source, R.id.countText, "field 'countText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
  }

  @Override
  public void unbind() {
    EditLiveCodeActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImage = null;
    target.timeText = null;
    target.countText = null;
    target.listLayout = null;
    target.addBtn = null;
  }
}
