/*
 * Connects the fragment's four view fields to views found by id under a given root view, and
 * clears them again on unbind. Every lookup is required, and the typed lookups also check the view
 * class, so a missing id or wrong widget fails at bind time rather than at first use.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class RecommIncomeFragment_ViewBinding implements Unbinder {
  private RecommIncomeFragment target;

  public RecommIncomeFragment_ViewBinding(RecommIncomeFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecommIncomeFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.menuLayout = null;
  }
}
