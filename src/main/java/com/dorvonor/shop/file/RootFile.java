/*
 * Derives every app folder from one root, the external files dir or else the internal one, and
 * each getter makes its folder when it is missing. Image paths and the string cache both turn keys
 * into file names through md5, so the same url or key always maps to the same file.
 * wirteCacheFiles and readCacheFiles store UTF-8 text, one file per key, and readCacheFiles
 * returns "" both when the key is absent and when the read fails. Bitmaps are written through
 * BitmapCondense, and notifySystemImageUpdate makes a saved image visible to galleries.
 */
package com.dorvonor.shop.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.BitmapCondense;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own folders: everything lives under the app's external files dir (its internal
 * files dir when there is no external storage), in cache (http replies and key/value cache),
 * image (saved and generated pictures), download (apk) and video (downloaded videos).
 */
public class RootFile {
    private static final String CACHE_DIR = "cache";
    private static final String IMAGE_DIR = "image";
    private static final String DOWNLOAD_DIR = "download";
    private static final String VIDEO_DIR = "video";

    private static File getRootDir() {
        // Uses the application instance, so callers need not pass a Context.
        Context context = EbsApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // dir is used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    private static File getDir(String name, boolean make) {
        File dir = new File(getRootDir(), name);
        // With make false only the File object is built.
        if (make && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Makes every app folder and returns their parent.
     */
    public static File getFileObj() {
        // Called for their side effect of creating the folders.
        getCacheFiles();
        getCacheImagePath();
        getDownloadFiles();
        getVideoPath();
        return getRootDir();
    }

    public static File getCacheFiles() {
        return getDir(CACHE_DIR, true);
    }

    public static File getCacheImagePath() {
        return getDir(IMAGE_DIR, true);
    }

    public static File getDownloadFiles() {
        return getDir(DOWNLOAD_DIR, true);
    }

    public static File getVideoPath() {
        return getDir(VIDEO_DIR, true);
    }

    /**
     * 32 lowercase hex characters; null is hashed as "".
     */
    public static String md5(String str) {
        // Mapping null to "" lets any key, even null, name a file.
        return AppUtils.md5(str == null ? "" : str);
    }

    /**
     * A plain file name is kept; a url or path (anything with '/' or ':') is named by its md5
     * with ".jpg", so one source always gives the same file.
     */
    private static String toFileName(String name) {
        if (TextUtils.isEmpty(name) || name.contains("/") || name.contains(":")) {
            return md5(name) + ".jpg";
        }
        return name;
    }

    /**
     * Path of name in the image folder, which is made if missing.
     */
    public static String createImagePath(String name) {
        return new File(getDir(IMAGE_DIR, true), toFileName(name)).getPath();
    }

    /**
     * Same path as createImagePath, without making the folder (used to look for a file).
     */
    public static String createImagePathNoMakeDir(String name) {
        return new File(getDir(IMAGE_DIR, false), toFileName(name)).getPath();
    }

    /**
     * Writes bitmap to path: type 0 as JPEG at full quality, any other type as PNG. Returns
     * false when there is no bitmap or the write fails.
     */
    public static boolean saveToSD(String path, Bitmap bitmap, int type) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Quality 100 matters only for JPEG; PNG is lossless and ignores it.
        return BitmapCondense.write(bitmap, new File(path),
                type == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * Writes bitmap to path as JPEG at quality 80.
     */
    public static void compressAndGenImage(Bitmap bitmap, String path) throws IOException {
        // Turns a false return into an IOException, so callers handle a failed write as an
        // exception.
        if (!BitmapCondense.compressBitmap(bitmap, new File(path), 80)) {
            throw new IOException("cannot write " + path);
        }
    }

    /**
     * Asks the media scanner to index the file, so galleries show it.
     */
    public static void notifySystemImageUpdate(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // With no callback the call returns before the scan has finished.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * Deletes everything inside path; with deleteThisPath the folder (or file) itself as well.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Children are deleted depth-first, each with itself, so a folder is already empty when
        // its own delete runs.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFolderFile(child.getPath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    private static File getCacheFile(String key) {
        // One file per key, named by md5, so a url with '/' or ':' still gives a valid file name.
        return new File(getCacheFiles(), md5(key));
    }

    /**
     * Stores value under key (a url or any string) in the cache folder, replacing the old value.
     */
    public static void wirteCacheFiles(String key, String value) {
        // FileOutputStream truncates the file, so the old value is replaced whole; a null value is
        // stored as empty text.
        File file = getCacheFile(key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((value == null ? "" : value).getBytes("UTF-8"));
            out.flush();
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * The value stored under key, or "" when there is none (never null).
     */
    public static String readCacheFiles(String key) {
        File file = getCacheFile(key);
        // An absent key gives "" just like an empty stored value, so callers cannot tell the two
        // apart.
        if (!file.exists()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // readTextFile closes the stream itself, so the close in finally is a second close,
            // which does nothing on a FileInputStream.
            String value = ReadTextFile.readTextFile(in);
            return value == null ? "" : value;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Close errors are dropped; the write has already been flushed, or the read finished, by then.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
