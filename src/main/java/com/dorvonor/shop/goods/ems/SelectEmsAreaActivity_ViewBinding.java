/*
 * Binds SelectEmsAreaActivity's recyclerView field to the view with that id, by default looking it
 * up in the window's decor view, and clears the field again on unbind.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SelectEmsAreaActivity_ViewBinding implements Unbinder {
  private SelectEmsAreaActivity target;

  public SelectEmsAreaActivity_ViewBinding(SelectEmsAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectEmsAreaActivity_ViewBinding(SelectEmsAreaActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectEmsAreaActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
