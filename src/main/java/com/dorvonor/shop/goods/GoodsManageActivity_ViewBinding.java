/*
 * Connects the four views of the goods management screen to fields of GoodsManageActivity, and
 * clears them again in unbind.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class GoodsManageActivity_ViewBinding implements Unbinder {
  private GoodsManageActivity target;

  public GoodsManageActivity_ViewBinding(GoodsManageActivity target) {
    // The decor view is used as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public GoodsManageActivity_ViewBinding(GoodsManageActivity target, View source) {
    this.target = target;

    // addGoodsBtn is fetched as a plain View without a type check. The other three fields throw if
    // the view has the wrong class.
    target.addGoodsBtn = Utils.findRequiredView(source, R.id.addGoodsBtn, "field 'addGoodsBtn'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    // The field is cleared first, so a second unbind finds null and throws.
    GoodsManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addGoodsBtn = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.inputSearch = null;
  }
}
