/*
 * Butter Knife binding for ChangeStockActivity. The constructor looks up six views by id under a
 * source view and assigns them to the activity's fields, and unbind clears those fields.
 * ButterKnife.bind(that) in initView creates it with the window's decor view as the source.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ChangeStockView;

public class ChangeStockActivity_ViewBinding implements Unbinder {
  private ChangeStockActivity target;

  public ChangeStockActivity_ViewBinding(ChangeStockActivity target) {
    // The decor view only holds these ids once the content layout is set, so binding must come
    // after that.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeStockActivity_ViewBinding(ChangeStockActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or, for typed fields, if the view is of another type.
    // The message names the field.
    target.goodsImage = Utils.findRequiredViewAsType(source, R.id.goodsImage, "field 'goodsImage'", ImageView.class);
    target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goodsTitle, "field 'goodsTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.changeStockBtn = Utils.findRequiredViewAsType(source, R.id.changeStockBtn, "field 'changeStockBtn'", ChangeStockView.class);
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.cancelBtn = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn'");
  }

  @Override
  public void unbind() {
    ChangeStockActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImage = null;
    target.goodsTitle = null;
    target.recyclerView = null;
    target.changeStockBtn = null;
    target.confimBtn = null;
    target.cancelBtn = null;
  }
}
