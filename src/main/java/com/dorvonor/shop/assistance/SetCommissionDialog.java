/*
 * Builds a dialog that asks for a commission value and passes the entered whole number to a
 * callback. The Builder collects a context, an optional starting value and the callback. create()
 * inflates the layout, wires both buttons, requests the keyboard after 200 ms and hides it again
 * on dismiss. The caller still has to call show() on the returned dialog.
 */
package com.dorvonor.shop.assistance;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;

public class SetCommissionDialog extends Dialog {
    public SetCommissionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Receives the accepted value as a decimal string of the parsed int.
     */
    public interface OnCommissionSetCallBack {
        void onCommission(String commission);
    }

    public static class Builder {
        Context context;
        /**
         * Shown in the input field only when it is neither null nor empty.
         */
        String guide_commission;
        OnCommissionSetCallBack onCommissionSetCallBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCommission(String guide_commission) {
            this.guide_commission = guide_commission;

            return this;
        }

        public Builder setOnCommissionSetCallBack(OnCommissionSetCallBack onCommissionSetCallBack) {
            this.onCommissionSetCallBack = onCommissionSetCallBack;

            return this;
        }

        /**
         * Each call builds a new dialog. The click handler reads the callback field from this
         * Builder when the user clicks, not when create() runs.
         */
        public SetCommissionDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SetCommissionDialog dialog = new SetCommissionDialog(context, R.style.xiangyueDialogBg);

            // Inflated with no parent, then added with full width and wrap-content height so the
            // dialog's layout params decide its size.
            View layout = inflater.inflate(R.layout.item_set_commission_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            EditText dialogEdit = layout.findViewById(R.id.dialogEdit);
            TextView dialogPositiveButton = layout.findViewById(R.id.dialogPositiveButton);
            TextView dialogNegativeButton = layout.findViewById(R.id.dialogNegativeButton);

            // A null or empty starting value leaves the field blank.
            if (!TextUtils.isEmpty(guide_commission)) {
                dialogEdit.setText(guide_commission);
            }

            dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Focus and the soft keyboard are requested 200 ms later instead of right away, after
            // the dialog has been created and its caller has shown it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogEdit != null) {
                        //设置可获得焦点
                        dialogEdit.setFocusable(true);
                        dialogEdit.setFocusableInTouchMode(true);
                        //请求获得焦点
                        dialogEdit.requestFocus();
                        //调用系统输入法
                        InputMethodManager inputManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(dialogEdit, 0);
                    }
                }
            }, 200);

            // Runs on every dismiss: the cancel button, a successful confirm, or any other way the
            // dialog closes.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    InputMethodManager inputManager = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Explicitly hides the keyboard; it is never shown from here.
                    inputManager.hideSoftInputFromWindow(dialogEdit.getWindowToken(), 0);
                }
            });

            dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays 0 when parsing fails. Input "abc", "" or "12.5" throws and is treated
                    // like 0, while " 08 " is trimmed, parsed to 8 and passed on as "8".
                    int reg = 0;
                    try {
                        reg = Integer.parseInt(dialogEdit.getText().toString().trim());
                    } catch (Exception e) {
                    }

                    // Zero and unparsable input both keep the dialog open with a prompt.
                    if (reg == 0) {
                        AppConfig.showMsg("请输入提成比例");
                        return;
                    }

                    // Without a callback the value is dropped, but the dialog still closes.
                    if (onCommissionSetCallBack != null) {
                        onCommissionSetCallBack.onCommission(String.valueOf(reg));
                    }
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}
