/*
 * Builds a two-action dialog about an authorization document. The builder collects a title, a
 * message, the document text and an optional click listener. create() inflates the layout, fills
 * the texts and wires both actions. The link action replaces this dialog with a TextDialog that
 * offers to copy the document text to the clipboard. The dismiss action closes the dialog and then
 * forwards the click to the caller's listener. create() only builds the dialog; the caller must
 * show it.
 */
package com.dorvonor.shop.auth;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.widget.TextDialog;

/**
 * Plain Dialog subclass; all construction goes through Builder, which fixes the theme and content.
 */
public class AuthSqDialog extends Dialog {

    public AuthSqDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private BaseActivity baseActivity;
        private String title;
        private int imgId;
        private String message;
        View.OnClickListener onClickListener;
        private int width;
        private int height;
        /**
         * Embedded verbatim in the copy prompt and used as the clipboard text; a null value
         * appears as "null" in the prompt.
         */
        private String auth_book;

        /**
         * Optional; it runs after the dialog has been dismissed and receives the dismiss button's
         * view.
         */
        public AuthSqDialog.Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public AuthSqDialog.Builder setWidthAndHeight(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        public AuthSqDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AuthSqDialog.Builder setImgId(int imgId){
            this.imgId = imgId;
            return this;
        }

        public AuthSqDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AuthSqDialog.Builder setAuthBook(String auth_book){
            this.auth_book = auth_book;
            return this;
        }
        /**
         * Each call inflates a fresh layout and returns a new dialog. The click handlers read
         * auth_book and onClickListener from the builder only when clicked, so setting them after
         * create() still takes effect.
         */
        public AuthSqDialog create() {
            LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final AuthSqDialog dialog = new AuthSqDialog(baseActivity, R.style.xiangyueDialogBg);
            // Inflated without a parent, so the next line supplies the layout params explicitly:
            // full width, with height wrapped to content.
            View layout = inflater.inflate(R.layout.dialog_auth_sq_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = (TextView) layout.findViewById(R.id.dialogTitle);
            TextView messageText = (TextView) layout.findViewById(R.id.dialogMessage);
            TextView negativeText = (TextView) layout.findViewById(R.id.dialogNegativeButton);
            TextView downloadText = (TextView) layout.findViewById(R.id.dialogLink);

            titleText.setText(title);
            messageText.setText(message);

            downloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This dialog closes before the copy prompt opens, so the two are never on
                    // screen together.
                    dialog.dismiss();
                    new TextDialog.Builder(baseActivity)
                            .setTitle("提示")
                            .setMessage("点击复制下载链接至浏览器下载"+auth_book+"【复制】")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Stores the document text as a plain-text clip labelled
                                    // "auth_book" and then confirms the copy through
                                    // AppConfig.showMsg.
                                    ClipboardManager cm = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData mClipData = ClipData.newPlainText("auth_book", auth_book);
                                    cm.setPrimaryClip(mClipData);
                                    AppConfig.showMsg("复制成功");
                                }
                            })
                            .create().show();
                }
            });

            negativeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            });

            return dialog;
        }
    }
}
