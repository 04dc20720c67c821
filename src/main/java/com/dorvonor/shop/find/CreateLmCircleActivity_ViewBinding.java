/*
 * Binds seven views of a CreateLmCircleActivity to its fields by resource id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument one searches any root view it is given. Each lookup is a required one, so in
 * ButterKnife a missing id throws during construction instead of leaving a null field behind.
 * Typed lookups also check that the found view matches the field's class, so a layout change that
 * swaps a widget type fails at bind time.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateLmCircleActivity_ViewBinding implements Unbinder {
  private CreateLmCircleActivity target;

  public CreateLmCircleActivity_ViewBinding(CreateLmCircleActivity target) {
    // The decor view is the window's root, so every id in the content layout can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CreateLmCircleActivity_ViewBinding(CreateLmCircleActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.selectGoodsBtn = Utils.findRequiredView(source, R.id.selectGoodsBtn, "field 'selectGoodsBtn'");
    target.permissionLayout = Utils.findRequiredView(source, R.id.permissionLayout, "field 'permissionLayout'");
    target.sendBtn = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn'");
    target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.inputText = Utils.findRequiredViewAsType(source, R.id.inputText, "field 'inputText'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateLmCircleActivity target = this.target;
    // Unbinding is allowed only once, because the target reference is nulled on the first call and
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so the views can be
    // collected after unbind.
    target.recyclerView = null;
    target.selectGoodsBtn = null;
    target.permissionLayout = null;
    target.sendBtn = null;
    target.permissionText = null;
    target.listLayout = null;
    target.inputText = null;
  }
}
