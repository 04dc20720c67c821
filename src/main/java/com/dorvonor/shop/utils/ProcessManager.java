/*
 * Finds the name of the current process by matching its pid against ActivityManager's
 * running-process list, returning an empty string when nothing matches. Callers can compare the
 * result with the two constants, where the push process name is the UI name plus :pushcore.
 */
package com.dorvonor.shop.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 进程管理类
 * 主要是为了判断当前的进程是否为app的uiprocess，还是ServiceProcess
 */
public class ProcessManager {
    public static final String UI_PROCESS_NAME = "com.taogg.speed";
    public static final String CLOUD_PUSH_PEOCESS_NAME = UI_PROCESS_NAME + ":pushcore";
 
    /**
     * 获取当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }
}
