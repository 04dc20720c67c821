/*
 * Binds the ShopInfoFragment view fields to views found by id in an inflated layout, and clears
 * them again on unbind. The constructor fills all seventeen fields at once. unbind must be called
 * at most once per instance, after which the fragment's fields are null.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ShopInfoFragment_ViewBinding implements Unbinder {
  private ShopInfoFragment target;

  /**
   * Each lookup is required: a view that is absent from source, or of the wrong type, makes the
   * helper throw, and the quoted field name is used in its message.
   */
  public ShopInfoFragment_ViewBinding(ShopInfoFragment target, View source) {
    this.target = target;

    target.idImageLayout1 = Utils.findRequiredView(source, R.id.idImageLayout1, "field 'idImageLayout1'");
    target.idImageLayout2 = Utils.findRequiredView(source, R.id.idImageLayout2, "field 'idImageLayout2'");
    target.idImageLayout3 = Utils.findRequiredView(source, R.id.idImageLayout3, "field 'idImageLayout3'");
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.selectJobText = Utils.findRequiredViewAsType(source, R.id.selectJobText, "field 'selectJobText'", TextView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.shopNameText, "field 'shopNameText'", TextView.class);
    target.shopAddressText = Utils.findRequiredViewAsType(source, R.id.shopAddressText, "field 'shopAddressText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", TextView.class);
    target.areaText = Utils.findRequiredViewAsType(source, R.id.areaText, "field 'areaText'", TextView.class);
    target.contactsText = Utils.findRequiredViewAsType(source, R.id.contactsText, "field 'contactsText'", TextView.class);
    target.contactsPhoneText = Utils.findRequiredViewAsType(source, R.id.contactsPhoneText, "field 'contactsPhoneText'", TextView.class);
    target.secText = Utils.findRequiredViewAsType(source, R.id.secText, "field 'secText'", TextView.class);
    target.qyTypeText = Utils.findRequiredViewAsType(source, R.id.qyTypeText, "field 'qyTypeText'", TextView.class);
    target.shopContactIdText = Utils.findRequiredViewAsType(source, R.id.shopContactIdText, "field 'shopContactIdText'", TextView.class);
    target.contactsTipText = Utils.findRequiredViewAsType(source, R.id.contactsTipText, "field 'contactsTipText'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopInfoFragment target = this.target;
    // A second call finds target already null and throws, so cleared bindings cannot be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views; any fragment code that runs after this and touches
    // them would hit null.
    target.idImageLayout1 = null;
    target.idImageLayout2 = null;
    target.idImageLayout3 = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.selectJobText = null;
    target.shopNameText = null;
    target.shopAddressText = null;
    target.phoneText = null;
    target.areaText = null;
    target.contactsText = null;
    target.contactsPhoneText = null;
    target.secText = null;
    target.qyTypeText = null;
    target.shopContactIdText = null;
    target.contactsTipText = null;
  }
}
