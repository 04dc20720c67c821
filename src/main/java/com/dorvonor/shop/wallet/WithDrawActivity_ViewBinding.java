/*
 * Binds the withdrawal screen's views to fields of a WithDrawActivity and clears them on unbind.
 * Each id is looked up under one source view, and ButterKnife's findRequiredView throws if it is
 * missing. The one-argument constructor uses the window's decor view as that source. unbind may
 * run only once, since a second call throws.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class WithDrawActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run.
   */
  private WithDrawActivity target;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's layout is found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target, View source) {
    this.target = target;

    target.setAccountBtn = Utils.findRequiredView(source, R.id.setAccountBtn, "field 'setAccountBtn'");
    target.withDrawListBtn = Utils.findRequiredView(source, R.id.withDrawListBtn, "field 'withDrawListBtn'");
    target.deleteLayout = Utils.findRequiredView(source, R.id.deleteLayout, "field 'deleteLayout'");
    target.allBtn = Utils.findRequiredView(source, R.id.allBtn, "field 'allBtn'");
    target.withDrawBtn = Utils.findRequiredView(source, R.id.withDrawBtn, "field 'withDrawBtn'");
    // The AsType lookups also check the view's class, so a layout with a different widget for the
    // id fails here rather than later.
    target.inputMoney = Utils.findRequiredViewAsType(source, R.id.inputMoney, "field 'inputMoney'", EditText.class);
    target.minText = Utils.findRequiredViewAsType(source, R.id.minText, "field 'minText'", TextView.class);
    target.sxfText = Utils.findRequiredViewAsType(source, R.id.sxfText, "field 'sxfText'", TextView.class);
    target.bankNumText = Utils.findRequiredViewAsType(source, R.id.bankNumText, "field 'bankNumText'", TextView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding stops holding the
    // activity.
    this.target = null;

    target.setAccountBtn = null;
    target.withDrawListBtn = null;
    target.deleteLayout = null;
    target.allBtn = null;
    target.withDrawBtn = null;
    target.inputMoney = null;
    target.minText = null;
    target.sxfText = null;
    target.bankNumText = null;
    target.referLayout = null;
    target.recyclerView = null;
  }
}
