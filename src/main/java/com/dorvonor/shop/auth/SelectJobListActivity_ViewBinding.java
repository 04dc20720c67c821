/*
 * Butter Knife binding that assigns the three RecyclerView fields of SelectJobListActivity by id
 * from a root view. unbind() clears them and can run only once.
 */
package com.dorvonor.shop.auth;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SelectJobListActivity_ViewBinding implements Unbinder {
  private SelectJobListActivity target;

  public SelectJobListActivity_ViewBinding(SelectJobListActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set for the required
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public SelectJobListActivity_ViewBinding(SelectJobListActivity target, View source) {
    this.target = target;

    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.recyclerView3 = Utils.findRequiredViewAsType(source, R.id.recyclerView3, "field 'recyclerView3'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectJobListActivity target = this.target;
    // A repeated unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.recyclerView3 = null;
  }
}
