/*
 * Connects the four view fields of SaleGoodsManageActivity to views in its layout, and clears them
 * again. The one-argument constructor searches the window's decor view, while the two-argument one
 * looks each id up in the given source. A lookup fails if a required view is missing or has the
 * wrong type. unbind nulls the fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class SaleGoodsManageActivity_ViewBinding implements Unbinder {
  private SaleGoodsManageActivity target;

  public SaleGoodsManageActivity_ViewBinding(SaleGoodsManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SaleGoodsManageActivity_ViewBinding(SaleGoodsManageActivity target, View source) {
    this.target = target;

    target.addGoodsBtn = Utils.findRequiredView(source, R.id.addGoodsBtn, "field 'addGoodsBtn'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SaleGoodsManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGoodsBtn = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.inputSearch = null;
  }
}
