/*
 * Connects SyncRecommActivity's annotated view fields to views in a layout, and clears them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given root. Each lookup is required, so a missing id or wrong type fails at
 * construction instead of leaving a field null.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SyncRecommActivity_ViewBinding implements Unbinder {
  private SyncRecommActivity target;

  public SyncRecommActivity_ViewBinding(SyncRecommActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SyncRecommActivity_ViewBinding(SyncRecommActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SyncRecommActivity target = this.target;
    // unbind may run only once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.addBtn = null;
    target.emptyView = null;
    target.titleText = null;
  }
}
