/*
 * Binds CreateCouponActivity's view fields by looking each id up in a root view, and clears them
 * again on unbind. The single-argument constructor uses the activity window's decor view as that
 * root and passes it to the two-argument constructor, which does the lookups. Each lookup goes
 * through ButterKnife's required-view helpers, which throw an exception naming the field when the
 * id is missing or the view has the wrong type.
 */
package com.dorvonor.shop.coupon;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateCouponActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null once unbind has run.
   */
  private CreateCouponActivity target;

  public CreateCouponActivity_ViewBinding(CreateCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateCouponActivity_ViewBinding(CreateCouponActivity target, View source) {
    this.target = target;

    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.selectGoodsLayout = Utils.findRequiredView(source, R.id.selectGoodsLayout, "field 'selectGoodsLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.deleteBtn = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn'");
    target.inputVal = Utils.findRequiredViewAsType(source, R.id.inputVal, "field 'inputVal'", EditText.class);
    target.inputMatchVal = Utils.findRequiredViewAsType(source, R.id.inputMatchVal, "field 'inputMatchVal'", EditText.class);
    target.inputNumText = Utils.findRequiredViewAsType(source, R.id.inputNumText, "field 'inputNumText'", EditText.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.isMarkTrueLayout = Utils.findRequiredViewAsType(source, R.id.isMarkTrueLayout, "field 'isMarkTrueLayout'", LinearLayout.class);
    target.isMarkFalseLayout = Utils.findRequiredViewAsType(source, R.id.isMarkFalseLayout, "field 'isMarkFalseLayout'", LinearLayout.class);
    target.isAllTrueLayout = Utils.findRequiredViewAsType(source, R.id.isAllTrueLayout, "field 'isAllTrueLayout'", LinearLayout.class);
    target.isAllFalseLayout = Utils.findRequiredViewAsType(source, R.id.isAllFalseLayout, "field 'isAllFalseLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreateCouponActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views after unbinding.
    target.startTimeText = null;
    target.endTimeText = null;
    target.selectGoodsLayout = null;
    target.saveBtn = null;
    target.deleteBtn = null;
    target.inputVal = null;
    target.inputMatchVal = null;
    target.inputNumText = null;
    target.listLayout = null;
    target.isMarkTrueLayout = null;
    target.isMarkFalseLayout = null;
    target.isAllTrueLayout = null;
    target.isAllFalseLayout = null;
  }
}
