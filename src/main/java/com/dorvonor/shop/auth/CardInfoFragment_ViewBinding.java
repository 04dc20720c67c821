/*
 * Looks up each view of the card information screen in a given root view by its resource ID and
 * stores it in the matching field of a CardInfoFragment. The constructor is the only place these
 * fields are filled, and unbind is the only place they are cleared, so the fragment can use its
 * fields between the two calls. Every lookup is required. If an ID is absent from the root, or a
 * view is not of the requested class, the Utils helper fails at that field: the earlier fields
 * stay set and the later ones are never assigned.
 */
package com.dorvonor.shop.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class CardInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; once it is null, the bindings count as cleared.
   */
  private CardInfoFragment target;

  /**
   * Assignments run top to bottom against source, which must be the inflated root that contains
   * every listed ID. The quoted "field '...'" text only names the field in the lookup's error
   * message.
   */
  public CardInfoFragment_ViewBinding(CardInfoFragment target, View source) {
    this.target = target;

    target.accountTypeText = Utils.findRequiredViewAsType(source, R.id.accountTypeText, "field 'accountTypeText'", TextView.class);
    target.memberTypeText = Utils.findRequiredViewAsType(source, R.id.memberTypeText, "field 'memberTypeText'", TextView.class);
    target.cardTitleText = Utils.findRequiredViewAsType(source, R.id.cardTitleText, "field 'cardTitleText'", TextView.class);
    target.secText = Utils.findRequiredViewAsType(source, R.id.secText, "field 'secText'", TextView.class);
    // The six image layouts and agreeLayout are kept as plain View, so no type check is made for
    // them, while the other fields are cast to TextView or ImageView.
    target.idImageLayout1 = Utils.findRequiredView(source, R.id.idImageLayout1, "field 'idImageLayout1'");
    target.idImageLayout2 = Utils.findRequiredView(source, R.id.idImageLayout2, "field 'idImageLayout2'");
    target.idImageLayout3 = Utils.findRequiredView(source, R.id.idImageLayout3, "field 'idImageLayout3'");
    target.idImageLayout4 = Utils.findRequiredView(source, R.id.idImageLayout4, "field 'idImageLayout4'");
    target.idImageLayout5 = Utils.findRequiredView(source, R.id.idImageLayout5, "field 'idImageLayout5'");
    target.idImageLayout6 = Utils.findRequiredView(source, R.id.idImageLayout6, "field 'idImageLayout6'");
    target.agreeLayout = Utils.findRequiredView(source, R.id.agreeLayout, "field 'agreeLayout'");
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'imageView6'", ImageView.class);
    // agreeBtn is bound as an ImageView, so the layout element with this ID must be an ImageView
    // or a subclass of it.
    target.agreeBtn = Utils.findRequiredViewAsType(source, R.id.agreeBtn, "field 'agreeBtn'", ImageView.class);
    target.imageText1 = Utils.findRequiredViewAsType(source, R.id.imageText1, "field 'imageText1'", TextView.class);
    target.sqWordText = Utils.findRequiredViewAsType(source, R.id.sqWordText, "field 'sqWordText'", TextView.class);
    target.cardNumberText = Utils.findRequiredViewAsType(source, R.id.cardNumberText, "field 'cardNumberText'", TextView.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", TextView.class);
    target.memberNameText = Utils.findRequiredViewAsType(source, R.id.memberNameText, "field 'memberNameText'", TextView.class);
    target.memberIdText = Utils.findRequiredViewAsType(source, R.id.memberIdText, "field 'memberIdText'", TextView.class);
    target.bankText = Utils.findRequiredViewAsType(source, R.id.bankText, "field 'bankText'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local first so the field can be cleared before the views are
    // nulled. A second call then finds null and throws instead of clearing again.
    CardInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding views of a torn-down layout. After this,
    // any code in the fragment that touches these fields meets null.
    target.accountTypeText = null;
    target.memberTypeText = null;
    target.cardTitleText = null;
    target.secText = null;
    target.idImageLayout1 = null;
    target.idImageLayout2 = null;
    target.idImageLayout3 = null;
    target.idImageLayout4 = null;
    target.idImageLayout5 = null;
    target.idImageLayout6 = null;
    target.agreeLayout = null;
    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;
    target.agreeBtn = null;
    target.imageText1 = null;
    target.sqWordText = null;
    target.cardNumberText = null;
    target.phoneText = null;
    target.memberNameText = null;
    target.memberIdText = null;
    target.bankText = null;
  }
}
