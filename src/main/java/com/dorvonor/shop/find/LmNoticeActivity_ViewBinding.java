/*
 * Assigns LmNoticeActivity's four bound view fields from a view tree and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class LmNoticeActivity_ViewBinding implements Unbinder {
  private LmNoticeActivity target;

  @UiThread
  public LmNoticeActivity_ViewBinding(LmNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LmNoticeActivity_ViewBinding(LmNoticeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these views fails at bind time.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.createBtn = Utils.findRequiredView(source, R.id.createBtn, "field 'createBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LmNoticeActivity target = this.target;
    // Only one unbind is allowed; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.createBtn = null;
  }
}
