/*
 * Connects each @BindView field of ServiceCenterActivity to its view. The constructor looks up
 * every id under the given root and assigns it, with typed lookups casting to the field's class,
 * and unbind clears the same fields. The lookups are required, so a layout that lacks one of these
 * ids, or holds a view of the wrong class there, fails at bind time instead of leaving a null
 * field.
 */
package com.dorvonor.shop.serviceCenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class ServiceCenterActivity_ViewBinding implements Unbinder {
  private ServiceCenterActivity target;

  /**
   * Binds against the activity window's decor view, so the content view must already be set for
   * the ids to be found.
   */
  public ServiceCenterActivity_ViewBinding(ServiceCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceCenterActivity_ViewBinding(ServiceCenterActivity target, View source) {
    this.target = target;

    // Each description string is used only in the error raised when that id is missing or has the
    // wrong type.
    target.scBgImage = Utils.findRequiredViewAsType(source, R.id.scBgImage, "field 'scBgImage'", ImageView.class);
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.userHeadImage, "field 'userHeadImage'", ImageView.class);
    target.cardBgImage = Utils.findRequiredView(source, R.id.cardBgImage, "field 'cardBgImage'");
    target.qyLayout = Utils.findRequiredView(source, R.id.qyLayout, "field 'qyLayout'");
    target.qyBtn = Utils.findRequiredView(source, R.id.qyBtn, "field 'qyBtn'");
    target.withDrawBtn = Utils.findRequiredView(source, R.id.withDrawBtn, "field 'withDrawBtn'");
    target.incomeBtn = Utils.findRequiredView(source, R.id.incomeBtn, "field 'incomeBtn'");
    target.statusView = Utils.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.incomeText = Utils.findRequiredViewAsType(source, R.id.incomeText, "field 'incomeText'", TextView.class);
    target.qyTitleText = Utils.findRequiredViewAsType(source, R.id.qyTitleText, "field 'qyTitleText'", TextView.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balanceText, "field 'balanceText'", TextView.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", ViewGroup.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", ViewGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ServiceCenterActivity target = this.target;
    // A binding can be cleared only once: target is nulled first, so a second unbind throws. The
    // activity's fields are then nulled so it no longer holds the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scBgImage = null;
    target.userHeadImage = null;
    target.cardBgImage = null;
    target.qyLayout = null;
    target.qyBtn = null;
    target.withDrawBtn = null;
    target.incomeBtn = null;
    target.statusView = null;
    target.nameText = null;
    target.incomeText = null;
    target.qyTitleText = null;
    target.balanceText = null;
    target.menuLayout = null;
    target.listLayout = null;
    target.viewPager = null;
  }
}
