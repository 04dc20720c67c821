/*
 * Binds the three view fields of MySendBbsFragment by id from the given root view, using
 * Utils.findRequiredView*, and sets them back to null in unbind.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class MySendBbsFragment_ViewBinding implements Unbinder {
  private MySendBbsFragment target;

  public MySendBbsFragment_ViewBinding(MySendBbsFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    MySendBbsFragment target = this.target;
    // target is cleared below, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
