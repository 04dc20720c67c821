/*
 * Connects ZZAuthListActivity's recyclerView field to the view with id recyclerView, searched
 * under the window's decor view by default, and sets the field back to null on unbind. The lookup
 * throws if the view is absent or is not a RecyclerView. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.dorvonor.shop.auth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ZZAuthListActivity_ViewBinding implements Unbinder {
  private ZZAuthListActivity target;

  public ZZAuthListActivity_ViewBinding(ZZAuthListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZZAuthListActivity_ViewBinding(ZZAuthListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ZZAuthListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
