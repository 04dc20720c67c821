/*
 * Matisse filter for picked GIFs. It checks the file size against the byte limit first, then reads
 * only the header to check the pixel size against both minimums.
 */
package com.dorvonor.shop.widget;

import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses picked GIFs smaller than minWidth by minHeight pixels or larger than maxSizeInBytes.
 * Other file types are not judged.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public boolean accept(String path) {
        // The cheap size check comes first, so a file over the limit is never decoded.
        if (new File(path).length() > mMaxSize) {
            return false;
        }
        // Only the header is read, for the pixel size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If decoding fails, outWidth and outHeight are -1, so such a file is refused whenever
        // both minimums are 0 or more.
        return options.outWidth >= mMinWidth && options.outHeight >= mMinHeight;
    }
}
