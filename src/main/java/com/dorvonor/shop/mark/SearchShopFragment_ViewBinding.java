/*
 * Links the two RecyclerView fields of SearchShopFragment to the views with matching ids under the
 * given root view, and clears them on unbind. findRequiredViewAsType fails when a view is missing
 * or has another type.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SearchShopFragment_ViewBinding implements Unbinder {
  private SearchShopFragment target;

  public SearchShopFragment_ViewBinding(SearchShopFragment target, View source) {
    this.target = target;

    target.hisRecyclerView = Utils.findRequiredViewAsType(source, R.id.hisRecyclerView, "field 'hisRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchShopFragment target = this.target;
    // unbind may run only once. A second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hisRecyclerView = null;
    target.recyclerView = null;
  }
}
