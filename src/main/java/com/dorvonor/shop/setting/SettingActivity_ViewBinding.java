/*
 * Binds SettingActivity's seven annotated view fields by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root.
 */
package com.dorvonor.shop.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is absent, quoting the field
    // description in the message. A layout missing any of these views therefore fails at bind
    // time.
    target.versionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'versionName'", TextView.class);
    target.cacheText = Utils.findRequiredViewAsType(source, R.id.cacheText, "field 'cacheText'", TextView.class);
    target.logoutBtn = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn'");
    target.xyBtn = Utils.findRequiredView(source, R.id.xyBtn, "field 'xyBtn'");
    target.agreeBtn = Utils.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn'");
    target.menu_evaluation = Utils.findRequiredView(source, R.id.menu_evaluation, "field 'menu_evaluation'");
    target.nameCardLayout = Utils.findRequiredView(source, R.id.nameCardLayout, "field 'nameCardLayout'");
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means unbind works only once: a second call hits the check above and
    // throws.
    this.target = null;

    target.versionName = null;
    target.cacheText = null;
    target.logoutBtn = null;
    target.xyBtn = null;
    target.agreeBtn = null;
    target.menu_evaluation = null;
    target.nameCardLayout = null;
  }
}
