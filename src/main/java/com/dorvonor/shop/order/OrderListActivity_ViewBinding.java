/*
 * Generated ButterKnife binder for the order list screen that fills the search field and export
 * button from the decor view and clears them on unbind. The search field must be an EditText, and
 * both ids are required.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  public OrderListActivity_ViewBinding(OrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderListActivity_ViewBinding(OrderListActivity target, View source) {
    this.target = target;

    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    target.exportBtn = Utils.findRequiredView(source, R.id.exportBtn, "field 'exportBtn'");
  }

  @Override
  public void unbind() {
    OrderListActivity target = this.target;
    // Clearing the target first makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputSearch = null;
    target.exportBtn = null;
  }
}
