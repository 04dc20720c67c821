/*
 * Connects the goods detail screen's views to fields of GoodsDetailActivity by resource id, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view. The
 * two-argument constructor searches the root it is given and fails as soon as any required id is
 * missing or has the wrong view type. unbind releases every reference and works only once for each
 * binding.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * This is the only state the binding keeps. unbind sets it to null, and that is how a second
   * unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * The decor view covers the whole window, so this constructor can only succeed after the
   * activity's content view has been set. Called earlier, the first required lookup fails.
   */
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root of the search, and every id below must exist somewhere under it.
   */
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException that names the field when the id is
    // absent. A layout that drops one of these views therefore fails here at bind time, not later
    // as a NullPointerException in the activity.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.goodsTitleText = Utils.findRequiredViewAsType(source, R.id.goodsTitleText, "field 'goodsTitleText'", TextView.class);
    target.saleNumText = Utils.findRequiredViewAsType(source, R.id.saleNumText, "field 'saleNumText'", TextView.class);
    target.ghPriceText = Utils.findRequiredViewAsType(source, R.id.ghPriceText, "field 'ghPriceText'", TextView.class);
    target.hxPriceText = Utils.findRequiredViewAsType(source, R.id.hxPriceText, "field 'hxPriceText'", TextView.class);
    target.jysjPriceText = Utils.findRequiredViewAsType(source, R.id.jysjPriceText, "field 'jysjPriceText'", TextView.class);
    target.salePriceText = Utils.findRequiredViewAsType(source, R.id.salePriceText, "field 'salePriceText'", TextView.class);
    target.kcText = Utils.findRequiredViewAsType(source, R.id.kcText, "field 'kcText'", TextView.class);
    target.upText = Utils.findRequiredViewAsType(source, R.id.upText, "field 'upText'", TextView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.shopNameText, "field 'shopNameText'", TextView.class);
    target.shopDesText = Utils.findRequiredViewAsType(source, R.id.shopDesText, "field 'shopDesText'", TextView.class);
    target.lrSpaceText = Utils.findRequiredViewAsType(source, R.id.lrSpaceText, "field 'lrSpaceText'", TextView.class);
    target.memberPriceText = Utils.findRequiredViewAsType(source, R.id.memberPriceText, "field 'memberPriceText'", TextView.class);
    target.commission_firstText = Utils.findRequiredViewAsType(source, R.id.commission_firstText, "field 'commission_firstText'", TextView.class);
    target.commission_secondText = Utils.findRequiredViewAsType(source, R.id.commission_secondText, "field 'commission_secondText'", TextView.class);
    target.goodsNumText = Utils.findRequiredViewAsType(source, R.id.goodsNumText, "field 'goodsNumText'", TextView.class);
    target.fxStatusText = Utils.findRequiredViewAsType(source, R.id.fxStatusText, "field 'fxStatusText'", TextView.class);
    target.goodsItemImage = Utils.findRequiredViewAsType(source, R.id.goodsItemImage, "field 'goodsItemImage'", ImageView.class);
    target.shopImage = Utils.findRequiredViewAsType(source, R.id.shopImage, "field 'shopImage'", ImageView.class);
    // contentLayout is checked only against ViewGroup, so any container class with this id passes
    // the cast.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", ViewGroup.class);
    // These three are fetched as plain View with no type check. The layout may use any view class
    // for them, and the activity sees only View methods.
    target.upGoodsBtn = Utils.findRequiredView(source, R.id.upGoodsBtn, "field 'upGoodsBtn'");
    target.shopInfoLayout = Utils.findRequiredView(source, R.id.shopInfoLayout, "field 'shopInfoLayout'");
    target.shareBtn = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.singleLayout, "field 'singleLayout'", LinearLayout.class);
    // Here the field names differ from the ids: mViewPager comes from pager_goods_image and
    // mImageIndicatorView from tv_image_indicator. Renaming either id means changing these lines
    // too.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager_goods_image, "field 'mViewPager'", ViewPager.class);
    target.mImageIndicatorView = Utils.findRequiredViewAsType(source, R.id.tv_image_indicator, "field 'mImageIndicatorView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy lets the field be cleared before the work starts. A repeated call then
    // finds null and throws instead of quietly running again.
    GoodsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the activity holds no view references after unbinding. Any later
    // read of these fields in the activity gets null.
    target.titleText = null;
    target.goodsTitleText = null;
    target.saleNumText = null;
    target.ghPriceText = null;
    target.hxPriceText = null;
    target.jysjPriceText = null;
    target.salePriceText = null;
    target.kcText = null;
    target.upText = null;
    target.shopNameText = null;
    target.shopDesText = null;
    target.lrSpaceText = null;
    target.memberPriceText = null;
    target.commission_firstText = null;
    target.commission_secondText = null;
    target.goodsNumText = null;
    target.fxStatusText = null;
    target.goodsItemImage = null;
    target.shopImage = null;
    target.contentLayout = null;
    target.upGoodsBtn = null;
    target.shopInfoLayout = null;
    target.shareBtn = null;
    target.listLayout = null;
    target.singleLayout = null;
    target.mViewPager = null;
    target.mImageIndicatorView = null;
  }
}
