/*
 * Finds the list views and the create button inside the given root and stores them in the
 * fragment's fields. unbind nulls them again, and a second call throws.
 */
package com.dorvonor.shop.find;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class AlianceDetailFragment_ViewBinding implements Unbinder {
  private AlianceDetailFragment target;

  public AlianceDetailFragment_ViewBinding(AlianceDetailFragment target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Required like the other views. A missing createLmBtn view throws, with the field named in
    // the message.
    target.createLmBtn = Utils.findRequiredView(source, R.id.createLmBtn, "field 'createLmBtn'");
  }

  @Override
  public void unbind() {
    AlianceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.createLmBtn = null;
  }
}
