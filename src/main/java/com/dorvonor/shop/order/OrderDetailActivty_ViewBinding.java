/*
 * Generated ButterKnife binder that looks up each order-detail view by id under a root view,
 * assigns it to the matching field of an OrderDetailActivty, and later nulls those same fields.
 * The constructor does every lookup at once, so all listed ids must exist in the inflated layout
 * before binding. unbind may be called only once per binder, because the held target is cleared on
 * the first call.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class OrderDetailActivty_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings were already cleared.
   */
  private OrderDetailActivty target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public OrderDetailActivty_ViewBinding(OrderDetailActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivty_ViewBinding(OrderDetailActivty target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws IllegalStateException, quoting the field
    // description, when the id is absent, and the AsType variants also fail when the view is not
    // of the given class.
    target.sendEmsBtn = Utils.findRequiredViewAsType(source, R.id.sendEmsBtn, "field 'sendEmsBtn'", TextView.class);
    // Untyped lookups return a plain View, so these fields only need to accept View.
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.phoneLayout = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'");
    target.addressLayout = Utils.findRequiredView(source, R.id.addressLayout, "field 'addressLayout'");
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", ViewGroup.class);
    target.logisListLayout = Utils.findRequiredViewAsType(source, R.id.logisListLayout, "field 'logisListLayout'", ViewGroup.class);
    target.parentOrderIdText = Utils.findRequiredViewAsType(source, R.id.parentOrderIdText, "field 'parentOrderIdText'", TextView.class);
    target.childOrderIdText = Utils.findRequiredViewAsType(source, R.id.childOrderIdText, "field 'childOrderIdText'", TextView.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.statusText, "field 'statusText'", TextView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.shopNameText, "field 'shopNameText'", TextView.class);
    target.shopPhoneText = Utils.findRequiredViewAsType(source, R.id.shopPhoneText, "field 'shopPhoneText'", TextView.class);
    target.emsMoneyText = Utils.findRequiredViewAsType(source, R.id.emsMoneyText, "field 'emsMoneyText'", TextView.class);
    target.allPriceText = Utils.findRequiredViewAsType(source, R.id.allPriceText, "field 'allPriceText'", TextView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.memberName, "field 'memberName'", TextView.class);
    target.memberRealNameText = Utils.findRequiredViewAsType(source, R.id.memberRealNameText, "field 'memberRealNameText'", TextView.class);
    target.pickAddressText = Utils.findRequiredViewAsType(source, R.id.pickAddressText, "field 'pickAddressText'", TextView.class);
    target.emsTypeText = Utils.findRequiredViewAsType(source, R.id.emsTypeText, "field 'emsTypeText'", TextView.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", TextView.class);
    target.memberMessageText = Utils.findRequiredViewAsType(source, R.id.memberMessageText, "field 'memberMessageText'", TextView.class);
    // Cast to the app's own ReferLayout widget, so the layout must declare that exact class for
    // this id.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.memberPhone = Utils.findRequiredViewAsType(source, R.id.memberPhone, "field 'memberPhone'", TextView.class);
    target.orderTimeText = Utils.findRequiredViewAsType(source, R.id.orderTimeText, "field 'orderTimeText'", TextView.class);
    target.payTimeText = Utils.findRequiredViewAsType(source, R.id.payTimeText, "field 'payTimeText'", TextView.class);
    target.balanceTime = Utils.findRequiredViewAsType(source, R.id.balanceTime, "field 'balanceTime'", TextView.class);
    target.hxTimeText = Utils.findRequiredViewAsType(source, R.id.hxTimeText, "field 'hxTimeText'", TextView.class);
    target.selectAreaText = Utils.findRequiredViewAsType(source, R.id.selectAreaText, "field 'selectAreaText'", TextView.class);
    target.changeEmsBtn = Utils.findRequiredView(source, R.id.changeEmsBtn, "field 'changeEmsBtn'");
    target.changeEmsLayout = Utils.findRequiredView(source, R.id.changeEmsLayout, "field 'changeEmsLayout'");
    target.saveText = Utils.findRequiredView(source, R.id.saveText, "field 'saveText'");
    // The only field bound as an EditText; a TextView at this id would fail the type check.
    target.changeAddressText = Utils.findRequiredViewAsType(source, R.id.changeAddressText, "field 'changeAddressText'", EditText.class);
  }

  @Override
  public void unbind() {
    // Copy, check and clear the held target before touching fields, so a second unbind throws
    // instead of clearing the views twice.
    OrderDetailActivty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference lets the views be collected even while the activity object
    // itself is still referenced.
    target.sendEmsBtn = null;
    target.bottomLayout = null;
    target.phoneLayout = null;
    target.addressLayout = null;
    target.listLayout = null;
    target.logisListLayout = null;
    target.parentOrderIdText = null;
    target.childOrderIdText = null;
    target.statusText = null;
    target.shopNameText = null;
    target.shopPhoneText = null;
    target.emsMoneyText = null;
    target.allPriceText = null;
    target.memberName = null;
    target.memberRealNameText = null;
    target.pickAddressText = null;
    target.emsTypeText = null;
    target.addressText = null;
    target.memberMessageText = null;
    target.referLayout = null;
    target.memberPhone = null;
    target.orderTimeText = null;
    target.payTimeText = null;
    target.balanceTime = null;
    target.hxTimeText = null;
    target.selectAreaText = null;
    target.changeEmsBtn = null;
    target.changeEmsLayout = null;
    target.saveText = null;
    target.changeAddressText = null;
  }
}
