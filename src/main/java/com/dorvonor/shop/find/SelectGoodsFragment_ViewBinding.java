/*
 * Finds the fragment's three views in the inflated layout, assigns them to its fields, and sets
 * them to null again on unbind. The findRequired lookups fail with a message naming the field if
 * an id is missing or has the wrong type.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SelectGoodsFragment_ViewBinding implements Unbinder {
  private SelectGoodsFragment target;

  public SelectGoodsFragment_ViewBinding(SelectGoodsFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    SelectGoodsFragment target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
