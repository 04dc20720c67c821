/*
 * Paints nothing while bitmap is null; once URLImageParser sets it, draws that bitmap at the
 * top-left corner using this drawable's paint.
 */
package com.dorvonor.shop.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

class URLDrawable extends BitmapDrawable {
    // bitmap drawn once it has been loaded
    protected Bitmap bitmap;

    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
}
