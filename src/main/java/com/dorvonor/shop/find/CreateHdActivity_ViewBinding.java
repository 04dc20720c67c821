/*
 * Attaches views from the activity's layout to the activity's fields, and later detaches them. The
 * one-argument constructor takes the window's decor view as the root and passes it to the
 * two-argument constructor. That constructor looks up each id under the root and assigns the
 * result to a field. unbind nulls each of those fields, and a second call throws.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateHdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private CreateHdActivity target;

  public CreateHdActivity_ViewBinding(CreateHdActivity target) {
    // Searching from the decor view means the activity's content view must already be set, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CreateHdActivity_ViewBinding(CreateHdActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the id is missing
    // under source; the AsType variant also casts the view to the given class.
    target.selectAreaText = Utils.findRequiredViewAsType(source, R.id.selectAreaText, "field 'selectAreaText'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.rpStartTimeText = Utils.findRequiredViewAsType(source, R.id.rpStartTimeText, "field 'rpStartTimeText'", TextView.class);
    target.rpEndTimeText = Utils.findRequiredViewAsType(source, R.id.rpEndTimeText, "field 'rpEndTimeText'", TextView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    // The plain lookup returns an uncast View, so these fields only need to accept a View.
    target.logoUploadProgress = Utils.findRequiredView(source, R.id.logoUploadProgress, "field 'logoUploadProgress'");
    target.logoImageLayout = Utils.findRequiredView(source, R.id.logoImageLayout, "field 'logoImageLayout'");
    target.editHdInfoBtn = Utils.findRequiredView(source, R.id.editHdInfoBtn, "field 'editHdInfoBtn'");
    target.sendBtn = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'");
    target.hdNameText = Utils.findRequiredViewAsType(source, R.id.hdNameText, "field 'hdNameText'", EditText.class);
    target.addressText = Utils.findRequiredViewAsType(source, R.id.addressText, "field 'addressText'", EditText.class);
    target.memberNumText = Utils.findRequiredViewAsType(source, R.id.memberNumText, "field 'memberNumText'", EditText.class);
    target.signPriceText = Utils.findRequiredViewAsType(source, R.id.signPriceText, "field 'signPriceText'", EditText.class);
    // Cast to ViewGroup so the caller can treat these views as containers.
    target.isMarkTrueLayout = Utils.findRequiredViewAsType(source, R.id.isMarkTrueLayout, "field 'isMarkTrueLayout'", ViewGroup.class);
    target.isMarkFalseLayout = Utils.findRequiredViewAsType(source, R.id.isMarkFalseLayout, "field 'isMarkFalseLayout'", ViewGroup.class);
    target.moneyLayout = Utils.findRequiredView(source, R.id.moneyLayout, "field 'moneyLayout'");
    target.verifySfLayout = Utils.findRequiredView(source, R.id.verifySfLayout, "field 'verifySfLayout'");
    target.verifyBtn = Utils.findRequiredView(source, R.id.verifyBtn, "field 'verifyBtn'");
    target.verifyText = Utils.findRequiredViewAsType(source, R.id.verifyText, "field 'verifyText'", TextView.class);
    target.sendText = Utils.findRequiredViewAsType(source, R.id.sendText, "field 'sendText'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable after the field is nulled below.
    CreateHdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the views means a repeated unbind stops at the check above.
    this.target = null;

    // Dropping the view references lets the view tree be collected even while the activity object
    // stays alive.
    target.selectAreaText = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.rpStartTimeText = null;
    target.rpEndTimeText = null;
    target.logoImageView = null;
    target.logoUploadProgress = null;
    target.logoImageLayout = null;
    target.editHdInfoBtn = null;
    target.sendBtn = null;
    target.hdNameText = null;
    target.addressText = null;
    target.memberNumText = null;
    target.signPriceText = null;
    target.isMarkTrueLayout = null;
    target.isMarkFalseLayout = null;
    target.moneyLayout = null;
    target.verifySfLayout = null;
    target.verifyBtn = null;
    target.verifyText = null;
    target.sendText = null;
  }
}
