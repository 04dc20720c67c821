/*
 * Contract for loading an image described by config T, anchored by a Context, a View, or both.
 */
package com.dorvonor.shop.imageloader;

import android.content.Context;
import android.view.View;

/**
 * ImageLoader 具体要干活的策略接口
 */

public interface BaseImageLoaderStrategy<T extends ImageConfig> {

    void loadImage(Context ctx, T config);

    void loadImage(Context ctx, View view, T config);

    void loadImage(View view, T config);

}
