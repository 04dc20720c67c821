/*
 * Connects ChildManagerActivity's two bound fields to views in its layout and clears them again.
 * ButterKnife.bind(activity) reaches the one-argument constructor, which searches the window's
 * decor view.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class ChildManagerActivity_ViewBinding implements Unbinder {
  private ChildManagerActivity target;

  public ChildManagerActivity_ViewBinding(ChildManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildManagerActivity_ViewBinding(ChildManagerActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if the id is absent or the view has
    // another type.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChildManagerActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
