/*
 * Binds the three view fields of WithDrawListFragment from its inflated layout by id, and clears
 * them again on unbind.
 */
package com.dorvonor.shop.wallet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class WithDrawListFragment_ViewBinding implements Unbinder {
  private WithDrawListFragment target;

  public WithDrawListFragment_ViewBinding(WithDrawListFragment target, View source) {
    this.target = target;

    // The required-view lookups throw if the id is absent or the view has the wrong type, naming
    // the field in the message.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    WithDrawListFragment target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
