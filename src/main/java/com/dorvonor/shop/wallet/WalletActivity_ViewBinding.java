/*
 * Binds the wallet screen's views to fields of a WalletActivity and clears them again on unbind.
 * Each lookup searches under one source view; ButterKnife's findRequiredView throws if an id is
 * missing, and the AsType form also checks the view's class. The one-argument constructor uses the
 * window's decor view as that source. unbind may run only once, since a second call throws.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared.
   */
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // These four are bound as plain View, so only their presence is checked, not their class.
    target.ljjyeBtn = Utils.findRequiredView(source, R.id.ljjyeBtn, "field 'ljjyeBtn'");
    target.incomeBtn = Utils.findRequiredView(source, R.id.incomeBtn, "field 'incomeBtn'");
    target.recommShopBtn = Utils.findRequiredView(source, R.id.recommShopBtn, "field 'recommShopBtn'");
    target.withDrawBtn = Utils.findRequiredView(source, R.id.withDrawBtn, "field 'withDrawBtn'");
    // The remaining lookups also cast to the given class and fail at bind time if the layout holds
    // a different view type.
    target.tradeIncomeText = Utils.findRequiredViewAsType(source, R.id.tradeIncomeText, "field 'tradeIncomeText'", TextView.class);
    target.incomeText = Utils.findRequiredViewAsType(source, R.id.incomeText, "field 'incomeText'", TextView.class);
    target.shopIncomeText = Utils.findRequiredViewAsType(source, R.id.shopIncomeText, "field 'shopIncomeText'", TextView.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balanceText, "field 'balanceText'", TextView.class);
    target.yestodayText = Utils.findRequiredViewAsType(source, R.id.yestodayText, "field 'yestodayText'", TextView.class);
    target.todayText = Utils.findRequiredViewAsType(source, R.id.todayText, "field 'todayText'", TextView.class);
    target.weekText = Utils.findRequiredViewAsType(source, R.id.weekText, "field 'weekText'", TextView.class);
    target.monthText = Utils.findRequiredViewAsType(source, R.id.monthText, "field 'monthText'", TextView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind hits this guard, because the field was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the activity is no longer held by this binding once its
    // fields are nulled below.
    this.target = null;

    target.ljjyeBtn = null;
    target.incomeBtn = null;
    target.recommShopBtn = null;
    target.withDrawBtn = null;
    target.tradeIncomeText = null;
    target.incomeText = null;
    target.shopIncomeText = null;
    target.balanceText = null;
    target.yestodayText = null;
    target.todayText = null;
    target.weekText = null;
    target.monthText = null;
    target.referLayout = null;
    target.listLayout = null;
  }
}
