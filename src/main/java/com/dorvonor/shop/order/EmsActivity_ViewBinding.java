/*
 * Connects EmsActivity's @BindView fields to the views in its layout and clears them again.
 * ButterKnife.bind(activity) finds this class by name and calls the one-argument constructor,
 * which searches from the window's decor view. Each field is looked up by its R.id.
 * findRequiredView throws if the id is absent, and findRequiredViewAsType also throws when the
 * view is not of the expected class. unbind() nulls every field and drops the target.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EmsActivity_ViewBinding implements Unbinder {
  private EmsActivity target;

  public EmsActivity_ViewBinding(EmsActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be set
    // when this runs, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public EmsActivity_ViewBinding(EmsActivity target, View source) {
    this.target = target;

    target.emsCommpanyLayout = Utils.findRequiredView(source, R.id.emsCommpanyLayout, "field 'emsCommpanyLayout'");
    target.selectEmsLayout = Utils.findRequiredView(source, R.id.selectEmsLayout, "field 'selectEmsLayout'");
    target.emsCodeLayout = Utils.findRequiredView(source, R.id.emsCodeLayout, "field 'emsCodeLayout'");
    target.emsCheckTrueLayout = Utils.findRequiredView(source, R.id.emsCheckTrueLayout, "field 'emsCheckTrueLayout'");
    target.emsCheckFalseLayout = Utils.findRequiredView(source, R.id.emsCheckFalseLayout, "field 'emsCheckFalseLayout'");
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.emsCheckTrueImage = Utils.findRequiredViewAsType(source, R.id.emsCheckTrueImage, "field 'emsCheckTrueImage'", ImageView.class);
    target.emsCheckFalseImage = Utils.findRequiredViewAsType(source, R.id.emsCheckFalseImage, "field 'emsCheckFalseImage'", ImageView.class);
    target.emsCheckTrueText = Utils.findRequiredViewAsType(source, R.id.emsCheckTrueText, "field 'emsCheckTrueText'", TextView.class);
    target.emsCheckFalseText = Utils.findRequiredViewAsType(source, R.id.emsCheckFalseText, "field 'emsCheckFalseText'", TextView.class);
    target.emsCommpanyText = Utils.findRequiredViewAsType(source, R.id.emsCommpanyText, "field 'emsCommpanyText'", TextView.class);
    target.emsCodeText = Utils.findRequiredViewAsType(source, R.id.emsCodeText, "field 'emsCodeText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EmsActivity target = this.target;
    // Clearing works only once: target is nulled on the first call, so a second unbind() fails
    // here before touching the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emsCommpanyLayout = null;
    target.selectEmsLayout = null;
    target.emsCodeLayout = null;
    target.emsCheckTrueLayout = null;
    target.emsCheckFalseLayout = null;
    target.confimBtn = null;
    target.emsCheckTrueImage = null;
    target.emsCheckFalseImage = null;
    target.emsCheckTrueText = null;
    target.emsCheckFalseText = null;
    target.emsCommpanyText = null;
    target.emsCodeText = null;
    target.recyclerView = null;
  }
}
