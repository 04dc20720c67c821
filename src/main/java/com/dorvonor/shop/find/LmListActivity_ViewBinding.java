/*
 * Binds LmListActivity's three view fields by id. It looks them up in the given source view or,
 * with the one-argument constructor, in the window's decor view; a missing view or one of the
 * wrong type throws. unbind clears the fields once.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class LmListActivity_ViewBinding implements Unbinder {
  private LmListActivity target;

  public LmListActivity_ViewBinding(LmListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LmListActivity_ViewBinding(LmListActivity target, View source) {
    this.target = target;

    target.createBtn = Utils.findRequiredView(source, R.id.createBtn, "field 'createBtn'");
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LmListActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createBtn = null;
    target.referLayout = null;
    target.recyclerView = null;
  }
}
