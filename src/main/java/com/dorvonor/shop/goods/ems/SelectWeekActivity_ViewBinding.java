/*
 * Binds SelectWeekActivity's recyclerView and confimBtn fields to the views with those ids. It
 * searches the window's decor view unless a source view is given, and clears both fields on
 * unbind.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SelectWeekActivity_ViewBinding implements Unbinder {
  private SelectWeekActivity target;

  public SelectWeekActivity_ViewBinding(SelectWeekActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectWeekActivity_ViewBinding(SelectWeekActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The button field is a plain View, so no type conversion is needed for it.
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
  }

  @Override
  public void unbind() {
    SelectWeekActivity target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.confimBtn = null;
  }
}
