/*
 * Assigns the fragment's bound list and refresh layout from the inflated root and clears them
 * again; findRequiredViewAsType fails when a view id is missing or has another type.
 */
package com.dorvonor.shop.radar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class RadarGoodsFragment_ViewBinding implements Unbinder {
  private RadarGoodsFragment target;

  public RadarGoodsFragment_ViewBinding(RadarGoodsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    RadarGoodsFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.referLayout = null;
  }
}
