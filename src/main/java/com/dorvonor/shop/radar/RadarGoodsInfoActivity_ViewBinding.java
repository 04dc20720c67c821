/*
 * Sets the activity's bound recyclerView from a root view and clears it again; the one-argument
 * constructor uses the window's decor view as that root, so the content view must already be set
 * when it runs.
 */
package com.dorvonor.shop.radar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class RadarGoodsInfoActivity_ViewBinding implements Unbinder {
  private RadarGoodsInfoActivity target;

  public RadarGoodsInfoActivity_ViewBinding(RadarGoodsInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadarGoodsInfoActivity_ViewBinding(RadarGoodsInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RadarGoodsInfoActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
