/*
 * Passes the Uri to FileUtils.getFilePathByUri and returns its result unchanged, including
 * whatever it gives for a Uri it cannot resolve.
 */
package com.dorvonor.shop.utils;

import android.content.Context;
import android.net.Uri;

import com.dorvonor.shop.file.FileUtils;

/**
 * File path of a Uri returned by the web page's file chooser.
 */
public class PathUtil {

    public static String getRealPathFromUri(Context context, Uri uri) {
        return FileUtils.getFilePathByUri(context, uri);
    }
}
