/*
 * Binds the tab strip, the pager and the search input of SearchGoodsActivity. The views are found
 * by id under the given root and stored on the activity, and unbind nulls them again. unbind may
 * be called once only: a second call throws IllegalStateException because the target is already
 * cleared.
 */
package com.dorvonor.shop.mark;

import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.flyco.tablayout.SlidingTabLayout;

public class SearchGoodsActivity_ViewBinding implements Unbinder {
  private SearchGoodsActivity target;

  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target) {
    // This constructor uses the activity window's decor view as the root for the lookups, so every
    // bound view must be somewhere inside the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SearchGoodsActivity_ViewBinding(SearchGoodsActivity target, View source) {
    this.target = target;

    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    SearchGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slidingTabLayout = null;
    target.viewPager = null;
    target.inputSearch = null;
  }
}
