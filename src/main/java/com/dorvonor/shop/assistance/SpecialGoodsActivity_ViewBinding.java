/*
 * Assigns the activity's view fields from views found by id in its layout, and sets them back to
 * null on unbind. A missing view or a view of the wrong type makes the constructor throw, because
 * every lookup here is a required one.
 */
package com.dorvonor.shop.assistance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SpecialGoodsActivity_ViewBinding implements Unbinder {
  private SpecialGoodsActivity target;

  public SpecialGoodsActivity_ViewBinding(SpecialGoodsActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set before
    // this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SpecialGoodsActivity_ViewBinding(SpecialGoodsActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.titleText = Utils.findRequiredView(source, R.id.titleText, "field 'titleText'");
  }

  @Override
  public void unbind() {
    SpecialGoodsActivity target = this.target;
    // The first unbind call clears target, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.addBtn = null;
    target.emptyView = null;
    target.titleText = null;
  }
}
