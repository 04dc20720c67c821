/*
 * Builds a dialog that shows a QR code image loaded from xcx_qrcode, an optional description, and
 * a button that saves the image to storage. Builder collects the URL and isShowDes. create
 * inflates the layout, sizes it to the screen width minus 40 dp, and starts an asynchronous Glide
 * load that sizes the image view once the bitmap arrives. The save button loads the same URL again
 * through Universal Image Loader and writes it to a file named from RootFile.md5 of the URL.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SharePosterDialog extends Dialog {
    public SharePosterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        BaseActivity context;
        public String xcx_qrcode;
        /**
         * 1 shows desText and any other value hides it; the default is 1.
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
         * create reads xcx_qrcode and isShowDes once, so the setters must be called before it.
         */
        public SharePosterDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SharePosterDialog dialog = new SharePosterDialog(context,R.style.copyDialogBg);
            View layout = inflater.inflate(R.layout.dialog_share_poster_layout, null);
            dialog.addContentView(layout,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            View widthLayout = layout.findViewById(R.id.widthLayout);
            View saveBtn = layout.findViewById(R.id.saveBtn);
            View desText = layout.findViewById(R.id.desText);
            // Target width in pixels. If dp2px multiplies by a display density of 3, a 1080 px
            // screen gives 1080 - 120 = 960.
            int width = context.getScreenWidth()-  AppUtils.dp2px(context, 40f);
            widthLayout.getLayoutParams().width = width;
            ImageView qrcodeImage = layout.findViewById(R.id.qrcodeImage);
            Glide.with(qrcodeImage).asBitmap().load(xcx_qrcode).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The view keeps the fixed width, and its height follows the bitmap's aspect
                    // ratio: a 400x600 bitmap at width 960 gives a = 1.5 and a height of 1440.
                    qrcodeImage.getLayoutParams().width = width;
                    float a = (float)resource.getHeight()/(float)resource.getWidth();
                    int height = (int) ((float)width*a);
                    qrcodeImage.getLayoutParams().height = height;
                    qrcodeImage.setImageBitmap(resource);
                }
            });
            // Only the value 1 shows the description.
            if(isShowDes==1){
                desText.setVisibility(View.VISIBLE);
            }else{
                desText.setVisibility(View.GONE);
            }
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving fetches the bitmap again instead of reading it from qrcodeImage; the
                    // failure, start and cancel callbacks do nothing.
                    ImageLoader.getInstance().loadImage(xcx_qrcode, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            try {
                                // The name is RootFile.md5 of the URL plus .jpg, so saving the
                                // same URL twice uses the same path. After writing,
                                // notifySystemImageUpdate gets the path and a message showing the
                                // path appears; any exception is only printed.
                                String imgName = RootFile.md5(xcx_qrcode)+".jpg";
                                String imagePath = RootFile.createImagePath(imgName);
                                RootFile.saveToSD(imagePath,loadedImage,0);
                                RootFile.notifySystemImageUpdate(context,imagePath);
                                AppConfig.showMsg("图片已保存在："+imagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

                }
            });

            return dialog;
        }
    }
}
