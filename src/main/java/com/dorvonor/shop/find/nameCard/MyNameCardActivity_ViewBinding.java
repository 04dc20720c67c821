/*
 * Connects MyNameCardActivity's header fields to views in its layout. The constructor looks up
 * each one by id under a root view and assigns it, and unbind sets them all back to null.
 * viewPager and slidingTabLayout are not set here; the activity finds those itself.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class MyNameCardActivity_ViewBinding implements Unbinder {
  private MyNameCardActivity target;

  /**
   * Uses the window's decor view as the search root.
   */
  public MyNameCardActivity_ViewBinding(MyNameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyNameCardActivity_ViewBinding(MyNameCardActivity target, View source) {
    this.target = target;

    // Plain View fields are found without a cast, while the image and text fields are checked
    // against their types. A missing id throws.
    target.bgImage = Utils.findRequiredView(source, R.id.bgImage, "field 'bgImage'");
    target.editBtn = Utils.findRequiredView(source, R.id.editBtn, "field 'editBtn'");
    target.bgParent = Utils.findRequiredView(source, R.id.bgParent, "field 'bgParent'");
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.jobText = Utils.findRequiredViewAsType(source, R.id.jobText, "field 'jobText'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNameCardActivity target = this.target;
    // A second unbind throws, and clearing target first stops this binder from being reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgImage = null;
    target.editBtn = null;
    target.bgParent = null;
    target.headImage = null;
    target.nameText = null;
    target.jobText = null;
  }
}
