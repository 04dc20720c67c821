/*
 * Shows a QR code image from a URL in a pop-up and lets the user save it to a file. The Builder
 * stores the URL and a flag for the description text. create() inflates the layout, sizes it to
 * the screen, loads the image through the app's Glide-based loader and wires the save button. That
 * button fetches the same URL again through Universal Image Loader and writes the bitmap out.
 */
package com.dorvonor.shop.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SmallAppDialog extends Dialog {
    public SmallAppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        BaseActivity context;
        public String xcx_qrcode;
        /**
         * 1, the default, shows the description text; any other value hides it.
         */
        private int isShowDes = 1;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        public Builder setXcx_qrcode(String xcx_qrcode) {
            this.xcx_qrcode = xcx_qrcode;
            return this;
        }

        public Builder setIsShowDes(int isShowDes) {
            this.isShowDes = isShowDes;
            return this;
        }

        /**
         * Reads both fields when called, so the setters must run first; the dialog is returned
         * without being shown.
         */
        public QrcodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final QrcodeDialog dialog = new QrcodeDialog(context,
                    R.style.copyDialogBg);

            View layout = inflater.inflate(R.layout.dialog_small_app_layout,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            View widthLayout = layout.findViewById(R.id.widthLayout);
            View saveBtn = layout.findViewById(R.id.saveBtn);
            View desText = layout.findViewById(R.id.desText);
            // The width is the screen width minus AppUtils.dp2px(context, 40): for a 1080 px
            // screen where that call gives 120, the layout is 960 px wide.
            widthLayout.getLayoutParams().width = context.getScreenWidth() - AppUtils.dp2px(context, 40);
            ImageView qrcodeImage = layout.findViewById(R.id.qrcodeImage);
            // The unknown-head drawable is both the placeholder and the error image, so it stays
            // in place if loading fails.
            ImageLoader.getInstance().loadImage(qrcodeImage,
                    GlideImageConfig.builder()
                            .errorPic(R.drawable.ic_head_unknown)
                            .placeholder(R.drawable.ic_head_unknown)
                            .imageView(qrcodeImage)
                            .url(xcx_qrcode).build());
            if (isShowDes == 1) {
                desText.setVisibility(View.VISIBLE);
            } else {
                desText.setVisibility(View.GONE);
            }
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The save action fetches the image again by URL rather than reading it from
                    // the ImageView; failed or cancelled loads do nothing because those callbacks
                    // are empty.
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(xcx_qrcode, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try {
                                // The file name is RootFile.md5 of the URL plus ".jpg", so the
                                // name depends only on the URL.
                                String tempPath = RootFile.createImagePath(RootFile.md5(xcx_qrcode) + ".jpg");
                                RootFile.saveToSD(tempPath, bitmap, 0);
                                // The system is notified, and the path shown to the user, only
                                // after the write returns.
                                RootFile.notifySystemImageUpdate(context, tempPath);
                                AppConfig.showMsg("图片已保存在："+tempPath);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            });

            return dialog;
        }
    }
}
