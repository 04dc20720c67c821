/*
 * Binds HelpInfoActivity's infoLayout and referLayout fields to views found by id, searching the
 * window's decor view when no source view is given. Both lookups use findRequiredViewAsType, so a
 * missing or wrongly typed view fails at bind time. unbind() clears both fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class HelpInfoActivity_ViewBinding implements Unbinder {
  private HelpInfoActivity target;

  public HelpInfoActivity_ViewBinding(HelpInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpInfoActivity_ViewBinding(HelpInfoActivity target, View source) {
    this.target = target;

    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    HelpInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoLayout = null;
    target.referLayout = null;
  }
}
