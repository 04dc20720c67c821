/*
 * Butter Knife binding for SelectBankListActivity. The constructor looks up the five views by id
 * in the given root and assigns them to the activity's package-private fields. unbind() clears
 * those fields and may run only once.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SelectBankListActivity_ViewBinding implements Unbinder {
  private SelectBankListActivity target;

  public SelectBankListActivity_ViewBinding(SelectBankListActivity target) {
    // This form searches the window's decor view, so the activity's layout must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SelectBankListActivity_ViewBinding(SelectBankListActivity target, View source) {
    this.target = target;

    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    // Bound as a plain View because the activity only toggles its visibility.
    target.searchLayout = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
  }

  @Override
  public void unbind() {
    SelectBankListActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
    target.inputSearch = null;
    target.searchLayout = null;
  }
}
