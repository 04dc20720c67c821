/*
 * Connects the referLayout and recyclerView fields of DataCenterActivity to views looked up by id,
 * and sets them back to null on unbind.
 */
package com.dorvonor.shop.brand;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class DataCenterActivity_ViewBinding implements Unbinder {
  private DataCenterActivity target;

  /**
   * Uses the window's decor view as the root for the id lookups.
   */
  public DataCenterActivity_ViewBinding(DataCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DataCenterActivity_ViewBinding(DataCenterActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DataCenterActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
