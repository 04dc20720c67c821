/*
 * Builds a dialog with a text box for writing a comment. The Builder holds the host activity and
 * an optional text listener. create inflates the layout and sets the content width to 250 dp. It
 * also wires the cancel and confirm buttons, plans to show the keyboard after 200 ms, and hides
 * the keyboard when the dialog is dismissed. Confirming blank text shows a message and keeps the
 * dialog open. Otherwise the trimmed text goes to the listener and the dialog closes. create does
 * not show the dialog; the caller must call show().
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;

public class CommentDialog extends Dialog {

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private BaseActivity baseActivity;
        private OnCommentTextListener onCommentTextListener;

        public Builder(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        /**
         * Returns the builder so calls can be chained. If no listener is set, confirming only
         * dismisses the dialog.
         */
        public Builder setOnCommentTextListener(OnCommentTextListener onCommentTextListener) {
            this.onCommentTextListener = onCommentTextListener;
            return this;
        }

        public CommentDialog create() {
            LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommentDialog dialog = new CommentDialog(baseActivity, R.style.xiangyueDialogBg);
            View layout = inflater.inflate(R.layout.comment_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The dp value is turned into pixels by AppUtils.dp2px, and the float is cut to an int
            // when it is set as the width of widthLayout.
            float width = AppUtils.dp2px(baseActivity, 250);
            layout.findViewById(R.id.widthLayout).getLayoutParams().width = (int) width;
            final EditText dialogEdit = layout.findViewById(R.id.dialogEdit);
            View dialogPositiveButton = layout.findViewById(R.id.dialogPositiveButton);

            layout.findViewById(R.id.dialogNegativeButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Text of only spaces counts as empty; for example "   " trims to length 0 and
                    // is refused.
                    if (dialogEdit.getText().toString().trim().length() == 0) {
                        baseActivity.showMsg("请输入内容");
                        return;
                    }
                    if (onCommentTextListener != null) {
                        // The listener gets the trimmed text, so "  hi " arrives as "hi".
                        onCommentTextListener.onText(dialogEdit.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            });

            // 唤起输入法
            android.os.Handler mHandler = new android.os.Handler();
            // new Handler() binds to the calling thread's Looper, so create must run on a thread
            // that has one, such as the main thread. The runnable runs 200 ms later, which gives
            // the caller time to show the dialog before focus is asked for.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogEdit != null) {
                        dialogEdit.setFocusable(true);
                        dialogEdit.setFocusableInTouchMode(true);
                        dialogEdit.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(dialogEdit, 0);
                    }
                }
            }, 200);
            // 对话框关闭时隐藏软键盘
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    System.out.println("setOnDismissListener");
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Explicitly hides the keyboard; it is never shown from here.
                    imm.hideSoftInputFromWindow(dialogEdit.getWindowToken(), 0);
                }
            });

            return dialog;
        }
    }

    public interface OnCommentTextListener {
        void onText(String text);
    }
}
