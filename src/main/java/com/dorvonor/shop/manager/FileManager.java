/*
 * Creates named subfolders under RootFile's folder on demand and turns files into content Uris for
 * other apps. Each folder getter checks the folder and creates it on every call, so a folder
 * deleted in between comes back.
 */
package com.dorvonor.shop.manager;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.file.RootFile;

import java.io.File;

/**
 * Folders of the image picker (camera shots and crops) beside RootFile's, and content Uris for
 * handing files to other apps.
 */
public class FileManager {
    private static final String APP_IMAGE_DIR = "app_image";
    private static final String CROPPED_IMAGE_DIR = "cropped";

    private static File getDir(String name) {
        File dir = new File(RootFile.getFileObj(), name);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the File is returned either way.
            dir.mkdirs();
        }
        return dir;
    }

    public static File getAppImageDir() {
        return getDir(APP_IMAGE_DIR);
    }

    public static File getCroppedImageDir() {
        return getDir(CROPPED_IMAGE_DIR);
    }

    /**
     * Content Uri of file through the app's FileProvider (authority package + ".provider").
     */
    public static Uri makeUriForFile(File file) {
        // The application context is used, so this works without an activity. The file must lie
        // under a path the provider declares, otherwise getUriForFile throws
        // IllegalArgumentException.
        Context context = EbsApplication.getInstance();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
