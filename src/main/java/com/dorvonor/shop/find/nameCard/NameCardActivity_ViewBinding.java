/*
 * Binds NameCardActivity's two annotated view fields, referLayout and recyclerView, by id, and
 * sets both to null again on unbind.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class NameCardActivity_ViewBinding implements Unbinder {
  private NameCardActivity target;

  public NameCardActivity_ViewBinding(NameCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws if either view id is missing from source or has the wrong type.
   */
  public NameCardActivity_ViewBinding(NameCardActivity target, View source) {
    this.target = target;

    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NameCardActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
  }
}
