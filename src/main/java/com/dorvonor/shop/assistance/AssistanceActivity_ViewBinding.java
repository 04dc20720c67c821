/*
 * Binds AssistanceActivity's view fields to the views in its layout and releases them again. Each
 * constructor fills all fourteen fields by looking up a required ID in the source view and
 * checking its class, so a missing or mismatched view fails while binding rather than at first
 * use. unbind() may run only once: it clears the stored activity first and then nulls every field,
 * so the activity no longer holds its views.
 */
package com.dorvonor.shop.assistance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class AssistanceActivity_ViewBinding implements Unbinder {
  private AssistanceActivity target;

  /**
   * With no explicit root, the search runs over the activity window's decor view, which contains
   * the whole content layout.
   */
  public AssistanceActivity_ViewBinding(AssistanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssistanceActivity_ViewBinding(AssistanceActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the ID is absent or the view is of
    // a different class.
    target.dgcheckBox = Utils.findRequiredViewAsType(source, R.id.dgcheckBox, "field 'dgcheckBox'", ImageView.class);
    target.screenImg1 = Utils.findRequiredViewAsType(source, R.id.screenImg1, "field 'screenImg1'", ImageView.class);
    target.screenImg2 = Utils.findRequiredViewAsType(source, R.id.screenImg2, "field 'screenImg2'", ImageView.class);
    target.screenImg3 = Utils.findRequiredViewAsType(source, R.id.screenImg3, "field 'screenImg3'", ImageView.class);
    target.memberText = Utils.findRequiredViewAsType(source, R.id.memberText, "field 'memberText'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.allCountText = Utils.findRequiredViewAsType(source, R.id.allCountText, "field 'allCountText'", TextView.class);
    target.orderAmountText = Utils.findRequiredViewAsType(source, R.id.orderAmountText, "field 'orderAmountText'", TextView.class);
    target.commissionAmountText = Utils.findRequiredViewAsType(source, R.id.commissionAmountText, "field 'commissionAmountText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.ruleLayout = Utils.findRequiredViewAsType(source, R.id.ruleLayout, "field 'ruleLayout'", LinearLayout.class);
    target.specialSetLayout = Utils.findRequiredViewAsType(source, R.id.specialSetLayout, "field 'specialSetLayout'", LinearLayout.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    AssistanceActivity target = this.target;
    // Any call after the first throws here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dgcheckBox = null;
    target.screenImg1 = null;
    target.screenImg2 = null;
    target.screenImg3 = null;
    target.memberText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.allCountText = null;
    target.orderAmountText = null;
    target.commissionAmountText = null;
    target.listLayout = null;
    target.ruleLayout = null;
    target.specialSetLayout = null;
    target.referLayout = null;
  }
}
