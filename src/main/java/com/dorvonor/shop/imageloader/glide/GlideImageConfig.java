/*
 * Holds the options for one Glide load: target ImageView, URL, placeholder and error drawables,
 * optional target size, corner radius and a request listener. Values are collected in the nested
 * Builder, and build() hands the builder to the private constructor, which copies them over. The
 * url, placeholder and errorPic fields it fills are inherited from ImageConfig.
 */
package com.dorvonor.shop.imageloader.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.imageloader.ImageConfig;

public class GlideImageConfig extends ImageConfig {

    private ImageView imageView;
    private RequestListener<Drawable> requestListener;

    /**
     * Pixel sizes passed to Glide's override, used only when both are non-zero; with 0, sizing is
     * left to the target view.
     */
    private int width;//图片宽
    private int height;//图片高
    /**
     * In density-independent units, scaled by screen density in GlideRoundImage; 0 means no
     * rounding in the View-only load path.
     */
    private int roundEpt;//圆角半径
    private GlideImageConfig(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.width = builder.width;
        this.height = builder.height;
        this.roundEpt = builder.roundEpt;
        this.requestListener = builder.requestListener;

    }
    public RequestListener<Drawable> getRequestListener() {
        return requestListener;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRoundEpt() {
        return roundEpt;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;
        private int width;//图片宽
        private int height;//图片高
        private int roundEpt;//圆角半径
        private RequestListener<Drawable> requestListener;

        public Builder setRoundEpt(int mRoundEpt) {
            this.roundEpt = mRoundEpt;
            return this;
        }


        public Builder setWidth(int mWidth) {
            this.width = mWidth;
            return this;
        }

        public Builder setHeight(int mHeight) {
            this.height = mHeight;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder placeholder(int placeholderResId) {
            this.placeholder = placeholderResId;
            return this;
        }

        public Builder errorPic(int errorPicResId) {
            this.errorPic = errorPicResId;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setRequestListener(RequestListener<Drawable> requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        /**
         * Resource id 0 counts as unset, so both the placeholder and the error picture fall back
         * to the shared empty-image drawable, and the builder keeps these defaults afterwards. url
         * and imageView are copied as they are and may still be null; they are checked only when a
         * load runs.
         */
        public GlideImageConfig build() {
            if (errorPic == 0)
                errorPic = R.drawable.empty_image;
            if (placeholder == 0)
                placeholder = R.drawable.empty_image;
            return new GlideImageConfig(this);
        }
    }
}
