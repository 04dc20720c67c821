/*
 * Binds the search screen's grid, input box and empty-state view to the activity's fields and
 * clears them on unbind. The one-argument constructor searches the window's decor view, so the
 * activity's layout must already be set. emptyView is bound as a plain View with no cast, so any
 * view class works for it. Calling unbind a second time throws because target is already null.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SearchMarkGoodsActivity_ViewBinding implements Unbinder {
  private SearchMarkGoodsActivity target;

  @UiThread
  public SearchMarkGoodsActivity_ViewBinding(SearchMarkGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMarkGoodsActivity_ViewBinding(SearchMarkGoodsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchMarkGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.inputSearch = null;
    target.emptyView = null;
  }
}
