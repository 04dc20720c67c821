/*
 * Builds a modal agreement dialog that must be answered before the app is used. SecDialog consumes
 * touches while showing and ignores the back key, so only its buttons close it. Builder.create
 * inflates the layout, sets it to the screen width less 50dp, wires the buttons and makes two
 * clickable ranges in the agreement sentence. setSetting and setOnAgreeListener must be called
 * before create, because create reads them.
 */
package com.dorvonor.shop.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.setting.AgreementActivity;

public class SecDialog extends Dialog {

    public SecDialog (Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while showing consumes each touch that reaches the dialog, so an outside
        // touch cannot cancel it.
        return isShowing();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }



    public static class Builder {
        public BaseActivity context;
        boolean isSetting;
        OnAgreeListener onAgreeListener;
        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setSetting(boolean isSetting) {
            this.isSetting=isSetting;
            return this;
        }

        public Builder setOnAgreeListener(OnAgreeListener onAgreeListener) {
            this.onAgreeListener = onAgreeListener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public SecDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SecDialog dialog = new SecDialog(context, R.style.xiangyueDialogBg);
            View layout = inflater.inflate(R.layout.sec_dialog_layout, null);
            View dialogWidthLayout = layout.findViewById(R.id.dialogWidthLayout);
            TextView dialogNegativeButton = (TextView) layout.findViewById(R.id.dialogNegativeButton);
            TextView dialogPositiveButton = (TextView) layout.findViewById(R.id.dialogPositiveButton);
            TextView argmentText = (TextView) layout.findViewById(R.id.argmentText);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ViewGroup.LayoutParams params = dialogWidthLayout.getLayoutParams();
            params.width = context.getScreenWidth() - AppUtils.dp2px(context,50);
            dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Declining ends the whole process, so the app cannot run without agreement.
                  System.exit(0);
                }
            });
            dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreeing stores isShowArgee = true before dismissing and then notifies the
                    // listener, which may be null.
                    AppConfig.setBooleanByKey("isShowArgee", true);
                 dialog.dismiss();
                 if(onAgreeListener!=null){
                     onAgreeListener.onAgree();
                 }
                }
            });

            String yuedu="点击同意即表示已阅读《人人电商用户注册服务协议》和《人人电商隐私政策》";


            SpannableString spanString = new SpannableString(yuedu);
            SimpleClickableSpan argumentSpan = new SimpleClickableSpan(ContextCompat.getColor(context,R.color.colorAccent), false, new SimpleClickableSpan.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first link opens AgreementActivity with a Source extra describing what
                    // to load; the second opens a page through BaseActivity.goWeb.
                    context.startActivity(new Intent(v.getContext(), AgreementActivity.class)
                            .putExtra("extra_load_source",
                                    new AgreementActivity.Source(2,
                                       "人人电商用户注册协议",
                                        "https://www.mall.example/page/u3.html")));
                }
            });
            // Span ranges are character indices into the sentence, 10 to 23 and 24 to 35, where 35
            // is its length, so changing the wording means moving them; flag 18 is
            // Spanned.SPAN_INCLUSIVE_INCLUSIVE.
            spanString.setSpan(argumentSpan, 10, 23, 18);

            SimpleClickableSpan sencondSpan = new SimpleClickableSpan(ContextCompat.getColor(context,R.color.colorAccent), false, new SimpleClickableSpan.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.goWeb("https://www.mall.example/page/u3.html");
                }
            });
            spanString.setSpan(sencondSpan, 24, 35, 18);

            argmentText.setText(spanString);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the
            // links do nothing.
            argmentText.setMovementMethod(new LinkMovementMethod());

            // In settings mode the dialog is informational: the exit button is hidden, and the
            // positive button is relabeled close and rebound to dismiss only, so nothing is stored
            // and the listener is not called.
            if(isSetting){
                dialogNegativeButton.setVisibility(View.GONE);
                dialogPositiveButton.setText("关闭");
                dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            return dialog;
        }
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
