/*
 * Binds AuthInfoActivity's annotated view fields by looking each id up under a root view and
 * assigning the result directly to the package-visible field. unbind later clears every field and
 * refuses to run twice.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class AuthInfoActivity_ViewBinding implements Unbinder {
  private AuthInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must exist in the activity's
   * content.
   */
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws when an id is missing. The AsType variant also checks the view's
   * class, using the quoted field name in the error message.
   */
  public AuthInfoActivity_ViewBinding(AuthInfoActivity target, View source) {
    this.target = target;

    target.actionLayout = Utils.findRequiredView(source, R.id.actionLayout, "field 'actionLayout'");
    target.companyView = Utils.findRequiredView(source, R.id.companyView, "field 'companyView'");
    target.nextBtn = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn'");
    target.preBtn = Utils.findRequiredView(source, R.id.preBtn, "field 'preBtn'");
    target.stepImage1 = Utils.findRequiredViewAsType(source, R.id.stepImage1, "field 'stepImage1'", ImageView.class);
    target.stepImage2 = Utils.findRequiredViewAsType(source, R.id.stepImage2, "field 'stepImage2'", ImageView.class);
    target.stepImage3 = Utils.findRequiredViewAsType(source, R.id.stepImage3, "field 'stepImage3'", ImageView.class);
    target.stepImage4 = Utils.findRequiredViewAsType(source, R.id.stepImage4, "field 'stepImage4'", ImageView.class);
    target.stepGou4 = Utils.findRequiredViewAsType(source, R.id.stepGou4, "field 'stepGou4'", ImageView.class);
    target.stepGou3 = Utils.findRequiredViewAsType(source, R.id.stepGou3, "field 'stepGou3'", ImageView.class);
    target.stepGou2 = Utils.findRequiredViewAsType(source, R.id.stepGou2, "field 'stepGou2'", ImageView.class);
    target.stepGou1 = Utils.findRequiredViewAsType(source, R.id.stepGou1, "field 'stepGou1'", ImageView.class);
    target.managerMemberText = Utils.findRequiredViewAsType(source, R.id.managerMemberText, "field 'managerMemberText'", TextView.class);
    target.mFragmentContent = Utils.findRequiredViewAsType(source, R.id.fragmentContent, "field 'mFragmentContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AuthInfoActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so later unbind calls fail
    // the check above.
    this.target = null;

    target.actionLayout = null;
    target.companyView = null;
    target.nextBtn = null;
    target.preBtn = null;
    target.stepImage1 = null;
    target.stepImage2 = null;
    target.stepImage3 = null;
    target.stepImage4 = null;
    target.stepGou4 = null;
    target.stepGou3 = null;
    target.stepGou2 = null;
    target.stepGou1 = null;
    target.managerMemberText = null;
    target.mFragmentContent = null;
  }
}
