/*
 * Binds PtManagerActivity's refresh layout, list, empty view and add button by id, searching the
 * decor view or a given source and throwing on a missing or mistyped view. unbind nulls those four
 * fields and throws if called twice.
 */
package com.dorvonor.shop.pt;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class PtManagerActivity_ViewBinding implements Unbinder {
  private PtManagerActivity target;

  public PtManagerActivity_ViewBinding(PtManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PtManagerActivity_ViewBinding(PtManagerActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // emptyView and addPtBtn are bound as plain View, with no class check.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.addPtBtn = Utils.findRequiredView(source, R.id.addPtBtn, "field 'addPtBtn'");
  }

  @Override
  public void unbind() {
    PtManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.addPtBtn = null;
  }
}
