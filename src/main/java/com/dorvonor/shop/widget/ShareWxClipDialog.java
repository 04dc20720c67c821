package com.dorvonor.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;

public class ShareWxClipDialog extends Dialog {


    public ShareWxClipDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While showing, every touch reaching the dialog window is consumed, and Dialog's default
        // handling, which cancels on an outside touch when allowed, is never reached.
        if (isShowing())
            return true;
        else
            return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public static class Builder {
        Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Each call inflates a new layout and dialog; the caller still has to call show().
         */
        public ShareWxClipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShareWxClipDialog dialog = new ShareWxClipDialog(context, R.style.copyDialogBg);
            // custom dialog
            View layout = inflater.inflate(R.layout.share_wx_clip_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View closeBtn = layout.findViewById(R.id.closeBtn);
            View openWxBtn = layout.findViewById(R.id.openWxBtn);
            View neverAlertText = layout.findViewById(R.id.neverAlertText);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            openWxBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //打开微信
                    try {
                        Uri uri = Uri.parse("weixin://");
                        Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                        context.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            neverAlertText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                AppConfig.setBooleanByKey("noShowWxDialog",true);
                dialog.dismiss();
                }
            });

            return dialog;
        }
    }

}
