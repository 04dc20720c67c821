/*
 * Assigns the list activity's three bound views from a source view by id, casting ReferLayout and
 * RecyclerView to their types; unbind clears them again. The one-argument constructor takes the
 * window's decor view as the source.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class EmsModelListActivity_ViewBinding implements Unbinder {
  private EmsModelListActivity target;

  public EmsModelListActivity_ViewBinding(EmsModelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EmsModelListActivity_ViewBinding(EmsModelListActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  public void unbind() {
    EmsModelListActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.saveBtn = null;
  }
}
