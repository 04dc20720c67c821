/*
 * Fills LogisInfoActivity's five @BindView fields when ButterKnife.bind(activity) runs, and nulls
 * them again in unbind(). Lookups start at the window's decor view and throw if an id is missing
 * or its view is of the wrong class.
 */
package com.dorvonor.shop.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class LogisInfoActivity_ViewBinding implements Unbinder {
  private LogisInfoActivity target;

  /**
   * Needs the activity's content view already set, since every lookup starts at its decor view.
   */
  public LogisInfoActivity_ViewBinding(LogisInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LogisInfoActivity_ViewBinding(LogisInfoActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bgImage, "field 'bgImage'", ImageView.class);
    target.logoImage = Utils.findRequiredViewAsType(source, R.id.logoImage, "field 'logoImage'", ImageView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'codeText'", TextView.class);
  }

  @Override
  public void unbind() {
    LogisInfoActivity target = this.target;
    // Clearing works only once: target is nulled first, so a repeated unbind() throws instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.bgImage = null;
    target.logoImage = null;
    target.nameText = null;
    target.codeText = null;
  }
}
