/*
 * Finds the six views the carousel editor uses inside a root view and stores them in its fields. A
 * missing required view makes the lookup fail. unbind clears those fields and the stored target,
 * and a second call throws.
 */
package com.dorvonor.shop.info;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class EditLbImageActivity_ViewBinding implements Unbinder {
  private EditLbImageActivity target;

  public EditLbImageActivity_ViewBinding(EditLbImageActivity target) {
    // Binding with only the activity uses its window's decor view as the root, so any view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditLbImageActivity_ViewBinding(EditLbImageActivity target, View source) {
    this.target = target;

    target.listLayout = Utils.findRequiredViewAsType(source, R.id.listLayout, "field 'listLayout'", LinearLayout.class);
    target.addBtn = Utils.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.selectLayout = Utils.findRequiredView(source, R.id.selectLayout, "field 'selectLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
  }

  @Override
  public void unbind() {
    EditLbImageActivity target = this.target;
    // The first unbind sets target to null, so a second call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLayout = null;
    target.addBtn = null;
    target.selectLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.saveBtn = null;
  }
}
