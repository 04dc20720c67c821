/*
 * Looks up each view that a VipSetActivity needs by its resource id and stores it directly in the
 * activity's fields. On unbind it sets every one of those fields back to null. The one-argument
 * constructor searches the window's decor view, while the two-argument constructor searches any
 * root view it is given, so the activity's content must be in place before either runs. Binding
 * and unbinding form a single pair: this object holds the activity only until unbind, and a second
 * unbind throws.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class VipSetActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. It is held only between construction and unbind, and
   * unbind sets it to null to mark the bindings as cleared.
   */
  private VipSetActivity target;

  public VipSetActivity_ViewBinding(VipSetActivity target) {
    // Searches the whole window, so the layout must already be set with setContentView, or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public VipSetActivity_ViewBinding(VipSetActivity target, View source) {
    this.target = target;

    // Each AsType lookup finds the view under the id and casts it to the given class. Butter Knife
    // throws IllegalStateException, naming the field from the quoted text, when the id is absent
    // from source or the view has another type.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    // The plain findRequiredView calls return a View with no cast, so these fields only get what
    // every View offers. A missing id still throws.
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.fycheckBox = Utils.findRequiredViewAsType(source, R.id.fycheckBox, "field 'fycheckBox'", ImageView.class);
    target.allSelectImg = Utils.findRequiredViewAsType(source, R.id.allSelectImg, "field 'allSelectImg'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.allSelectBtn = Utils.findRequiredView(source, R.id.allSelectBtn, "field 'allSelectBtn'");
    target.selectLayout = Utils.findRequiredView(source, R.id.selectLayout, "field 'selectLayout'");
    target.ghLayout = Utils.findRequiredView(source, R.id.ghLayout, "field 'ghLayout'");
    target.blSetBtn = Utils.findRequiredView(source, R.id.blSetBtn, "field 'blSetBtn'");
    target.allSelectText = Utils.findRequiredViewAsType(source, R.id.allSelectText, "field 'allSelectText'", TextView.class);
    target.ghText = Utils.findRequiredViewAsType(source, R.id.ghText, "field 'ghText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
    target.fxSetLayout = Utils.findRequiredView(source, R.id.fxSetLayout, "field 'fxSetLayout'");
    target.zdLayout = Utils.findRequiredView(source, R.id.zdLayout, "field 'zdLayout'");
    target.nameLayout = Utils.findRequiredView(source, R.id.nameLayout, "field 'nameLayout'");
    target.zgLayout = Utils.findRequiredView(source, R.id.zgLayout, "field 'zgLayout'");
    target.recommLayout1 = Utils.findRequiredView(source, R.id.recommLayout1, "field 'recommLayout1'");
    target.recommLayout2 = Utils.findRequiredView(source, R.id.recommLayout2, "field 'recommLayout2'");
    target.emsCheckTrueLayout = Utils.findRequiredView(source, R.id.emsCheckTrueLayout, "field 'emsCheckTrueLayout'");
    target.emsCheckFalseLayout = Utils.findRequiredView(source, R.id.emsCheckFalseLayout, "field 'emsCheckFalseLayout'");
    target.emsCheckTrueImage = Utils.findRequiredViewAsType(source, R.id.emsCheckTrueImage, "field 'emsCheckTrueImage'", ImageView.class);
    target.emsCheckFalseImage = Utils.findRequiredViewAsType(source, R.id.emsCheckFalseImage, "field 'emsCheckFalseImage'", ImageView.class);
    target.emsCheckTrueText = Utils.findRequiredViewAsType(source, R.id.emsCheckTrueText, "field 'emsCheckTrueText'", TextView.class);
    target.emsCheckFalseText = Utils.findRequiredViewAsType(source, R.id.emsCheckFalseText, "field 'emsCheckFalseText'", TextView.class);
    target.zdText = Utils.findRequiredViewAsType(source, R.id.zdText, "field 'zdText'", TextView.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discountText, "field 'discountText'", TextView.class);
    target.commission_firstText = Utils.findRequiredViewAsType(source, R.id.commission_firstText, "field 'commission_firstText'", TextView.class);
    target.commission_secondText = Utils.findRequiredViewAsType(source, R.id.commission_secondText, "field 'commission_secondText'", TextView.class);
  }

  /**
   * Removes the activity's references to its views, so these fields no longer keep the view tree
   * alive.
   */
  @Override
  public void unbind() {
    VipSetActivity target = this.target;
    // Guards against a second call: after the first unbind, target is null, so calling again
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the fields below still be cleared after the stored reference is dropped.
    this.target = null;

    target.referLayout = null;
    target.listLayout = null;
    target.confimBtn = null;
    target.fycheckBox = null;
    target.allSelectImg = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.allSelectBtn = null;
    target.selectLayout = null;
    target.ghLayout = null;
    target.blSetBtn = null;
    target.allSelectText = null;
    target.ghText = null;
    target.titleText = null;
    target.fxSetLayout = null;
    target.zdLayout = null;
    target.nameLayout = null;
    target.zgLayout = null;
    target.recommLayout1 = null;
    target.recommLayout2 = null;
    target.emsCheckTrueLayout = null;
    target.emsCheckFalseLayout = null;
    target.emsCheckTrueImage = null;
    target.emsCheckFalseImage = null;
    target.emsCheckTrueText = null;
    target.emsCheckFalseText = null;
    target.zdText = null;
    target.discountText = null;
    target.commission_firstText = null;
    target.commission_secondText = null;
  }
}
