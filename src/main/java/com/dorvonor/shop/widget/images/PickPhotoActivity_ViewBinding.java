/*
 * Fills PickPhotoActivity's grid and confirm-button fields from a view tree by resource id and
 * clears them again on unbind. The one-argument constructor searches the activity's decor view.
 * Each lookup fails if the view is missing or is of the wrong type.
 */
package com.dorvonor.shop.widget.images;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class PickPhotoActivity_ViewBinding implements Unbinder {
  private PickPhotoActivity target;

  @UiThread
  public PickPhotoActivity_ViewBinding(PickPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickPhotoActivity_ViewBinding(PickPhotoActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    PickPhotoActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mConfirmBtn = null;
  }
}
