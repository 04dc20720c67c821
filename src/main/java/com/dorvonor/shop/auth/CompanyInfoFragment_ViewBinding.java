/*
 * Looks up the company information views in a root view by resource ID, stores them in the fields
 * of a CompanyInfoFragment, and clears them again in unbind. Every lookup is required, so a
 * missing ID or a view of another class stops construction at that field. The fragment can use the
 * fields between construction and unbind; after unbind they are null, and a second unbind throws.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CompanyInfoFragment_ViewBinding implements Unbinder {
  private CompanyInfoFragment target;

  /**
   * source must be the inflated root of the company information layout, since every listed ID is
   * looked up beneath it.
   */
  public CompanyInfoFragment_ViewBinding(CompanyInfoFragment target, View source) {
    this.target = target;

    target.companyNameText = Utils.findRequiredViewAsType(source, R.id.companyNameText, "field 'companyNameText'", TextView.class);
    target.companyTypeText = Utils.findRequiredViewAsType(source, R.id.companyTypeText, "field 'companyTypeText'", TextView.class);
    target.companyTipText = Utils.findRequiredViewAsType(source, R.id.companyTipText, "field 'companyTipText'", TextView.class);
    target.registerCodeText = Utils.findRequiredViewAsType(source, R.id.registerCodeText, "field 'registerCodeText'", TextView.class);
    target.registerAddressText = Utils.findRequiredViewAsType(source, R.id.registerAddressText, "field 'registerAddressText'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.secText = Utils.findRequiredViewAsType(source, R.id.secText, "field 'secText'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    // idImageLayout1 is kept as a plain View with no type check. The two term layouts are bound as
    // LinearLayout, so the elements with those IDs must be LinearLayouts or subclasses of it.
    target.idImageLayout1 = Utils.findRequiredView(source, R.id.idImageLayout1, "field 'idImageLayout1'");
    target.isTimeShortLayout = Utils.findRequiredViewAsType(source, R.id.isTimeShortLayout, "field 'isTimeShortLayout'", LinearLayout.class);
    target.isTimeLongLayout = Utils.findRequiredViewAsType(source, R.id.isTimeLongLayout, "field 'isTimeLongLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompanyInfoFragment target = this.target;
    // Clearing target first makes unbind a one-time call; a repeated call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the fragment that reaches these fields meets null.
    target.companyNameText = null;
    target.companyTypeText = null;
    target.companyTipText = null;
    target.registerCodeText = null;
    target.registerAddressText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.secText = null;
    target.imageView = null;
    target.idImageLayout1 = null;
    target.isTimeShortLayout = null;
    target.isTimeLongLayout = null;
  }
}
