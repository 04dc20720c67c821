/*
 * Fills the four view fields of a ListMoneyFragment from its inflated view, and clears them again
 * on unbind.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ListMoneyFragment_ViewBinding implements Unbinder {
  private ListMoneyFragment target;

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, so the layout must
   * define all four.
   */
  public ListMoneyFragment_ViewBinding(ListMoneyFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ListMoneyFragment target = this.target;
    // A second unbind throws; target is nulled first, so this binding no longer references the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.menuLayout = null;
  }
}
