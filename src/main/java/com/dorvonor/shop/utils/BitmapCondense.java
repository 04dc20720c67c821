/*
 * Decodes base64 images, writes bitmaps to files, and sizes or decodes photos from a path.
 * readDegree is shared by computOriginalSize and getAdaptiveBitmap, so a photo stored sideways
 * with an EXIF rotation of 90 or 270 is measured and scaled as it will be displayed.
 * getAdaptiveBitmap first reads only the bounds, then decodes with a power-of-two sample size,
 * then scales exactly and rotates with one matrix.
 */
package com.dorvonor.shop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image sizing and compression before upload or share.
 */
public class BitmapCondense {

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix. Null when it
     * is empty or not an image.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        // Everything up to and including "base64," is cut, so both a bare payload and a data-URI
        // prefixed one decode.
        int comma = base64Data.indexOf("base64,");
        if (comma >= 0) {
            base64Data = base64Data.substring(comma + "base64,".length());
        }
        try {
            // Base64.decode throws IllegalArgumentException on bad padding or characters;
            // decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes bitmap to file as JPEG at quality (0-100). Returns false when there is no bitmap
     * or the write fails.
     */
    public static boolean compressBitmap(Bitmap bitmap, File file, int quality) {
        return write(bitmap, file, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * Writes bitmap to file in the format at quality (0-100), making its folder. Returns false
     * when there is no bitmap or the write fails.
     */
    public static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        // The result of mkdirs is not checked; a missing folder makes the FileOutputStream throw
        // FileNotFoundException, an IOException, so the method returns false.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, quality, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closed in finally, so the file handle is released on both the success and failure
            // paths.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Re-encodes the image at path into file (which may be the same file) as JPEG at quality.
     */
    public static boolean compressBitmap(String path, File file, int quality) {
        // The whole image is decoded into memory before the file is opened, which is what lets
        // file be the same file as path.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        boolean done = compressBitmap(bitmap, file, quality);
        bitmap.recycle();
        return done;
    }

    /**
     * {width, height} of the image at path as it is shown (EXIF rotation applied), without
     * decoding it; {-1, -1} when it is not a readable image.
     */
    public static int[] computOriginalSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled, and they stay -1 for an
        // unreadable file.
        BitmapFactory.decodeFile(path, options);
        int degree = readDegree(path);
        // Width and height are swapped for quarter turns; a 4000x3000 photo tagged rotate 90
        // yields {3000, 4000}.
        if (degree == 90 || degree == 270) {
            return new int[]{options.outHeight, options.outWidth};
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Scales size down so its longer side is at most max, keeping the ratio; a size that fits
     * is returned as it is.
     */
    public static int[] computThumSize(int[] size, int max) {
        int width = size[0];
        int height = size[1];
        int longer = Math.max(width, height);
        // longer <= 0 passes {-1, -1} from computOriginalSize back unchanged.
        if (longer <= max || longer <= 0) {
            return new int[]{width, height};
        }
        // For example, {4000, 3000} with max 1000 gives scale 0.25 and {1000, 750}; Math.max keeps
        // a thin side from rounding to 0, so {5000, 2} with max 100 gives {100, 1}.
        float scale = (float) max / (float) longer;
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /**
     * Decodes the image at path at about width x height (sampled while decoding, so a large photo
     * is never loaded whole), turned upright by its EXIF rotation. Null when it can't be read.
     */
    public static Bitmap getAdaptiveBitmap(String path, int width, int height) {
        if (TextUtils.isEmpty(path) || width <= 0 || height <= 0) {
            return null;
        }
        int degree = readDegree(path);
        // Target in the file's stored orientation: for 300x400 requested with a rotation of 90,
        // the stored pixels must become 400x300.
        int decodeWidth = (degree == 90 || degree == 270) ? height : width;
        int decodeHeight = (degree == 90 || degree == 270) ? width : height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles while the halved size still covers the target; 4000x3000 towards 500x375 tries
        // 2, 4 and 8, stops at 16, and decodes at 500x375.
        while (options.outWidth / (sampleSize * 2) >= decodeWidth
                && options.outHeight / (sampleSize * 2) >= decodeHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Scales to exactly decodeWidth x decodeHeight, stretching if the photo's ratio differs.
        // The rotation applied after it turns the result into width x height.
        matrix.postScale((float) decodeWidth / bitmap.getWidth(), (float) decodeHeight / bitmap.getHeight());
        if (degree != 0) {
            matrix.postRotate(degree);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * Only the three rotation tags map to degrees; flipped orientations, a missing tag or an
     * unreadable file give 0.
     */
    private static int readDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
