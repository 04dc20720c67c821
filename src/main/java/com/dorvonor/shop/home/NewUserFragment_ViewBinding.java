/*
 * Wires the views of a fragment's inflated layout into the fragment's fields and later releases
 * them. The constructor looks up each id inside the given root view and stores the result on the
 * target, so the fragment's view fields are usable only after this object is built. unbind sets
 * every one of those fields back to null and drops its target reference, so a second unbind call
 * fails. Both methods cover the same set of fields, so a newly bound view needs a line in each.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class NewUserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private NewUserFragment target;

  /**
   * source must be the root of the fragment's layout, because each lookup searches by id within
   * it. The quoted "field '...'" text is what ButterKnife puts in its error when an id is absent
   * or the found view has the wrong type.
   */
  @UiThread
  public NewUserFragment_ViewBinding(NewUserFragment target, View source) {
    this.target = target;

    // Lookups that pass a class also cast the view, so the layout's view for that id must be that
    // class or a subclass of it.
    target.userHeadImage = Utils.findRequiredViewAsType(source, R.id.userHeadImage, "field 'userHeadImage'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.merAllianceAmount = Utils.findRequiredViewAsType(source, R.id.merAllianceAmount, "field 'merAllianceAmount'", TextView.class);
    target.merActivityAmount = Utils.findRequiredViewAsType(source, R.id.merActivityAmount, "field 'merActivityAmount'", TextView.class);
    target.followNumText = Utils.findRequiredViewAsType(source, R.id.followNumText, "field 'followNumText'", TextView.class);
    target.friendNumText = Utils.findRequiredViewAsType(source, R.id.friendNumText, "field 'friendNumText'", TextView.class);
    target.visitorNumText = Utils.findRequiredViewAsType(source, R.id.visitorNumText, "field 'visitorNumText'", TextView.class);
    target.companyText = Utils.findRequiredViewAsType(source, R.id.companyText, "field 'companyText'", TextView.class);
    target.posText = Utils.findRequiredViewAsType(source, R.id.posText, "field 'posText'", TextView.class);
    target.balanceText = Utils.findRequiredViewAsType(source, R.id.balanceText, "field 'balanceText'", TextView.class);
    target.shopIncomeText = Utils.findRequiredViewAsType(source, R.id.shopIncomeText, "field 'shopIncomeText'", TextView.class);
    target.recPeopleNumText = Utils.findRequiredViewAsType(source, R.id.recPeopleNumText, "field 'recPeopleNumText'", TextView.class);
    // From here several fields are bound as plain View with no cast, so the layout may use any
    // view class for those ids, such as a button or a whole row.
    target.smallAppBtn = Utils.findRequiredView(source, R.id.smallAppBtn, "field 'smallAppBtn'");
    target.settingBtn = Utils.findRequiredView(source, R.id.settingBtn, "field 'settingBtn'");
    target.helpBtn = Utils.findRequiredView(source, R.id.helpBtn, "field 'helpBtn'");
    target.aboutUsBtn = Utils.findRequiredView(source, R.id.aboutUsBtn, "field 'aboutUsBtn'");
    target.serviceCenterBtn = Utils.findRequiredView(source, R.id.serviceCenterBtn, "field 'serviceCenterBtn'");
    target.withDrawBtn = Utils.findRequiredView(source, R.id.withDrawBtn, "field 'withDrawBtn'");
    target.lmMoneyBtn = Utils.findRequiredView(source, R.id.lmMoneyBtn, "field 'lmMoneyBtn'");
    target.activiMoneyBtn = Utils.findRequiredView(source, R.id.activiMoneyBtn, "field 'activiMoneyBtn'");
    target.withDrawLayout = Utils.findRequiredView(source, R.id.withDrawLayout, "field 'withDrawLayout'");
    target.recommMoenyLayout = Utils.findRequiredView(source, R.id.recommMoenyLayout, "field 'recommMoenyLayout'");
    target.nameCardSetBtn = Utils.findRequiredView(source, R.id.nameCardSetBtn, "field 'nameCardSetBtn'");
    // ReferLayout is a project widget, so the layout must declare this id with that class for the
    // cast to succeed.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.nameCardLayout = Utils.findRequiredView(source, R.id.nameCardLayout, "field 'nameCardLayout'");
    target.mpjBtn = Utils.findRequiredView(source, R.id.mpjBtn, "field 'mpjBtn'");
    target.attenBtn = Utils.findRequiredView(source, R.id.attenBtn, "field 'attenBtn'");
    target.userInfoLayout = Utils.findRequiredView(source, R.id.userInfoLayout, "field 'userInfoLayout'");
    target.spreadLayout = Utils.findRequiredView(source, R.id.spreadLayout, "field 'spreadLayout'");
    target.otherIncomeLayout = Utils.findRequiredView(source, R.id.otherIncomeLayout, "field 'otherIncomeLayout'");
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", TextView.class);
  }

  /**
   * Reads target and clears it before touching any field, so a second call throws instead of
   * clearing again. After it returns, the fragment's view fields are null and must not be used.
   */
  @CallSuper
  @Override
  public void unbind() {
    NewUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeadImage = null;
    target.userName = null;
    target.merAllianceAmount = null;
    target.merActivityAmount = null;
    target.followNumText = null;
    target.friendNumText = null;
    target.visitorNumText = null;
    target.companyText = null;
    target.posText = null;
    target.balanceText = null;
    target.shopIncomeText = null;
    target.recPeopleNumText = null;
    target.smallAppBtn = null;
    target.settingBtn = null;
    target.helpBtn = null;
    target.aboutUsBtn = null;
    target.serviceCenterBtn = null;
    target.withDrawBtn = null;
    target.lmMoneyBtn = null;
    target.activiMoneyBtn = null;
    target.withDrawLayout = null;
    target.recommMoenyLayout = null;
    target.nameCardSetBtn = null;
    target.referLayout = null;
    target.listLayout = null;
    target.nameCardLayout = null;
    target.mpjBtn = null;
    target.attenBtn = null;
    target.userInfoLayout = null;
    target.spreadLayout = null;
    target.otherIncomeLayout = null;
    target.phoneText = null;
  }
}
