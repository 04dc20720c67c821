/*
 * Binds QualificationInfoActivity's list title, list container and confirm button to views found
 * by id, and clears those fields again in unbind.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class QualificationInfoActivity_ViewBinding implements Unbinder {
  private QualificationInfoActivity target;

  @UiThread
  public QualificationInfoActivity_ViewBinding(QualificationInfoActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualificationInfoActivity_ViewBinding(QualificationInfoActivity target, View source) {
    this.target = target;

    target.listNameText = Utils.findRequiredViewAsType(source, R.id.listNameText, "field 'listNameText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    // The confirm button is bound as a plain View, without a type check.
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QualificationInfoActivity target = this.target;
    // Calling unbind twice throws; the activity reference is dropped before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listNameText = null;
    target.listLayout = null;
    target.confimBtn = null;
  }
}
