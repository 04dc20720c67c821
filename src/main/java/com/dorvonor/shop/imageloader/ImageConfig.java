/*
 * Holds the fields that subclasses fill in and an image loader reads through the getters. There
 * are no setters, so only subclasses and this package assign them.
 */
package com.dorvonor.shop.imageloader;

/**
 * Base of every image load request: the address to load and the drawables shown while loading
 * and on failure (0 = none).
 */
public class ImageConfig {
    protected String url;
    protected int placeholder;
    protected int errorPic;

    public String getUrl() {
        return url;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }
}
