/*
 * Dialog that asks for a stock change direction and a whole number. Builder.create inflates the
 * layout and wires two toggle buttons that set types and swap their styling. It also asks for
 * focus and the soft keyboard shortly after creation, and hides the keyboard on dismiss. The
 * positive button parses the entry, refuses zero or unparseable text, passes types and the number
 * to OnChangeStockListener, then dismisses. The negative button only dismisses.
 */
package com.dorvonor.shop.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;

public class ChangeStockDialog extends Dialog {
    public ChangeStockDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        /**
         * Builder state shared with the click listeners. If neither toggle is pressed, confirm
         * reports 1, and a second create on the same Builder starts from the last choice.
         */
        int types = 1;//1增加，2减少
        Context context;
        OnChangeStockListener onChangeStockListener;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnChangeStockListener(OnChangeStockListener onChangeStockListener) {
            this.onChangeStockListener = onChangeStockListener;
            return this;
        }

        /**
         * Each call builds a new dialog and new listeners. Only types and onChangeStockListener
         * carry over from the Builder.
         */
        public ChangeStockDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ChangeStockDialog dialog = new ChangeStockDialog(context,R.style.xiangyueDialogBg);
            View layout = inflater.inflate(R.layout.dialog_change_stock, null);
            dialog.addContentView(layout, new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView addStockBtn = (TextView) layout.findViewById(R.id.addStockBtn);
            final TextView deleteStockBtn = (TextView) layout.findViewById(R.id.deleteStockBtn);
            final EditText dialogEdit = ((EditText) layout.findViewById(R.id.dialogEdit));
            TextView dialogPositiveButton = (TextView) layout
                    .findViewById(R.id.dialogPositiveButton);
            TextView dialogNegativeButton = (TextView) layout
                    .findViewById(R.id.dialogNegativeButton);
            dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // new Handler() binds to the calling thread's Looper, so create must run on a thread
            // that has one. The focus and showSoftInput request runs once, 200 ms later, whether
            // or not the dialog has been shown by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogEdit != null) {
                        dialogEdit.setFocusable(true);
                        dialogEdit.setFocusableInTouchMode(true);
                        dialogEdit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(dialogEdit, 0);
                    }
                }
            }, 200);

            // Dismissing hides the soft keyboard that the single showSoftInput on open may have
            // shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    System.out.println("setOnDismissListener");
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialogEdit.getWindowToken(), 0);
                }
            });

            // One listener serves both toggles: the add id sets types to 1 and any other view sets
            // it to 2. The chosen button gets the accent color and the true background, and the
            // other gets the shallow color and the false background.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId() == R.id.addStockBtn){
                        types = 1;
                        addStockBtn.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        addStockBtn.setBackgroundResource(R.drawable.wallet_date_bg_true);
                        deleteStockBtn.setTextColor(context.getResources().getColor(R.color.text_shallow_content));
                        deleteStockBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    }else{
                        types = 2;
                        deleteStockBtn.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        deleteStockBtn.setBackgroundResource(R.drawable.wallet_date_bg_true);
                        addStockBtn.setTextColor(context.getResources().getColor(R.color.text_shallow_content));
                        addStockBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    }
                }
            };
            addStockBtn.setOnClickListener(onClickListener);
            deleteStockBtn.setOnClickListener(onClickListener);

            dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty, non-numeric or out-of-int-range text leaves num at 0, which shows a
                    // prompt and keeps the dialog open. A negative entry such as -3 parses and is
                    // passed on as is. For example, reduce selected with 12 typed gives
                    // onChange(2, 12).
                    int num = 0;
                    try{
                        num = Integer.parseInt(dialogEdit.getText().toString().trim());
                    }catch (Exception e){}
                    if(num == 0){
                        AppConfig.showMsg("请输入要调整的库存数量");
                        return;
                    }

                    // With no listener set, confirm just dismisses.
                    if(onChangeStockListener != null){
                        onChangeStockListener.onChange(types,num);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    /**
     * Receives types 1 for add or 2 for reduce, and a nonzero number.
     */
    public interface OnChangeStockListener{
        void onChange(int types,int number);
    }
}
