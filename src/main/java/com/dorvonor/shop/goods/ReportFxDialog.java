/*
 * Builds a dialog that shows a shop's name and logo above fields for a contact name and phone.
 * Confirming checks that both fields are filled, passes their trimmed values to an OnEditListener
 * and then closes the dialog. setShopInfo must be called on the Builder before create, which reads
 * the shop's name and logo at once.
 */
package com.dorvonor.shop.goods;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

/**
 * Plain themed Dialog; all of its content is added by Builder.create.
 */
public class ReportFxDialog extends Dialog {


    public ReportFxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the activity, shop and listener; each create call builds a new dialog from these same
     * settings.
     */
    public static class Builder {

        BaseActivity baseActivity;
        ShopInfo shopInfo;
        OnEditListener onEditListener;

        public Builder(BaseActivity baseActivity) {
            this.baseActivity = baseActivity;
        }


        public Builder setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
            return this;
        }


        public Builder setOnEditListener(OnEditListener onEditListener) {
            this.onEditListener = onEditListener;
            return this;
        }

        public ReportFxDialog create() {
            final LayoutInflater inflater = (LayoutInflater) baseActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ReportFxDialog dialog = new ReportFxDialog(baseActivity, R.style.xiangyueDialogBg);
            // Inflated without a parent, then attached to the dialog through addContentView at
            // full width and wrapped height.
            View layout = inflater.inflate(R.layout.dialog_report_fx_layout, null);
            View widthLayout = layout.findViewById(R.id.dialogWidthLayout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The inner layout is the screen width minus 50dp. For example, a 1080px screen at
            // density 3 gives 1080 − 150 = 930px.
            widthLayout.getLayoutParams().width = baseActivity.getScreenWidth() - AppUtils.dp2px(baseActivity, 50);
            EditText nameText = layout.findViewById(R.id.nameText);
            EditText phoneText = layout.findViewById(R.id.phoneText);
            TextView shopNameText = layout.findViewById(R.id.shopNameText);
            ImageView shopImage = layout.findViewById(R.id.shopImage);
            View confimBtn = layout.findViewById(R.id.confimBtn);

            shopNameText.setText(shopInfo.shop_name);

            ImageLoader.getInstance().loadImage(shopImage, new GlideImageConfig.Builder()
                    .url(shopInfo.logo)
                    .placeholder(R.drawable.empty_image)
                    .errorPic(R.drawable.empty_image)
                    .imageView(shopImage)
                    .build());

            confimBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The emptiness check uses the untrimmed text, so input of only spaces passes
                    // and reaches the listener as an empty string.
                    if (TextUtils.isEmpty(nameText.getText().toString())) {
                        baseActivity.showMsg("请输入联系人");
                        return;
                    }
                    if (TextUtils.isEmpty(phoneText.getText().toString())) {
                        baseActivity.showMsg("请输入电话");
                        return;
                    }
                    // Without a listener the dialog still closes, and the input is discarded.
                    if (onEditListener != null) {
                        onEditListener.onResult(nameText.getText().toString().trim(),
                                phoneText.getText().toString().trim());
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }

    /**
     * Receives the trimmed contact name and phone, both of which were non-empty before trimming.
     */
    public interface OnEditListener {
        public void onResult(String name, String phone);
    }
}
