/*
 * Binds UserLelveActivity's htmlText and referLayout by id under the given root, which defaults to
 * the window's decor view; findRequiredViewAsType fails if either view is missing or of another
 * type. unbind nulls both fields and throws if called a second time.
 */
package com.dorvonor.shop.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class UserLelveActivity_ViewBinding implements Unbinder {
  private UserLelveActivity target;

  public UserLelveActivity_ViewBinding(UserLelveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLelveActivity_ViewBinding(UserLelveActivity target, View source) {
    this.target = target;

    target.htmlText = Utils.findRequiredViewAsType(source, R.id.htmlText, "field 'htmlText'", TextView.class);
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
  }

  @Override
  public void unbind() {
    UserLelveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.htmlText = null;
    target.referLayout = null;
  }
}
