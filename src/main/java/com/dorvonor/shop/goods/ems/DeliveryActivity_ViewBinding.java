/*
 * Attaches DeliveryActivity's view fields to the views with matching ids and clears them again.
 * The constructor fills every field from the given root, or from the window's decor view, and
 * unbind sets each one back to null. The binding keeps its target until unbind, which may run only
 * once.
 */
package com.dorvonor.shop.goods.ems;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class DeliveryActivity_ViewBinding implements Unbinder {
  private DeliveryActivity target;

  /**
   * Uses the whole window as the root, so every id is looked up across the activity's full view
   * tree.
   */
  public DeliveryActivity_ViewBinding(DeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryActivity_ViewBinding(DeliveryActivity target, View source) {
    this.target = target;

    // Required lookups fail at bind time if an id is missing or its view has the wrong type,
    // naming the field in the message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.selectStoreLayout = Utils.findRequiredView(source, R.id.selectStoreLayout, "field 'selectStoreLayout'");
    target.selectStoreText = Utils.findRequiredViewAsType(source, R.id.selectStoreText, "field 'selectStoreText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.inputDefaultMin = Utils.findRequiredViewAsType(source, R.id.inputDefaultMin, "field 'inputDefaultMin'", EditText.class);
    target.inputDefaultMoney = Utils.findRequiredViewAsType(source, R.id.inputDefaultMoney, "field 'inputDefaultMoney'", EditText.class);
    target.inputOut = Utils.findRequiredViewAsType(source, R.id.inputOut, "field 'inputOut'", EditText.class);
  }

  @Override
  public void unbind() {
    DeliveryActivity target = this.target;
    // A second unbind is rejected, because the target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.addBtn = null;
    target.confimBtn = null;
    target.selectStoreLayout = null;
    target.selectStoreText = null;
    target.listLayout = null;
    target.referLayout = null;
    target.inputDefaultMin = null;
    target.inputDefaultMoney = null;
    target.inputOut = null;
  }
}
