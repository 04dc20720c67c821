/*
 * Connects EditGoodsInfoActivity to three views by id: an add button stored as a plain View, a
 * ViewGroup for content and a NestedScrollView. unbind clears all three. A missing id or a wrong
 * class fails at bind time, and unbind may run only once.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditGoodsInfoActivity_ViewBinding implements Unbinder {
  private EditGoodsInfoActivity target;

  public EditGoodsInfoActivity_ViewBinding(EditGoodsInfoActivity target) {
    // Binds against the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public EditGoodsInfoActivity_ViewBinding(EditGoodsInfoActivity target, View source) {
    this.target = target;

    target.addContentBtn = Utils.findRequiredView(source, R.id.addContentBtn, "field 'addContentBtn'");
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    EditGoodsInfoActivity target = this.target;
    // A second unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addContentBtn = null;
    target.contentLayout = null;
    target.scrollView = null;
  }
}
