/*
 * Entry point for image loading that forwards each call unchanged to a swappable strategy; the
 * shared instance starts with the Glide one.
 */
package com.dorvonor.shop.imageloader;

import android.content.Context;
import android.view.View;

import com.dorvonor.shop.imageloader.glide.GlideImageLoaderStrategy;

/**
 * 加载图片的入口类
 */

public class ImageLoader {

    public final static int HEIGHT_16_9 = 320;
    public final static int WIDTH_16_9 = 480;


    private static final ImageLoader INSTANCE = new ImageLoader();
    /**
     * Raw type: the compiler cannot match a config to the strategy, so a config of another
     * ImageConfig subclass fails with ClassCastException at run time.
     */
    private BaseImageLoaderStrategy mStrategy;

    private ImageLoader() {
    mStrategy = new GlideImageLoaderStrategy();
    }

    public static ImageLoader getInstance(){
        return INSTANCE;
    }

    public ImageLoader(BaseImageLoaderStrategy strategy) {
        setLoadImgStrategy(strategy);
    }

    public <T extends ImageConfig>void loadImage(Context ctx, T config) {
        mStrategy.loadImage(ctx, config);
    }

    public <T extends ImageConfig>void loadImage(Context ctx, View view, T config) {
        mStrategy.loadImage(ctx,view, config);
    }

    public <T extends ImageConfig>void loadImage(View view, T config) {
        mStrategy.loadImage(view, config);
    }

    /**
     * Swaps the strategy for all later calls on this instance, including the shared one.
     */
    public void setLoadImgStrategy(BaseImageLoaderStrategy mStrategy) {
        this.mStrategy = mStrategy;
    }
}
