/*
 * Binds the two views that MarkShopFragment uses. The constructor looks up the list and the
 * refresh layout by id under the given root view and stores them on the fragment. unbind clears
 * both fields again. unbind works once only: after the first call the target is null, so a second
 * call throws IllegalStateException.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class MarkShopFragment_ViewBinding implements Unbinder {
  private MarkShopFragment target;

  public MarkShopFragment_ViewBinding(MarkShopFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    MarkShopFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
  }
}
