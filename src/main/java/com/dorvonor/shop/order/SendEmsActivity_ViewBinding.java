/*
 * Finds each bound view of SendEmsActivity inside a root view and assigns it to the matching field
 * of the activity, and unbind sets those fields back to null. The one-argument constructor uses
 * the window's decor view as that root. Typed lookups cast the view to the field's class, while
 * plain lookups keep it as a View. unbind works once; the target reference is dropped on the first
 * call.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class SendEmsActivity_ViewBinding implements Unbinder {
  private SendEmsActivity target;

  public SendEmsActivity_ViewBinding(SendEmsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the quoted field name when its id is absent from the source view.
   */
  public SendEmsActivity_ViewBinding(SendEmsActivity target, View source) {
    this.target = target;

    target.writeEmsBtn = Utils.findRequiredView(source, R.id.writeEmsBtn, "field 'writeEmsBtn'");
    target.sendParentLayout = Utils.findRequiredView(source, R.id.sendParentLayout, "field 'sendParentLayout'");
    target.bottomMenu = Utils.findRequiredView(source, R.id.bottomMenu, "field 'bottomMenu'");
    target.unSendParentLayout = Utils.findRequiredView(source, R.id.unSendParentLayout, "field 'unSendParentLayout'");
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.unSendListLayout = Utils.findRequiredViewAsType(source, R.id.unSendListLayout, "field 'unSendListLayout'", ViewGroup.class);
    target.sendGoodsListLayout = Utils.findRequiredViewAsType(source, R.id.sendGoodsListLayout, "field 'sendGoodsListLayout'", ViewGroup.class);
    target.sendNumText = Utils.findRequiredViewAsType(source, R.id.sendNumText, "field 'sendNumText'", TextView.class);
  }

  @Override
  public void unbind() {
    SendEmsActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writeEmsBtn = null;
    target.sendParentLayout = null;
    target.bottomMenu = null;
    target.unSendParentLayout = null;
    target.referLayout = null;
    target.unSendListLayout = null;
    target.sendGoodsListLayout = null;
    target.sendNumText = null;
  }
}
