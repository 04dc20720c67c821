/*
 * Fills PtDataActivity's title and its three row-layout fields from the source view by id,
 * throwing if one is missing or of the wrong class. unbind nulls them once and throws on a second
 * call. The one-argument constructor searches the window's decor view, so the content view must
 * already be set.
 */
package com.dorvonor.shop.pt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class PtDataActivity_ViewBinding implements Unbinder {
  private PtDataActivity target;

  public PtDataActivity_ViewBinding(PtDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PtDataActivity_ViewBinding(PtDataActivity target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.itemLayout1 = Utils.findRequiredViewAsType(source, R.id.itemLayout1, "field 'itemLayout1'", LinearLayout.class);
    target.itemLayout2 = Utils.findRequiredViewAsType(source, R.id.itemLayout2, "field 'itemLayout2'", LinearLayout.class);
    target.itemLayout3 = Utils.findRequiredViewAsType(source, R.id.itemLayout3, "field 'itemLayout3'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PtDataActivity target = this.target;
    // A null target means unbind has already run for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.itemLayout1 = null;
    target.itemLayout2 = null;
    target.itemLayout3 = null;
  }
}
