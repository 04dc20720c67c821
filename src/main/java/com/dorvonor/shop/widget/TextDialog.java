/*
 * Builds a modal dialog that either shows a message or collects one line of text input, with an
 * optional title, extra message line, remote image and up to two buttons. Callers chain Builder
 * setters and then call create(). create() inflates text_dialog_layout, applies the stored options
 * to its views, wires button clicks to the supplied listeners and returns a new TextDialog. The
 * dialog itself adds only two behaviours: it consumes touches while showing, and it sends the back
 * key to a replaceable listener. In input mode, create() also schedules focusing the field and
 * raising the keyboard, and hides the keyboard again on dismiss.
 */
package com.dorvonor.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.MoneyUtil;

public class TextDialog extends Dialog {

    /**
     * The default handler dismisses the dialog. A replacement set through setOnBackPressedListener
     * decides alone what back does, and null makes back do nothing, because onBackPressed never
     * calls the superclass.
     */
    private OnBackPressedListener mOnBackPressedListener= new OnBackPressedListener() {
        @Override
        public void onBackPressed() {
            dismiss();
        }
    };;

    public TextDialog(Context context, int theme) {
        super(context, theme);
    }

    public TextDialog(Context context) {
        super(context);
    }

    /**
     * Returns true whenever the dialog is showing, so touches reaching the dialog are consumed
     * here and Dialog's own touch handling, such as cancelling on an outside touch, never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isShowing();
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedListener != null) {
            mOnBackPressedListener.onBackPressed();
        }
    }

    /**
     * Options sit in fields that only create() reads, so setters may be called in any order and a
     * later call overwrites an earlier one. A zero colour or text size means the layout's own
     * value is kept.
     */
    public static class Builder {
        private Context context;
        private String title;
        private CharSequence message;
        /**
         * Initial content of the input field; its length also places the cursor after the focus
         * delay.
         */
        private String text = "";

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        private String positiveButtonText;
        private String negativeButtonText;

