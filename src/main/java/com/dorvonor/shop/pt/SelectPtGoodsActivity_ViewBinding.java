/*
 * Looks up the four views of SelectPtGoodsActivity by id, assigns them to its fields, and sets
 * those fields back to null in unbind. The one-argument constructor searches from the window's
 * decor view.
 */
package com.dorvonor.shop.pt;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SelectPtGoodsActivity_ViewBinding implements Unbinder {
  private SelectPtGoodsActivity target;

  @UiThread
  public SelectPtGoodsActivity_ViewBinding(SelectPtGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPtGoodsActivity_ViewBinding(SelectPtGoodsActivity target, View source) {
    this.target = target;

    // The findRequired helpers throw if an id is missing from the layout or the view has the wrong
    // type, and name the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPtGoodsActivity target = this.target;
    // unbind can run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
    target.emptyView = null;
    target.inputSearch = null;
  }
}
