/*
 * Measures a path on disk by summing file lengths recursively, then converts the byte count into
 * the unit given by an int code, rounded half-up to two decimals.
 */
package com.dorvonor.shop.file;

import java.io.File;
import java.math.BigDecimal;

/**
 * Sizes of files and folders.
 */
public class FileSizeUtil {
    private static final int SIZETYPE_B = 1;
    private static final int SIZETYPE_KB = 2;
    private static final int SIZETYPE_MB = 3;
    private static final int SIZETYPE_GB = 4;

    /**
     * Size of the file, or of everything in the folder, at path: sizeType 1 in bytes, 2 in KB,
     * 3 in MB, 4 in GB, rounded to two decimals. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        long size = getFileSize(new File(path));
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = size / 1024d;
                break;
            case SIZETYPE_MB:
                value = size / (1024d * 1024d);
                break;
            case SIZETYPE_GB:
                value = size / (1024d * 1024d * 1024d);
                break;
            case SIZETYPE_B:
            // An unknown code falls back to bytes.
            default:
                value = size;
                break;
        }
        // 1536 bytes in KB gives 1.5, kept as 1.50; 1000 bytes in KB gives 0.9765625, rounded to
        // 0.98.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Bytes of the file; for a folder the sum of everything in it; 0 when missing.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles is null when the folder cannot be read, and such a folder counts as 0 bytes.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