        /**
         * true shows messageTxt and hides the input field, false does the reverse; setIsText and
         * setType(boolean) both write this flag.
         */
        private boolean isText = true;
        private String hint = "";
        /**
         * 291 works as the unset marker: create() calls setInputType only when type differs from
         * it, so otherwise the layout's own input type stays.
         */
        private int type = 291;
        private int gravity = Gravity.CENTER;
        /**
         * Width and input height are given in dp and converted through AppUtils.dp2px in create().
         */
        private int widthByDp = 250;
        private int inputHeight = 90;
        private int titleGravity = Gravity.CENTER;
        /**
         * 0 keeps the layout's text colour; any other value goes to setTextColor, so a colour
         * whose int value is 0 cannot be applied.
         */
        private int positiveBtnColor;
        private int negativeBtnColor;
        private OnEditListener mOnEditListener;
        /**
         * 0 leaves the message size alone; any other value goes to TextView.setTextSize, which
         * reads it in scaled pixels.
         */
        private int textSize;
        private String otherMsg = "";
        private String imageUrl = "";
        /**
         * Gravity of the text inside the input field, applied only in input mode.
         */
        private int inputGravite = Gravity.LEFT;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }
        public Builder setOtherMsg(String otherMsg) {
            this.otherMsg = otherMsg;
            return this;
        }
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }
        public Builder setInputGravite(int inputGravite) {
            this.inputGravite = inputGravite;
            return this;
        }
        public Builder setIsText(boolean isText) {
            this.isText = isText;
            return this;
        }
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        public Builder setText(String text) {
            this.text = text;
            return this;
        }
        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }
        public Builder setInputHeight(int inputHeight) {
            this.inputHeight = inputHeight;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog. The view is stored but not
         * added to the Dialog.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveBtnColor(int positiveBtnColor) {
            this.positiveBtnColor = positiveBtnColor;
            return this;
        }

        public Builder setNegativeBtnColor(int negativeBtnColor) {
            this.negativeBtnColor = negativeBtnColor;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the listener that receives the trimmed input text when the positive button is clicked
         */
        public Builder setOnEditListener(OnEditListener listener) {
            // Only the positive button's click handler calls this listener. That handler exists
            // only when both a positive text and a positive click listener were set.
            this.mOnEditListener = listener;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            this.widthByDp = dialogWidth;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Same effect as setIsText.
         */
        public Builder setType(boolean isText) {
            this.isText = isText;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * When the value equals TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL, create() also
         * attaches the money watcher to the field.
         */
        public Builder setInputType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public TextDialog create() {
            // Each call inflates a new layout and returns a new TextDialog. The click handlers
            // read the builder's listener fields at click time, so setting other listeners on this
            // Builder after create() changes what an existing dialog calls.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TextDialog dialog = new TextDialog(context, R.style.xiangyueDialogBg);
            View layout = inflater.inflate(R.layout.text_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog width
            View widthLayout = layout.findViewById(R.id.widthLayout);
            ViewGroup.LayoutParams widthLP = widthLayout.getLayoutParams();
            // The new width takes effect at the first layout pass, because the view is not
            // attached yet.
            widthLP.width = AppUtils.dp2px(context, widthByDp);
            // set the dialog title
            TextView titleTxt = (TextView) layout.findViewById(R.id.dialogTitle);
            final TextView otherMsgView = (TextView) layout.findViewById(R.id.otherMsgText);
            final ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
            // A null or empty title hides the title view; titleGravity is applied either way.
            if (!TextUtils.isEmpty(title)) {
                titleTxt.setText(title);
            } else {
                titleTxt.setVisibility(View.GONE);
            }
            titleTxt.setGravity(titleGravity);
            // The extra message line is shown only when otherMsg is non-empty.
            if (TextUtils.isEmpty(otherMsg)) {
                otherMsgView.setVisibility(View.GONE);
            } else {
                otherMsgView.setVisibility(View.VISIBLE);
                otherMsgView.setText(otherMsg);
            }
            // When imageUrl is empty the image view keeps whatever visibility the layout gives it.
            if (!TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                        .imageView(imageView)
                        .url(imageUrl).build());
            }

            View centerLine = layout.findViewById(R.id.dialogCenterLine);
            final TextView positiveButton = (TextView) layout
                    .findViewById(R.id.dialogPositiveButton);
            TextView negativeButton = (TextView) layout.findViewById(R.id.dialogNegativeButton);
            final TextView messageTxt = (TextView) layout.findViewById(R.id.dialogMessage);
            final EditText dialogEdit = (EditText) layout.findViewById(R.id.dialogEdit);
            dialogEdit.getLayoutParams().height = AppUtils.dp2px(context, inputHeight);
            if (textSize != 0) {
                messageTxt.setTextSize(textSize);
            }
            // if positive button text is set
            if (positiveButtonText != null) {
                // set the text for positive button
                positiveButton.setText(positiveButtonText);
                if (positiveBtnColor != 0) {
                    positiveButton.setTextColor(positiveBtnColor);
                }
                // Without a positive click listener the button shows its text but gets no click
                // handler, so tapping it neither calls the edit listener nor dismisses.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The click listener runs first, then the edit listener gets the
                            // trimmed input, then the dialog is dismissed. For example, an input
                            // of "  12.5 " reaches onEdit as "12.5".
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if (mOnEditListener != null) {
                                mOnEditListener.onEdit(dialogEdit.getText().toString().trim());
                            }
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // With no positive text, the positive button and the divider are hidden, and a
                // lone negative button gets the single-button background. If neither text is set,
                // both buttons and the divider are hidden.
                positiveButton.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
                if (negativeButtonText != null) {
                    negativeButton.setBackgroundResource(R.drawable.dialog_single_btn_bg);
                }
            }
            // if negative button text is set
            if (negativeButtonText != null) {
                // set the text for negative button
                negativeButton.setText(negativeButtonText);
                if (negativeBtnColor != 0) {
                    negativeButton.setTextColor(negativeBtnColor);
                }
                // As with the positive button, a text without a listener leaves the button without
                // a click handler.
                if (negativeButtonClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if negative button text is not set,set the negative button gone
                negativeButton.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
                if (positiveButtonText != null) {
                    positiveButton.setBackgroundResource(R.drawable.dialog_single_btn_bg);
                }
            }
            if (isText) {
                dialogEdit.setVisibility(View.GONE);
                messageTxt.setVisibility(View.VISIBLE);
                // if message is set
                if (message != null) {
                    messageTxt.setGravity(gravity);
                    messageTxt.setText(message);
                } else if (contentView != null) {
                    // the custom content view is not added to the dialog body
                }
            } else {
                messageTxt.setVisibility(View.GONE);
                dialogEdit.setVisibility(View.VISIBLE);
                dialogEdit.setHint(hint);
                dialogEdit.setText(text);
                dialogEdit.setGravity(inputGravite);
                if (type != 291) {
                    dialogEdit.setInputType(type);
                }
                // The watcher is added only when type equals exactly this combination; any extra
                // flag, such as TYPE_NUMBER_FLAG_SIGNED, skips it. After every edit it passes the
                // field to MoneyUtil.initMoney.
                if (type == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)) {
                    dialogEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            MoneyUtil.initMoney(dialogEdit);
                        }
                    });
                }
                // new Handler() binds to the calling thread's Looper, so create() has to run on a
                // thread that has one, such as the main thread. The block runs once, 200 ms after
                // create(), whether or not show() has been called by then.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (dialogEdit != null) {
                            dialogEdit.setFocusable(true);
                            dialogEdit.setFocusableInTouchMode(true);
                            dialogEdit.requestFocus();
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(dialogEdit, 0);
                            // Puts the cursor after the preset text: text "abc" gives selection 3.
                            // Empty text is skipped.
                            if (!TextUtils.isEmpty(text)) {
                                int length = text.length();
                                dialogEdit.setSelection(length);
                            }
                        }
                    }
                }, 200);
                // This listener is installed only in input mode. Calling setOnDismissListener on
                // the returned dialog later replaces it, and the keyboard is then no longer hidden
                // on dismiss.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogEdit.setFocusable(false);
                        dialogEdit.setFocusableInTouchMode(false);
                        System.out.println("setOnDismissListener");
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Explicitly hides the keyboard; it is never shown from here.
                        imm.hideSoftInputFromWindow(dialogEdit.getWindowToken(), 0);
                    }

                });
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Called at most once per positive click, after the positive click listener.
         */
        public interface OnEditListener {
            void onEdit(String s);
        }
    }

    /**
     * Implemented by callers to replace the default back behaviour, which dismisses the dialog.
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
