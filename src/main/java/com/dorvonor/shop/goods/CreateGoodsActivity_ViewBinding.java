/*
 * Connects CreateGoodsActivity to its layout. The constructor looks up each widget by resource id
 * under a root view and stores it in the matching activity field, and unbind sets those same
 * fields back to null. Every lookup is required, so a missing id or a view of the wrong class
 * fails at bind time with a message that names the field. The binding keeps the activity from
 * construction until unbind, and unbind may run only once.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CreateGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It stays non-null from construction until unbind, and its
   * null value is how a repeated unbind is detected.
   */
  private CreateGoodsActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups below fail.
   */
  public CreateGoodsActivity_ViewBinding(CreateGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the same fields can be bound from a view other than the decor view,
   * provided every id below exists somewhere under source.
   */
  public CreateGoodsActivity_ViewBinding(CreateGoodsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class and fails if it is not
    // that type. The quoted text only labels the field in the error message.
    target.selectRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectRecyclerView, "field 'selectRecyclerView'", RecyclerView.class);
    // Plain findRequiredView returns the view as View, so this field and the others bound this way
    // need no specific widget class and can be any view in the layout.
    target.editGoodsInfoBtn = Utils.findRequiredView(source, R.id.editGoodsInfoBtn, "field 'editGoodsInfoBtn'");
    target.cateLayout = Utils.findRequiredView(source, R.id.cateLayout, "field 'cateLayout'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.logoImageLayout = Utils.findRequiredView(source, R.id.logoImageLayout, "field 'logoImageLayout'");
    target.setAmountLayout = Utils.findRequiredView(source, R.id.setAmountLayout, "field 'setAmountLayout'");
    target.editGoodsRuleBtn = Utils.findRequiredView(source, R.id.editGoodsRuleBtn, "field 'editGoodsRuleBtn'");
    target.logoUploadProgress = Utils.findRequiredView(source, R.id.logoUploadProgress, "field 'logoUploadProgress'");
    // These containers are bound as ViewGroup, so each id must point at a layout that can hold
    // children rather than at a single widget.
    target.isSaleTrueLayout = Utils.findRequiredViewAsType(source, R.id.isSaleTrueLayout, "field 'isSaleTrueLayout'", ViewGroup.class);
    target.isSaleFalseLayout = Utils.findRequiredViewAsType(source, R.id.isSaleFalseLayout, "field 'isSaleFalseLayout'", ViewGroup.class);
    target.isMarkTrueLayout = Utils.findRequiredViewAsType(source, R.id.isMarkTrueLayout, "field 'isMarkTrueLayout'", ViewGroup.class);
    target.isMarkFalseLayout = Utils.findRequiredViewAsType(source, R.id.isMarkFalseLayout, "field 'isMarkFalseLayout'", ViewGroup.class);
    target.ruleSignLayout = Utils.findRequiredViewAsType(source, R.id.ruleSignLayout, "field 'ruleSignLayout'", ViewGroup.class);
    target.ruleMoreLayout = Utils.findRequiredViewAsType(source, R.id.ruleMoreLayout, "field 'ruleMoreLayout'", ViewGroup.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", ImageView.class);
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cateText, "field 'cateText'", TextView.class);
    // Binding these as EditText lets the activity read back and set the values the user types; a
    // plain TextView at any of these ids would fail the cast.
    target.goodsNameText = Utils.findRequiredViewAsType(source, R.id.goodsNameText, "field 'goodsNameText'", EditText.class);
    target.xsPriceText = Utils.findRequiredViewAsType(source, R.id.xsPriceText, "field 'xsPriceText'", EditText.class);
    target.hxPriceText = Utils.findRequiredViewAsType(source, R.id.hxPriceText, "field 'hxPriceText'", EditText.class);
    target.kcText = Utils.findRequiredViewAsType(source, R.id.kcText, "field 'kcText'", EditText.class);
    // Bound as NestedScrollView specifically, so the layout must use that class at this id and not
    // a plain ScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.ghText = Utils.findRequiredViewAsType(source, R.id.ghText, "field 'ghText'", TextView.class);
    target.hyText = Utils.findRequiredViewAsType(source, R.id.hyText, "field 'hyText'", TextView.class);
    target.ruleTitleText = Utils.findRequiredViewAsType(source, R.id.ruleTitleText, "field 'ruleTitleText'", TextView.class);
    target.commission_firstText = Utils.findRequiredViewAsType(source, R.id.commission_firstText, "field 'commission_firstText'", TextView.class);
    target.commission_secondText = Utils.findRequiredViewAsType(source, R.id.commission_secondText, "field 'commission_secondText'", TextView.class);
    target.zzrzText = Utils.findRequiredViewAsType(source, R.id.zzrzText, "field 'zzrzText'", TextView.class);
    target.emsModelText = Utils.findRequiredViewAsType(source, R.id.emsModelText, "field 'emsModelText'", TextView.class);
    target.ghLayout = Utils.findRequiredView(source, R.id.ghLayout, "field 'ghLayout'");
    target.hyLayout = Utils.findRequiredView(source, R.id.hyLayout, "field 'hyLayout'");
    target.recommLayout1 = Utils.findRequiredView(source, R.id.recommLayout1, "field 'recommLayout1'");
    target.recommLayout2 = Utils.findRequiredView(source, R.id.recommLayout2, "field 'recommLayout2'");
    target.emsModelLayout = Utils.findRequiredView(source, R.id.emsModelLayout, "field 'emsModelLayout'");
    target.videoLayout = Utils.findRequiredView(source, R.id.videoLayout, "field 'videoLayout'");
    target.videoUploadProgress = Utils.findRequiredView(source, R.id.videoUploadProgress, "field 'videoUploadProgress'");
    target.videoPlayBtn = Utils.findRequiredView(source, R.id.videoPlayBtn, "field 'videoPlayBtn'");
    target.goRzBtn = Utils.findRequiredView(source, R.id.goRzBtn, "field 'goRzBtn'");
    target.coustomLayout = Utils.findRequiredView(source, R.id.coustomLayout, "field 'coustomLayout'");
    // The last three lookups follow the same rules; the order of lookups has no effect beyond
    // which missing view is reported first.
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.videoImageView, "field 'videoImageView'", ImageView.class);
    target.coustomCateText = Utils.findRequiredViewAsType(source, R.id.coustomCateText, "field 'coustomCateText'", TextView.class);
    target.goodOrderText = Utils.findRequiredViewAsType(source, R.id.goodOrderText, "field 'goodOrderText'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateGoodsActivity target = this.target;
    // A second call fails fast here instead of nulling fields on an activity the binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops holding the activity; the local copy is what
    // the lines below write through.
    this.target = null;

    // Nulling each view reference lets the views be collected along with the activity. This list
    // mirrors the constructor's lookups one for one, so a field added there must be cleared here
    // too.
    target.selectRecyclerView = null;
    target.editGoodsInfoBtn = null;
    target.cateLayout = null;
    target.saveBtn = null;
    target.logoImageLayout = null;
    target.setAmountLayout = null;
    target.editGoodsRuleBtn = null;
    target.logoUploadProgress = null;
    target.isSaleTrueLayout = null;
    target.isSaleFalseLayout = null;
    target.isMarkTrueLayout = null;
    target.isMarkFalseLayout = null;
    target.ruleSignLayout = null;
    target.ruleMoreLayout = null;
    target.logoImageView = null;
    target.cateText = null;
    target.goodsNameText = null;
    target.xsPriceText = null;
    target.hxPriceText = null;
    target.kcText = null;
    target.scrollView = null;
    target.ghText = null;
    target.hyText = null;
    target.ruleTitleText = null;
    target.commission_firstText = null;
    target.commission_secondText = null;
    target.zzrzText = null;
    target.emsModelText = null;
    target.ghLayout = null;
    target.hyLayout = null;
    target.recommLayout1 = null;
    target.recommLayout2 = null;
    target.emsModelLayout = null;
    target.videoLayout = null;
    target.videoUploadProgress = null;
    target.videoPlayBtn = null;
    target.goRzBtn = null;
    target.coustomLayout = null;
    target.videoImageView = null;
    target.coustomCateText = null;
    target.goodOrderText = null;
  }
}
