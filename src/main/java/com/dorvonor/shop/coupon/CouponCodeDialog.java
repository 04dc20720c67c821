/*
 * Shows a coupon's value, usage terms and QR code in a dialog and lets the user save the QR image
 * to storage. Builder.create inflates the layout, fills the text at once, then asks
 * GoodsHttpManager for the coupon's QR code. Only when that call succeeds does it load the image
 * and attach the save handler, which fetches the bitmap through Universal Image Loader and writes
 * it with RootFile. create returns the dialog before the request finishes, so the image and save
 * button come into effect afterwards.
 */
package com.dorvonor.shop.coupon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CouponCodeData;
import com.dorvonor.shop.entity.CouponInfo;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class CouponCodeDialog extends Dialog {

    public CouponCodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        /**
         * Typed as BaseActivity because create needs getScreenWidth; it is also the dialog's
         * context.
         */
        public BaseActivity context;

        public Builder(BaseActivity context) {
            this.context = context;
        }

        /**
         * Must be set through setCouponInfo before create, which reads its fields without a null
         * check.
         */
        CouponInfo couponInfo;

        public Builder setCouponInfo(CouponInfo couponInfo) {
            this.couponInfo = couponInfo;
            return this;
        }

        public CouponCodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CouponCodeDialog dialog = new CouponCodeDialog(context, R.style.copyDialogBg);

            View layout = inflater.inflate(R.layout.dialog_coupon_code_layout, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final View widthLayout = layout.findViewById(R.id.widthLayout);
            final View saveBtn = layout.findViewById(R.id.saveBtn);

            ViewGroup.LayoutParams layoutParams = widthLayout.getLayoutParams();
            // Edits the view's existing params object before layout, so the new width applies at
            // first layout; e.g. screen width 1080 minus a dp2px result of 120 gives 960.
            layoutParams.width = context.getScreenWidth() - AppUtils.dp2px(context, 40);


            final ImageView qrcodeImage = layout.findViewById(R.id.qrcodeImage);
            final TextView couponValText = layout.findViewById(R.id.couponValText);
            TextView desText = layout.findViewById(R.id.desText);
            couponValText.setText(String.valueOf(couponInfo.coupon_val));
            // E.g. goods_type 0 with condition_val 0 reads "全部商品可用 | 无门槛"; any other goods_type
            // with condition_val 100 reads "部分商品可用 | 满100元可用".
            desText.setText((couponInfo.goods_type == 0 ? "全部商品可用" : "部分商品可用") + " | "
                    + (couponInfo.condition_val == 0 ? "无门槛" : "满" + couponInfo.condition_val + "元可用"));


            GoodsHttpManager.getInstance().couponqrcode(couponInfo.id, new AbstractHttpRepsonse() {
                @Override
                public void onSucces(Object response, boolean isCache) {
                    CouponCodeData couponCodeData = (CouponCodeData) response;
                    // A nonzero errcode ends here silently: no image is loaded and the save button
                    // gets no click handler.
                    if (couponCodeData.errcode != 0) {
                        return;
                    }

                    ImageLoader.getInstance().loadImage(qrcodeImage, GlideImageConfig.builder()
                            .errorPic(R.drawable.empty_image)
                            .placeholder(R.drawable.empty_image)
                            .imageView(qrcodeImage)
                            .url(couponCodeData.data.coupon_qrcode)
                            .build());


                    // Attached only after success because it needs the QR URL from the response.
                    saveBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Fetches the bitmap through Universal Image Loader to have a Bitmap
                            // to write; the failure and cancel callbacks are empty, so those cases
                            // show no message.
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                    .loadImage(couponCodeData.data.coupon_qrcode, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    try {
                                        // The file name derives only from the QR URL plus ".jpg",
                                        // so saving the same code again targets the same name;
                                        // after writing, the system is told of the new image and
                                        // the path is toasted, while errors are only logged.
                                        String url = RootFile.md5(couponCodeData.data.coupon_qrcode) + ".jpg";
                                        String filename = RootFile.createImagePath(url);
                                        RootFile.saveToSD(filename, loadedImage, 0);
                                        RootFile.notifySystemImageUpdate(context, filename);
                                        AppConfig.showMsg("图片已保存在：" + filename);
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
                }
            });


            return dialog;
        }
    }
}
