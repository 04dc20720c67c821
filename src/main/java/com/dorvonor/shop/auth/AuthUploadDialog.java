/*
 * Builds an instructional dialog with a title, a message, a sized image and one dismiss action.
 * create() puts this layout into a TextDialog and returns that, not an instance of this class. It
 * converts the requested image size from dp to pixels. It also wires the dismiss action to close
 * the dialog first and then call the optional listener.
 */
package com.dorvonor.shop.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.TextDialog;

/**
 * Only the constructor is defined here; the builder below creates a TextDialog instead of this
 * type.
 */
public class AuthUploadDialog extends Dialog{

    public AuthUploadDialog(Context context, int themeResId) {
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

        public AuthUploadDialog.Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Values are in dp; they stay 0 if never set, yet create() always applies them to the
         * image.
         */
        public AuthUploadDialog.Builder setWidthAndHeight(int width, int height){
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }

        public AuthUploadDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AuthUploadDialog.Builder setImgId(int imgId){
            this.imgId = imgId;
            return this;
        }

        public AuthUploadDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * Each call builds a new TextDialog, which the caller must show() itself.
         */
        public TextDialog create() {
            LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TextDialog dialog = new TextDialog(baseActivity, R.style.xiangyueDialogBg);
            View layout = inflater.inflate(R.layout.dialog_auth_upload_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleText = (TextView) layout.findViewById(R.id.dialogTitle);
            TextView messageText = (TextView) layout.findViewById(R.id.dialogMessage);
            TextView negativeText = (TextView) layout.findViewById(R.id.dialogNegativeButton);
            ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);

            titleText.setText(title);
            messageText.setText(message);
            // These lines overwrite the image size from the layout with the converted builder
            // values.
            imageView.getLayoutParams().width = AppUtils.dp2px(baseActivity,width);
            imageView.getLayoutParams().height = AppUtils.dp2px(baseActivity,height);
            imageView.setImageResource(imgId);

            negativeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before forwarding, so the listener runs with the dialog already
                    // closed.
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
