/*
 * Fills CheckLmMemberActivity's recyclerView and referLayout fields from its layout and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view.
 * The fields are set only for the life of this binding, and unbinding a second time throws.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class CheckLmMemberActivity_ViewBinding implements Unbinder {
  private CheckLmMemberActivity target;

  public CheckLmMemberActivity_ViewBinding(CheckLmMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CheckLmMemberActivity_ViewBinding(CheckLmMemberActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The found view must be a ReferLayout, which the activity relies on for its refresh callback
    // and spinner.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    CheckLmMemberActivity target = this.target;
    // target is nulled on the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
  }
}
