/*
 * Binds the refresh layout and the RecyclerView of a FindActiviDetailActivity to its fields by
 * resource id, and nulls them on unbind. Both lookups are required and typed, so a missing id or a
 * wrong widget class throws when the binding is built.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class FindActiviDetailActivity_ViewBinding implements Unbinder {
  private FindActiviDetailActivity target;

  public FindActiviDetailActivity_ViewBinding(FindActiviDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindActiviDetailActivity_ViewBinding(FindActiviDetailActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FindActiviDetailActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
