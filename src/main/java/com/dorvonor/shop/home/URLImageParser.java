/*
 * Supplies images for HTML text shown in a TextView. Each source URL gets an empty URLDrawable
 * returned at once, and its bitmap is filled in later when Universal Image Loader finishes loading
 * it.
 */
package com.dorvonor.shop.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class URLImageParser implements Html.ImageGetter {
    TextView mTextView;

    public URLImageParser(TextView tv) {
        mTextView = tv;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.loadImage(source, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                // The drawable's bounds start at zero, so the image span takes no space until now.
                // Setting the bounds to the bitmap size and resetting the text makes the TextView
                // lay out again with room for the image.
                urlDrawable.bitmap = loadedImage;
                urlDrawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());

                // redraw the image by causing the TextView to redraw itself
                mTextView.invalidate();
                mTextView.setText(mTextView.getText());

            }
        });

        return urlDrawable;
    }
}
