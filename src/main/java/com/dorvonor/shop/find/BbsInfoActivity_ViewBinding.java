/*
 * Binds seven views of BbsInfoActivity, found by id inside a root view: the refresh layout, the
 * list, the comment button, parseLayout, parseImg, parseNumText and commentNumText. unbind nulls
 * every field and refuses a second call.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;
import com.dorvonor.shop.widget.ReferLayout;

public class BbsInfoActivity_ViewBinding implements Unbinder {
  private BbsInfoActivity target;

  public BbsInfoActivity_ViewBinding(BbsInfoActivity target) {
    // For an activity, the root is the window's decor view, so views anywhere in its content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public BbsInfoActivity_ViewBinding(BbsInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent, or for typed fields if the view has another class.
    // The field is named in the message.
    target.referLayout = Utils.findRequiredViewAsType(source, R.id.referLayout, "field 'referLayout'", ReferLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commentBtn = Utils.findRequiredView(source, R.id.commentBtn, "field 'commentBtn'");
    target.parseLayout = Utils.findRequiredView(source, R.id.parseLayout, "field 'parseLayout'");
    target.parseImg = Utils.findRequiredViewAsType(source, R.id.parseImg, "field 'parseImg'", ImageView.class);
    target.parseNumText = Utils.findRequiredViewAsType(source, R.id.parseNumText, "field 'parseNumText'", TextView.class);
    target.commentNumText = Utils.findRequiredViewAsType(source, R.id.commentNumText, "field 'commentNumText'", TextView.class);
  }

  @Override
  public void unbind() {
    BbsInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of running again.
    this.target = null;

    target.referLayout = null;
    target.recyclerView = null;
    target.commentBtn = null;
    target.parseLayout = null;
    target.parseImg = null;
    target.parseNumText = null;
    target.commentNumText = null;
  }
}
