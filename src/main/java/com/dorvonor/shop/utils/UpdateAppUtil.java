/*
 * Answers update-related questions by querying the system package and activity services. It can
 * check whether a package is installed, whether a service class is running, whether an APK file
 * carries an expected version code, and whether a supplied version code is newer than the running
 * app's. Each static check queries the system again and keeps no state, so they can be called in
 * any order. The version checks compare integer version codes rather than version names.
 */
package com.dorvonor.shop.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UpdateAppUtil {
    private static final String DESC_URL = "http://update.example/up.txt";
    private UpdateDescListener mUpdateDescListener;

    public interface UpdateDescListener {
        void getDescSucceed(HashMap<String, Object> dataMap);
    }

    /**
     * 检查APP是否安装
     *
     * @param context     上下文
     * @param packageName 包名
     * @return boolean
     */
    public static boolean checkAppExist(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Flag 0 requests basic package info only. The list is searched linearly for an exact
        // package-name match.
        List<PackageInfo> infoList = manager.getInstalledPackages(0);
        for (PackageInfo info : infoList) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测服务是否启动
     * @param context 上下文
     * @param className 类名
     * @return boolean
     */
    public static boolean isServiceRunning(Context context,
                                            String className) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 30 running services are returned, so a matching service beyond that limit is
        // reported as not running.
        List<ActivityManager.RunningServiceInfo> myList = am
                .getRunningServices(30);
        if (myList.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo mList : myList) {
            String mName = mList.service.getClassName();
            // Compares the fully qualified class name exactly, so a simple class name never
            // matches.
            if (mName.equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * APK是否存在
     *
     * @param context    上下文
     * @param targetPath 安装包路径
     * @return boolean
     */
    public static boolean hasApkExist(Context context, String targetPath, int versionCode) {
        File file = new File(targetPath);
        if (file.exists()) {
            PackageManager manager = context.getPackageManager();
            // Reads the archive's manifest without installing it; null means the file could not be
            // parsed as a package.
            PackageInfo info = manager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            // Exact equality: an APK whose version code is higher or lower than expected counts as
            // absent.
            if (info != null && info.versionCode == versionCode) {
                return true;
            }
        }
        return false;
    }


    /**
     * 检查应用是否需要更新
     *
     * @param context     context
     * @param newVersionCode 新的版本
     * @return boolean
     * @throws PackageManager.NameNotFoundException
     */
    public static boolean isNeedUpdate(Context context, int newVersionCode)
            throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        // Strictly greater, so an equal version code means no update is needed.
        return newVersionCode > info.versionCode;
    }
}
