/*
 * Links the activity's eleven view fields to views found by id and clears them again on unbind.
 * The one-argument constructor searches the window's decor view, so the layout must already be
 * attached to the window when it runs. The two-argument form searches any root it is given. Every
 * lookup is required, and the typed ones also check the view class, so a layout that lacks an id
 * or holds the wrong widget fails as soon as binding runs.
 */
package com.dorvonor.shop.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvonor.shop.R;

public class SetAccountActivity_ViewBinding implements Unbinder {
  private SetAccountActivity target;

  public SetAccountActivity_ViewBinding(SetAccountActivity target) {
    // The search root is the whole window, which covers the activity's content view and its title
    // area.
    this(target, target.getWindow().getDecorView());
  }

  public SetAccountActivity_ViewBinding(SetAccountActivity target, View source) {
    this.target = target;

    target.saveBtn = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn'");
    target.selectBankLayout = Utils.findRequiredView(source, R.id.selectBankLayout, "field 'selectBankLayout'");
    target.bankLayout = Utils.findRequiredView(source, R.id.bankLayout, "field 'bankLayout'");
    target.bankFirmLayout = Utils.findRequiredView(source, R.id.bankFirmLayout, "field 'bankFirmLayout'");
    target.bankTypeLayout = Utils.findRequiredView(source, R.id.bankTypeLayout, "field 'bankTypeLayout'");
    target.bankNameText = Utils.findRequiredViewAsType(source, R.id.bankNameText, "field 'bankNameText'", TextView.class);
    target.bankTypeText = Utils.findRequiredViewAsType(source, R.id.bankTypeText, "field 'bankTypeText'", TextView.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
    target.cardText = Utils.findRequiredViewAsType(source, R.id.cardText, "field 'cardText'", EditText.class);
    target.inputBankFirm = Utils.findRequiredViewAsType(source, R.id.inputBankFirm, "field 'inputBankFirm'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SetAccountActivity target = this.target;
    // Clearing target first makes any repeated unbind throw instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven references are dropped, so after unbinding the activity no longer holds its views
    // through these fields.
    target.saveBtn = null;
    target.selectBankLayout = null;
    target.bankLayout = null;
    target.bankFirmLayout = null;
    target.bankTypeLayout = null;
    target.bankNameText = null;
    target.bankTypeText = null;
    target.nameText = null;
    target.cardText = null;
    target.inputBankFirm = null;
    target.recyclerView = null;
  }
}
