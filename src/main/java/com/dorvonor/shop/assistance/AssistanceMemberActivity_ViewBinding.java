/*
 * Binds AssistanceMemberActivity's seven view fields and releases them. The three fields typed as
 * plain View are looked up without a class check and the other four are checked against their
 * declared class; any missing ID fails inside the constructor. The single-argument constructor
 * searches the window's decor view, and unbind() clears the stored activity before nulling the
 * fields, so a second call throws IllegalStateException.
 */
package com.dorvonor.shop.assistance;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class AssistanceMemberActivity_ViewBinding implements Unbinder {
  private AssistanceMemberActivity target;

  public AssistanceMemberActivity_ViewBinding(AssistanceMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AssistanceMemberActivity_ViewBinding(AssistanceMemberActivity target, View source) {
    this.target = target;

    // Only presence is required, because the activity uses these three as plain views for clicks
    // and visibility.
    target.addGoodsBtn = Utils.findRequiredView(source, R.id.addGoodsBtn, "field 'addGoodsBtn'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    target.addLayout = Utils.findRequiredView(source, R.id.addLayout, "field 'addLayout'");
    target.saveFileBtn = Utils.findRequiredView(source, R.id.saveFileBtn, "field 'saveFileBtn'");
    target.codeImage = Utils.findRequiredViewAsType(source, R.id.codeImage, "field 'codeImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssistanceMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGoodsBtn = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.inputSearch = null;
    target.addLayout = null;
    target.saveFileBtn = null;
    target.codeImage = null;
  }
}
