/*
 * Assigns the fragment's three bound views, the refresh layout, the list and the empty view, from
 * the given root, failing when an id is missing or has the wrong type; emptyView is looked up
 * untyped as a plain View. unbind nulls all three and clears target.
 */
package com.dorvonor.shop.radar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class RadarTimeFragment_ViewBinding implements Unbinder {
  private RadarTimeFragment target;

  public RadarTimeFragment_ViewBinding(RadarTimeFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    RadarTimeFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
