/*
 * Binds MemberAddFragment's list and refresh layout and releases them. The only constructor takes
 * an explicit root view, because the fragment binds against its own inflated view; unbind() clears
 * the stored fragment first, so a second call throws IllegalStateException.
 */
package com.dorvonor.shop.assistance;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class MemberAddFragment_ViewBinding implements Unbinder {
  private MemberAddFragment target;

  public MemberAddFragment_ViewBinding(MemberAddFragment target, View source) {
    this.target = target;

    target.recylerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recylerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    MemberAddFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerView = null;
    target.referLayout = null;
  }
}
