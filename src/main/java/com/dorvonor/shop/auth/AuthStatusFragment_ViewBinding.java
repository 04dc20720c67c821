/*
 * Binds the ten views of AuthStatusFragment by id from the inflated root into the fragment's
 * package-visible fields, and clears them again on unbind. Lookups use ButterKnife's required
 * variants, which throw as soon as an id is missing instead of leaving a null field.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class AuthStatusFragment_ViewBinding implements Unbinder {
  private AuthStatusFragment target;

  public AuthStatusFragment_ViewBinding(AuthStatusFragment target, View source) {
    this.target = target;

    // The AsType lookups also cast, so these four ids must be TextViews or subclasses in the
    // layout.
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.ztTypeText = Utils.findRequiredViewAsType(source, R.id.ztTypeText, "field 'ztTypeText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.companyInfoBtn = Utils.findRequiredView(source, R.id.companyInfoBtn, "field 'companyInfoBtn'");
    target.managerInfoBtn = Utils.findRequiredView(source, R.id.managerInfoBtn, "field 'managerInfoBtn'");
    target.shopInfoBtn = Utils.findRequiredView(source, R.id.shopInfoBtn, "field 'shopInfoBtn'");
    target.cardInfoBtn = Utils.findRequiredView(source, R.id.cardInfoBtn, "field 'cardInfoBtn'");
    target.infoLayout = Utils.findRequiredView(source, R.id.infoLayout, "field 'infoLayout'");
    target.tipMessageText = Utils.findRequiredView(source, R.id.tipMessageText, "field 'tipMessageText'");
  }

  @Override
  public void unbind() {
    AuthStatusFragment target = this.target;
    // A second unbind throws; the target reference is dropped before its fields are nulled, so the
    // binding keeps no hold on the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.saveBtn = null;
    target.statusText = null;
    target.ztTypeText = null;
    target.nameText = null;
    target.companyInfoBtn = null;
    target.managerInfoBtn = null;
    target.shopInfoBtn = null;
    target.cardInfoBtn = null;
    target.infoLayout = null;
    target.tipMessageText = null;
  }
}
