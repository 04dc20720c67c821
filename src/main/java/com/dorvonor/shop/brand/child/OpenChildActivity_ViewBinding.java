/*
 * Looks up every view that OpenChildActivity marks with @BindView inside the source view and
 * stores each one in its field. The type is checked for all of them except menuLayout and
 * confimBtn, which are kept as plain Views. unbind nulls the same fields and drops the activity
 * reference. OpenChildActivity calls ButterKnife.bind only after reading its intent data, so this
 * binding is created only when EXTRA_DATA is present.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class OpenChildActivity_ViewBinding implements Unbinder {
  private OpenChildActivity target;

  public OpenChildActivity_ViewBinding(OpenChildActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public OpenChildActivity_ViewBinding(OpenChildActivity target, View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if its id is missing from the source
    // view.
    target.menuLayout = Utils.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.confimBtn = Utils.findRequiredView(source, R.id.confimBtn, "field 'confimBtn'");
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", EditText.class);
    target.selectAreaText = Utils.findRequiredViewAsType(source, R.id.selectAreaText, "field 'selectAreaText'", TextView.class);
    target.allNumText = Utils.findRequiredViewAsType(source, R.id.allNumText, "field 'allNumText'", TextView.class);
    target.subNumText = Utils.findRequiredViewAsType(source, R.id.subNumText, "field 'subNumText'", TextView.class);
    target.syNumText = Utils.findRequiredViewAsType(source, R.id.syNumText, "field 'syNumText'", TextView.class);
    target.allNumText1 = Utils.findRequiredViewAsType(source, R.id.allNumText1, "field 'allNumText1'", TextView.class);
    target.subNumText1 = Utils.findRequiredViewAsType(source, R.id.subNumText1, "field 'subNumText1'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OpenChildActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLayout = null;
    target.confimBtn = null;
    target.inputPhone = null;
    target.selectAreaText = null;
    target.allNumText = null;
    target.subNumText = null;
    target.syNumText = null;
    target.allNumText1 = null;
    target.subNumText1 = null;
    target.progressBar = null;
  }
}
