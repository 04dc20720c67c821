/*
 * Looks up each bound view of NameCardFragment by id in source and stores it in the matching
 * field, failing with that field's name if a view is missing or has the wrong type; unbind clears
 * the fields again.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class NameCardFragment_ViewBinding implements Unbinder {
  private NameCardFragment target;

  public NameCardFragment_ViewBinding(NameCardFragment target, View source) {
    this.target = target;

    // Every id is required, so a layout that lacks one makes construction throw.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.nameCardText = Utils.findRequiredViewAsType(source, R.id.nameCardText, "field 'nameCardText'", TextView.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.changeText, "field 'changeText'", TextView.class);
    target.unReadText = Utils.findRequiredViewAsType(source, R.id.unReadText, "field 'unReadText'", TextView.class);
    target.followText = Utils.findRequiredViewAsType(source, R.id.followText, "field 'followText'", TextView.class);
    target.fansText = Utils.findRequiredViewAsType(source, R.id.fansText, "field 'fansText'", TextView.class);
  }

  @Override
  public void unbind() {
    NameCardFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.nameCardText = null;
    target.changeText = null;
    target.unReadText = null;
    target.followText = null;
    target.fansText = null;
  }
}
