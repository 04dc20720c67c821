/*
 * Copies the views of CreatePtActivity's layout into the activity's fields and later clears them.
 * The two-argument constructor looks up every field in the source view by resource id and fails if
 * any id is absent or points at the wrong view class. unbind then nulls the same fields and drops
 * its target, so each binding can be unbound only once. The one-argument constructor searches the
 * activity's whole window.
 */
package com.dorvonor.shop.pt;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.PtAddView;

public class CreatePtActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value here marks the binding as already cleared, which is how a
   * repeated unbind is detected.
   */
  private CreatePtActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs or every required lookup fails.
   */
  public CreatePtActivity_ViewBinding(CreatePtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup goes through Utils.findRequiredView or findRequiredViewAsType, which throw when
   * the id is missing from source; the quoted field text only goes into that error message. No
   * lookup depends on another, so the order of the lines below carries no meaning.
   */
  public CreatePtActivity_ViewBinding(CreatePtActivity target, View source) {
    this.target = target;

    // The PtAddView widgets are bound one field per id, so the numbered views 1 to 3 are separate
    // fields rather than a list.
    target.sotckAddView = Utils.findRequiredViewAsType(source, R.id.sotckAddView, "field 'sotckAddView'", PtAddView.class);
    target.countAddView3 = Utils.findRequiredViewAsType(source, R.id.countAddView3, "field 'countAddView3'", PtAddView.class);
    target.countAddView2 = Utils.findRequiredViewAsType(source, R.id.countAddView2, "field 'countAddView2'", PtAddView.class);
    target.countAddView1 = Utils.findRequiredViewAsType(source, R.id.countAddView1, "field 'countAddView1'", PtAddView.class);
    target.timeAddView3 = Utils.findRequiredViewAsType(source, R.id.timeAddView3, "field 'timeAddView3'", PtAddView.class);
    target.timeAddView2 = Utils.findRequiredViewAsType(source, R.id.timeAddView2, "field 'timeAddView2'", PtAddView.class);
    target.timeAddView1 = Utils.findRequiredViewAsType(source, R.id.timeAddView1, "field 'timeAddView1'", PtAddView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.priceText, "field 'priceText'", TextView.class);
    target.xlAndKcText = Utils.findRequiredViewAsType(source, R.id.xlAndKcText, "field 'xlAndKcText'", TextView.class);
    target.countTitle1 = Utils.findRequiredViewAsType(source, R.id.countTitle1, "field 'countTitle1'", TextView.class);
    target.countTitle2 = Utils.findRequiredViewAsType(source, R.id.countTitle2, "field 'countTitle2'", TextView.class);
    target.countTitle3 = Utils.findRequiredViewAsType(source, R.id.countTitle3, "field 'countTitle3'", TextView.class);
    target.inputTitle = Utils.findRequiredViewAsType(source, R.id.inputTitle, "field 'inputTitle'", EditText.class);
    target.inputDes = Utils.findRequiredViewAsType(source, R.id.inputDes, "field 'inputDes'", EditText.class);
    target.inputXgNum = Utils.findRequiredViewAsType(source, R.id.inputXgNum, "field 'inputXgNum'", EditText.class);
    target.inputShareDes = Utils.findRequiredViewAsType(source, R.id.inputShareDes, "field 'inputShareDes'", EditText.class);
    target.inputCountPrice1 = Utils.findRequiredViewAsType(source, R.id.inputCountPrice1, "field 'inputCountPrice1'", EditText.class);
    target.inputCountPrice2 = Utils.findRequiredViewAsType(source, R.id.inputCountPrice2, "field 'inputCountPrice2'", EditText.class);
    target.inputCountPrice3 = Utils.findRequiredViewAsType(source, R.id.inputCountPrice3, "field 'inputCountPrice3'", EditText.class);
    target.createBtn = Utils.findRequiredViewAsType(source, R.id.createBtn, "field 'createBtn'", TextView.class);
    target.yjPriceText = Utils.findRequiredViewAsType(source, R.id.yjPriceText, "field 'yjPriceText'", TextView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteBtn'", TextView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finishBtn, "field 'finishBtn'", TextView.class);
    target.startTimeText = Utils.findRequiredViewAsType(source, R.id.startTimeText, "field 'startTimeText'", TextView.class);
    target.endTimeText = Utils.findRequiredViewAsType(source, R.id.endTimeText, "field 'endTimeText'", TextView.class);
    target.ptPriceText = Utils.findRequiredViewAsType(source, R.id.ptPriceText, "field 'ptPriceText'", TextView.class);
    // Plain View fields use findRequiredView, which only checks that the id exists and skips the
    // class check done by findRequiredViewAsType.
    target.space1 = Utils.findRequiredView(source, R.id.space1, "field 'space1'");
    target.space2 = Utils.findRequiredView(source, R.id.space2, "field 'space2'");
    target.deleteItemBtn2 = Utils.findRequiredView(source, R.id.deleteItemBtn2, "field 'deleteItemBtn2'");
    target.deleteItemBtn3 = Utils.findRequiredView(source, R.id.deleteItemBtn3, "field 'deleteItemBtn3'");
    target.ptItemLayout1 = Utils.findRequiredView(source, R.id.ptItemLayout1, "field 'ptItemLayout1'");
    target.ptItemLayout2 = Utils.findRequiredView(source, R.id.ptItemLayout2, "field 'ptItemLayout2'");
    target.ptItemLayout3 = Utils.findRequiredView(source, R.id.ptItemLayout3, "field 'ptItemLayout3'");
    target.ptAddBtn = Utils.findRequiredView(source, R.id.ptAddBtn, "field 'ptAddBtn'");
    target.singleMoneyLayout1 = Utils.findRequiredView(source, R.id.singleMoneyLayout1, "field 'singleMoneyLayout1'");
    target.singleMoneyLayout2 = Utils.findRequiredView(source, R.id.singleMoneyLayout2, "field 'singleMoneyLayout2'");
    target.singleMoneyLayout3 = Utils.findRequiredView(source, R.id.singleMoneyLayout3, "field 'singleMoneyLayout3'");
    // The two LinearLayout fields return to the typed lookup, so a layout where listLayout or
    // singleLayout is some other view class fails at this point.
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.singleLayout = Utils.findRequiredViewAsType(source, R.id.singleLayout, "field 'singleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CreatePtActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or a view reference stays behind after unbind.
    target.sotckAddView = null;
    target.countAddView3 = null;
    target.countAddView2 = null;
    target.countAddView1 = null;
    target.timeAddView3 = null;
    target.timeAddView2 = null;
    target.timeAddView1 = null;
    target.imageView = null;
    target.titleText = null;
    target.priceText = null;
    target.xlAndKcText = null;
    target.countTitle1 = null;
    target.countTitle2 = null;
    target.countTitle3 = null;
    target.inputTitle = null;
    target.inputDes = null;
    target.inputXgNum = null;
    target.inputShareDes = null;
    target.inputCountPrice1 = null;
    target.inputCountPrice2 = null;
    target.inputCountPrice3 = null;
    target.createBtn = null;
    target.yjPriceText = null;
    target.deleteBtn = null;
    target.finishBtn = null;
    target.startTimeText = null;
    target.endTimeText = null;
    target.ptPriceText = null;
    target.space1 = null;
    target.space2 = null;
    target.deleteItemBtn2 = null;
    target.deleteItemBtn3 = null;
    target.ptItemLayout1 = null;
    target.ptItemLayout2 = null;
    target.ptItemLayout3 = null;
    target.ptAddBtn = null;
    target.singleMoneyLayout1 = null;
    target.singleMoneyLayout2 = null;
    target.singleMoneyLayout3 = null;
    target.listLayout = null;
    target.singleLayout = null;
  }
}
