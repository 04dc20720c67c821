/*
 * Assigns LmRecommGoodsActivity's five bound view fields from a view tree and nulls them on
 * unbind. The one-argument constructor searches the activity's decor view, and each lookup throws
 * if its id is absent.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class LmRecommGoodsActivity_ViewBinding implements Unbinder {
  private LmRecommGoodsActivity target;

  @UiThread
  public LmRecommGoodsActivity_ViewBinding(LmRecommGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LmRecommGoodsActivity_ViewBinding(LmRecommGoodsActivity target, View source) {
    this.target = target;

    // Typed lookups also check the view class, so a layout whose referLayout or recyclerView has
    // another type fails here at bind time.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.titleText = Utils.findRequiredView(source, R.id.titleText, "field 'titleText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LmRecommGoodsActivity target = this.target;
    // Only one unbind is allowed; target is cleared next, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.addBtn = null;
    target.emptyView = null;
    target.titleText = null;
  }
}
