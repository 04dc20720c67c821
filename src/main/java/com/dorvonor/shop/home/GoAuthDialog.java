/*
 * Builds a dialog that sends the user to an in-app page. Builder.create() inflates
 * go_auth_dialog_layout into a QrcodeDialog styled copyDialogBg and wires its goBtn to hand a
 * fixed custom-scheme URI to JumpUtils. The outer class only passes its context and theme to
 * Dialog.
 */
package com.dorvonor.shop.home;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.utils.JumpUtils;

public class GoAuthDialog extends Dialog {
    public GoAuthDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private BaseActivity baseActivity;

        public Builder(BaseActivity baseActivity){
            this.baseActivity=baseActivity;
        }

        public QrcodeDialog create(){
            LayoutInflater inflater = (LayoutInflater) baseActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            QrcodeDialog dialog=new QrcodeDialog(baseActivity,R.style.copyDialogBg);

            // Inflated with a null root, so the layout root's own size params are dropped; the
            // params given to addContentView below set full width and content height instead.
            View layout = inflater.inflate(R.layout.go_auth_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.findViewById(R.id.goBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=shopAuth"));
                }
            });


            return dialog;
        }
    }
}
