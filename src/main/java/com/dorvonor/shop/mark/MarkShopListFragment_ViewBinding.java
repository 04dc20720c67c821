/*
 * Binds the two views that MarkShopListFragment uses. The constructor looks up the list and the
 * refresh layout by id under the given root view and assigns them to the fragment's fields. unbind
 * nulls both fields again. It works only once, because a second call finds no target and throws
 * IllegalStateException.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class MarkShopListFragment_ViewBinding implements Unbinder {
  private MarkShopListFragment target;

  public MarkShopListFragment_ViewBinding(MarkShopListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    MarkShopListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
  }
}
