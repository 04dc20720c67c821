/*
 * Fills the ten view fields of a RefundInfoActivity from its layout and clears them again. The
 * one-argument constructor searches the activity window's decor view. The two-argument one looks
 * up each id in the given source view and throws, instead of leaving a field null, when a view is
 * missing or has the wrong type. unbind nulls every field and drops the target, so calling it a
 * second time throws IllegalStateException.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class RefundInfoActivity_ViewBinding implements Unbinder {
  private RefundInfoActivity target;

  @UiThread
  public RefundInfoActivity_ViewBinding(RefundInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundInfoActivity_ViewBinding(RefundInfoActivity target, View source) {
    this.target = target;

    target.refundMsgText = Utils.findRequiredViewAsType(source, R.id.refundMsgText, "field 'refundMsgText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.msgListText = Utils.findRequiredViewAsType(source, R.id.msgListText, "field 'msgListText'", TextView.class);
    target.negativeBtn = Utils.findRequiredViewAsType(source, R.id.negativeBtn, "field 'negativeBtn'", TextView.class);
    target.positiveBtn = Utils.findRequiredViewAsType(source, R.id.positiveBtn, "field 'positiveBtn'", TextView.class);
    target.refundMoneyText = Utils.findRequiredViewAsType(source, R.id.refundMoneyText, "field 'refundMoneyText'", TextView.class);
    target.refundMoneyLayout = Utils.findRequiredView(source, R.id.refundMoneyLayout, "field 'refundMoneyLayout'");
    target.bottomMenu = Utils.findRequiredView(source, R.id.bottomMenu, "field 'bottomMenu'");
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes the check above reject a repeated unbind.
    this.target = null;

    target.refundMsgText = null;
    target.statusText = null;
    target.msgListText = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
    target.refundMoneyText = null;
    target.refundMoneyLayout = null;
    target.bottomMenu = null;
    target.referLayout = null;
    target.recyclerView = null;
  }
}
