/*
 * Looks up the views of a ShopInfoActivity layout by resource id and stores them in the activity's
 * fields, then clears those fields again on unbind. The constructor binds every field at once, so
 * any id missing from the layout makes construction throw through the library's required-view
 * lookup. Unbind releases the references and can succeed only once per binding, since it also
 * drops the binding's own link to the activity.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ShopInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so binding only succeeds once the activity's
   * content hierarchy containing these ids is in the window.
   */
  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view, which lets the same lookups run on any hierarchy that
   * contains these ids.
   */
  @UiThread
  public ShopInfoActivity_ViewBinding(ShopInfoActivity target, View source) {
    this.target = target;

    // Plain View fields are taken without a cast, so any widget with the id is accepted; the
    // AsType lookups below cast to the declared class and throw if the layout holds a view of
    // another type.
    target.themeLayout = Utils.findRequiredView(source, R.id.themeLayout, "field 'themeLayout'");
    target.logoLayout = Utils.findRequiredView(source, R.id.logoLayout, "field 'logoLayout'");
    target.shopDesLayout = Utils.findRequiredView(source, R.id.shopDesLayout, "field 'shopDesLayout'");
    target.phoneLayout = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout'");
    target.shopWxLayout = Utils.findRequiredView(source, R.id.shopWxLayout, "field 'shopWxLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.themeImageView = Utils.findRequiredViewAsType(source, R.id.themeImageView, "field 'themeImageView'", ImageView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.shareImageView = Utils.findRequiredViewAsType(source, R.id.shareImageView, "field 'shareImageView'", ImageView.class);
    target.shopNameText = Utils.findRequiredViewAsType(source, R.id.shopNameText, "field 'shopNameText'", TextView.class);
    target.shopDesText = Utils.findRequiredViewAsType(source, R.id.shopDesText, "field 'shopDesText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", TextView.class);
    target.shopWxText = Utils.findRequiredViewAsType(source, R.id.shopWxText, "field 'shopWxText'", TextView.class);
    target.uploadProgressLogo = Utils.findRequiredView(source, R.id.uploadProgressLogo, "field 'uploadProgressLogo'");
    target.uploadProgressTheme = Utils.findRequiredView(source, R.id.uploadProgressTheme, "field 'uploadProgressTheme'");
    target.uploadProgressShare = Utils.findRequiredView(source, R.id.uploadProgressShare, "field 'uploadProgressShare'");
    target.shopLbLayout = Utils.findRequiredView(source, R.id.shopLbLayout, "field 'shopLbLayout'");
    target.shareLayout = Utils.findRequiredView(source, R.id.shareLayout, "field 'shareLayout'");
    // listType1 to listType3 must be LinearLayouts in the layout, or the typed lookup throws
    // during construction.
    target.listType1 = Utils.findRequiredViewAsType(source, R.id.listType1, "field 'listType1'", LinearLayout.class);
    target.listType2 = Utils.findRequiredViewAsType(source, R.id.listType2, "field 'listType2'", LinearLayout.class);
    target.listType3 = Utils.findRequiredViewAsType(source, R.id.listType3, "field 'listType3'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopInfoActivity target = this.target;
    // Reads and clears the target before touching any field, so a repeated unbind throws here
    // instead of silently nulling an activity a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the binding is
    // released.
    target.themeLayout = null;
    target.logoLayout = null;
    target.shopDesLayout = null;
    target.phoneLayout = null;
    target.shopWxLayout = null;
    target.saveBtn = null;
    target.themeImageView = null;
    target.logoImageView = null;
    target.shareImageView = null;
    target.shopNameText = null;
    target.shopDesText = null;
    target.phoneText = null;
    target.shopWxText = null;
    target.uploadProgressLogo = null;
    target.uploadProgressTheme = null;
    target.uploadProgressShare = null;
    target.shopLbLayout = null;
    target.shareLayout = null;
    target.listType1 = null;
    target.listType2 = null;
    target.listType3 = null;
  }
}
