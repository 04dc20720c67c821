/*
 * Binds the list, the refresh layout and the send button of a FindActiviListActivity to its fields
 * by resource id, and nulls them on unbind. Each lookup is required, so a missing id throws while
 * the binding is built.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class FindActiviListActivity_ViewBinding implements Unbinder {
  private FindActiviListActivity target;

  public FindActiviListActivity_ViewBinding(FindActiviListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindActiviListActivity_ViewBinding(FindActiviListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    // The send button is bound untyped, as a plain View.
    target.sendBtn = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'");
  }

  @Override
  public void unbind() {
    FindActiviListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call throws.
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
    target.sendBtn = null;
  }
}
