/*
 * Binds LmMemberInfoActivity's refresh layout and recycler view by id and clears both on unbind;
 * the activity looks up its header views itself.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class LmMemberInfoActivity_ViewBinding implements Unbinder {
  private LmMemberInfoActivity target;

  @UiThread
  public LmMemberInfoActivity_ViewBinding(LmMemberInfoActivity target) {
    // The decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LmMemberInfoActivity_ViewBinding(LmMemberInfoActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if no view with that id and
    // type exists.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LmMemberInfoActivity target = this.target;
    // Unbinding twice throws; target is cleared first so the binding drops its reference to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
