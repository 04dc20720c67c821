/*
 * Binds the history chip layout and the recommendation list of SearchGoodsFragment. Both are found
 * by id under the given root view and stored on the fragment, and unbind nulls them. unbind works
 * only once; a second call throws IllegalStateException because the target is already cleared.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.AutoChangeLayout;

public class SearchGoodsFragment_ViewBinding implements Unbinder {
  private SearchGoodsFragment target;

  public SearchGoodsFragment_ViewBinding(SearchGoodsFragment target, View source) {
    this.target = target;

    target.searchHisLayout = Utils.findRequiredViewAsType(source, R.id.searchHisLayout, "field 'searchHisLayout'", AutoChangeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHisLayout = null;
    target.recyclerView = null;
  }
}
