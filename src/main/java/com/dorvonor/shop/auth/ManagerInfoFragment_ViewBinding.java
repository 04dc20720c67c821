/*
 * Connects a ManagerInfoFragment to its layout: the constructor looks up seventeen views in a
 * given root by resource id and stores each one in the fragment's matching field, and unbind sets
 * those same fields back to null. The constructor must run on the UI thread before the fragment
 * reads any of these fields. unbind may run only once per binding.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ManagerInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private ManagerInfoFragment target;

  @UiThread
  public ManagerInfoFragment_ViewBinding(ManagerInfoFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class throws at once, and the
    // quoted field text names the field in that error.
    target.idTypeText = Utils.findRequiredViewAsType(source, R.id.idTypeText, "field 'idTypeText'", TextView.class);
    // The two image layouts are bound as plain View, with no type check, unlike the other fields.
    target.idImageLayout1 = Utils.findRequiredView(source, R.id.idImageLayout1, "field 'idImageLayout1'");
    target.idImageLayout2 = Utils.findRequiredView(source, R.id.idImageLayout2, "field 'idImageLayout2'");
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.idCodeText = Utils.findRequiredViewAsType(source, R.id.idCodeText, "field 'idCodeText'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.authTitleText2 = Utils.findRequiredViewAsType(source, R.id.authTitleText2, "field 'authTitleText2'", TextView.class);
    target.secText = Utils.findRequiredViewAsType(source, R.id.secText, "field 'secText'", TextView.class);
    target.companyTipText = Utils.findRequiredViewAsType(source, R.id.companyTipText, "field 'companyTipText'", TextView.class);
    target.companyTypeText = Utils.findRequiredViewAsType(source, R.id.companyTypeText, "field 'companyTypeText'", TextView.class);
    target.nameTipText = Utils.findRequiredViewAsType(source, R.id.nameTipText, "field 'nameTipText'", TextView.class);
    target.idTipText = Utils.findRequiredViewAsType(source, R.id.idTipText, "field 'idTipText'", TextView.class);
    target.isTimeShortLayout = Utils.findRequiredViewAsType(source, R.id.isTimeShortLayout, "field 'isTimeShortLayout'", LinearLayout.class);
    target.isTimeLongLayout = Utils.findRequiredViewAsType(source, R.id.isTimeLongLayout, "field 'isTimeLongLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerInfoFragment target = this.target;
    // A second unbind call throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.idTypeText = null;
    target.idImageLayout1 = null;
    target.idImageLayout2 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.nameText = null;
    target.idCodeText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.authTitleText2 = null;
    target.secText = null;
    target.companyTipText = null;
    target.companyTypeText = null;
    target.nameTipText = null;
    target.idTipText = null;
    target.isTimeShortLayout = null;
    target.isTimeLongLayout = null;
  }
}
