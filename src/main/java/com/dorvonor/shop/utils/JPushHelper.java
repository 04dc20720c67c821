/*
 * Starts the JPush SDK and stores its registration ID in AppConfig under device_id. init must run
 * before getDevicesId, because it sets the static context that getDevicesId falls back to when the
 * stored ID is empty.
 */
package com.dorvonor.shop.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.dorvonor.shop.config.AppConfig;

public class JPushHelper {
    private static final String TAG = "JPushHelper";
    public static Context context;

    //单例模式
    private static JPushHelper instance = new JPushHelper();

    public static void init(Application application){
        getInstance().initJpush(application);
    }


    public static JPushHelper getInstance() {
        return instance;
    }


    private void initJpush(Context context) {
        JPushHelper.context = context;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        AppConfig.setStringByKey("device_id",JPushInterface.getRegistrationID(context));
    }

    public static String getDevicesId() {
        String deviceId=AppConfig.getStringByKey("device_id");
        if(TextUtils.isEmpty(deviceId))
            deviceId=JPushInterface.getRegistrationID(context);
        return deviceId;
    }

}
