/*
 * ButterKnife view binding for SelfPickActivity. The constructor looks up five views by id under a
 * root view and assigns them to the activity's fields, and unbind clears those fields and the
 * stored target.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SelfPickActivity_ViewBinding implements Unbinder {
  private SelfPickActivity target;

  public SelfPickActivity_ViewBinding(SelfPickActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelfPickActivity_ViewBinding(SelfPickActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.checkLayout = Utils.findRequiredView(source, R.id.checkLayout, "field 'checkLayout'");
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    SelfPickActivity target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.recyclerView = null;
    target.confimBtn = null;
    target.checkLayout = null;
    target.referLayout = null;
  }
}
