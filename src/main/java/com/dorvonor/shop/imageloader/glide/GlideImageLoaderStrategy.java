/*
 * Glide implementation of the loading strategy, with three load paths of the same shape: validate
 * inputs, build RequestOptions from a GlideImageConfig, then start a Glide request into the
 * config's ImageView. They differ in what Glide is bound to, a Context or a View, and in
 * transformation: none requested, always rounded, or rounded only for a non-zero radius. Invalid
 * input is reported on standard output, and the call returns without loading.
 */
package com.dorvonor.shop.imageloader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dorvonor.shop.imageloader.BaseImageLoaderStrategy;
import com.dorvonor.shop.imageloader.GlideRoundImage;

public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<GlideImageConfig> {


    @Override
    public void loadImage(Context ctx, GlideImageConfig config) {
        // Each missing input prints a message and returns early, so a bad call loads nothing and
        // throws nothing here.
        if (ctx == null) {
            System.out.println("Context is required");
            return;
        }
        if (config == null) {
            System.out.println("GlideImageConfig is required");
            return;
        }
        if (TextUtils.isEmpty(config.getUrl())) {
            System.out.println("url is required");
            return;
        }
        if (config.getImageView() == null) {
            System.out.println("imageview is required");
            return;
        }

        RequestOptions options = new RequestOptions();
        options.error(config.getErrorPic())
                .placeholder(config.getPlaceholder());
        // Both dimensions must be non-zero to override; with either at 0, Glide sizes the image
        // from the target view.
        if (config.getWidth() !=0 && config.getHeight() !=0) {
            options.override(config.getWidth(),config.getHeight());
        }
        // ALL caches both the downloaded source and the transformed result on disk.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(ctx)
                .load(config.getUrl())
                .apply(options)
                .into(config.getImageView());
    }

    @Override
    public void loadImage(Context ctx, View view, GlideImageConfig config) {

        if (view == null) {
            System.out.println("view is required");
            return;
        }
        if (config == null) {
            System.out.println("GlideImageConfig is required");
            return;
        }
        if (TextUtils.isEmpty(config.getUrl())) {
            System.out.println("url is required");
            return;
        }
        if (config.getImageView() == null) {
            System.out.println("imageview is required");
            return;
        }


        // Rounding is applied even when roundEpt is 0, so this path always center-crops; radius 0
        // just leaves square corners.
        RequestOptions options = RequestOptions
                .bitmapTransform(new GlideRoundImage(config.getRoundEpt()));
        options.error(config.getErrorPic())
                .placeholder(config.getPlaceholder());
        if (config.getWidth() !=0 && config.getHeight() !=0) {
            options.override(config.getWidth(),config.getHeight());
        }
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Binding to the view ties the request to the lifecycle of the activity or fragment
        // holding that view, while the image still goes into the config's ImageView.
        RequestBuilder<Drawable> load1 = Glide.with(view).asDrawable()
                .load(config.getUrl())
                .apply(options);
        load1.into(config.getImageView());

    }


    @Override
    public void loadImage(View view, GlideImageConfig config) {

        if (view == null) {
            System.out.println("view is required");
            return;
        }
        if (config == null) {
            System.out.println("GlideImageConfig is required");
            return;
        }
        if (TextUtils.isEmpty(config.getUrl())) {
            System.out.println("url is required");
            return;
        }
        if (config.getImageView() == null) {
            System.out.println("imageview is required");
            return;
        }

        RequestOptions options ;
        // dontTransform also turns off the scale-type transformation Glide would otherwise
        // apply for the ImageView.
        if(config.getRoundEpt()==0){
           options  = new RequestOptions().dontTransform();
        }else {
           // A non-zero radius center-crops and then rounds, replacing the ImageView's scale-type
           // transform.
           options  = RequestOptions
                    .bitmapTransform(new GlideRoundImage(config.getRoundEpt()));
        }
        options.error(config.getErrorPic())
                .placeholder(config.getPlaceholder());
        if (config.getWidth() !=0 && config.getHeight() !=0) {
            options.override(config.getWidth(),config.getHeight());
        }
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Only this path attaches the config's request listener, which is told whether the load
        // succeeded or failed.
        RequestBuilder<Drawable> load1 = Glide.with(view).asDrawable()
                .load(config.getUrl())
                .apply(options)
                .addListener(config.getRequestListener());//这块设置回调
                load1.into(config.getImageView());


    }
}
