/*
 * Fills the activity's recyclerView, fragmentContent and saveBtn fields from a view hierarchy and
 * nulls them on unbind.
 */
package com.dorvonor.shop.goods;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class GoodsRuleSetActivity_ViewBinding implements Unbinder {
  private GoodsRuleSetActivity target;

  public GoodsRuleSetActivity_ViewBinding(GoodsRuleSetActivity target) {
    // With no explicit root, the window's decor view is searched, so the views are found only once
    // the activity's content is in place.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsRuleSetActivity_ViewBinding(GoodsRuleSetActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fragmentContent = Utils.findRequiredView(source, R.id.fragmentContent, "field 'fragmentContent'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  public void unbind() {
    GoodsRuleSetActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fragmentContent = null;
    target.saveBtn = null;
  }
}
