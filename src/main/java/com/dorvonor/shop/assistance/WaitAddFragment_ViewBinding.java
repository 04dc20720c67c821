/*
 * Assigns the fragment's list and refresh layout fields from views found by id under the given
 * root view, and sets them back to null on unbind.
 */
package com.dorvonor.shop.assistance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class WaitAddFragment_ViewBinding implements Unbinder {
  private WaitAddFragment target;

  public WaitAddFragment_ViewBinding(WaitAddFragment target, View source) {
    this.target = target;

    // The field is named recylerView, but the view it gets has the id recyclerView.
    target.recylerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recylerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    WaitAddFragment target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerView = null;
    target.referLayout = null;
  }
}
