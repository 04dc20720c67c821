/*
 * Holds app-wide settings as static state. initConfig opens the private preferences file
 * DATA_NAME, keeps the context and reads the installed versionName. Every typed get/set helper
 * except getLongByKey calls initConfig again with that kept context, so initConfig must first run
 * once with a real context. Dynamic config and two category lists are cached in static fields and,
 * when null, rebuilt by parsing strings from that file through BaseHttpManage.pareData. Search
 * lists and the push flag live in CONFIG_FILE through SharedPreferenceManager, as Gson JSON.
 */
package com.dorvonor.shop.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.entity.ConfigData;
import com.dorvonor.shop.entity.DynamicConfig;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.http.BaseHttpManage;
import com.dorvonor.shop.manager.SharedPreferenceManager;
import com.dorvonor.shop.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {


    /**
     * 请求头键
     */
    public static final String HEAD_KEY = "user-param";
    public static final String HEAD_DEVICE = "X_DEVICE";

    /**
     * Two separate flags: isDebug() returns debug, while getUserParams reads isDebug; both are
     * false, so the channel lookup there is always attempted.
     */
    private static final boolean debug = false;
    private static final boolean isDebug = false;

    /**
     * Replaced by the installed versionName in initConfig; getConfigKey appends it, so the key in
     * use depends on whether initConfig has run.
     */
    public static String version = "1.0.0";


    /**
     * Set by initConfig and passed back into it by the helpers; it is null until the first
     * initConfig call, so the helpers need that call to have happened.
     */
    private static Context configContext;

    public static String getApiBaseUrl() {
        // The system property "api.base.url" points the app at another server (the API stand-in).
        return System.getProperty("api.base.url", "https://api.example");
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void initConfig(Context context) {
        appConfig = context.getSharedPreferences(DATA_NAME, Context.MODE_MULTI_PROCESS
                | Context.MODE_PRIVATE);
        // Recreated on every initConfig call, so each setter works on a fresh editor and commits
        // at once.
        appConfigEditor = appConfig.edit();

        configContext = context;
        PackageManager mPackageManager = context.getPackageManager();
        try {
            PackageInfo p = mPackageManager.getPackageInfo(context.getPackageName(), 0);
            version = p.versionName;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static String getConfigKey() {
        // Example: versionName 2.2.2 gives "ConfigKey2.2.2", so a config stored under another app
        // version is not read back.
        return "ConfigKey" + version;
    }

    public static DynamicConfig getDynamicConfig() {
        // Lazy load: only with nothing cached does it read the stored string (empty if absent) and
        // parse it; any exception is logged and null returned, and a null result leaves the cache
        // empty so the next call tries again.
        if (appDynamicConfig == null) {
            try {
                String key = getConfigKey();
                String data = getStringByKey(key);

                ConfigData configData = BaseHttpManage.pareData(getConfigUrl(),
                        data, ConfigData.class);

                setDynamicConfig(configData.d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appDynamicConfig;
    }

    public static void setDynamicConfig(DynamicConfig config) {
        appDynamicConfig = config;
    }

    public static void setCateListData(List<CateInfo> CateList) {
        cateListData = CateList;
    }

    public static List<CateInfo> getCateListData() {
        // Same lazy pattern as getDynamicConfig but with no try/catch, so a parsing exception
        // reaches the caller; cateListKey serves as both the storage key and the first pareData
        // argument.
        if (cateListData == null) {
            String key = cateListKey;
            String data = getStringByKey(key);

            CateListData configData = BaseHttpManage.pareData(cateListKey,
                    data, CateListData.class);
            setCateListData(configData.data);
        }
        return cateListData;
    }

    public static void setMarkCateListData(List<CateInfo> CateList) {
        markCateListData = CateList;
    }

    public static List<CateInfo> getMarkCateListData() {
        // Same as getCateListData, using markCateListKey for both the stored entry and the parse
        // call.
        if (markCateListData == null) {
            String key = markCateListKey;
            String data = getStringByKey(key);

            CateListData configData = BaseHttpManage.pareData(markCateListKey,
                    data, CateListData.class);
            setMarkCateListData(configData.data);
        }
        return markCateListData;
    }

    public static List<String> getSearchRecord() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        String val = preferenceManager.getString(Constants.PreferenceKey.KEY_SEARCH_RECORD);
        // A missing or empty value yields a new empty list rather than being parsed.
        if (AppUtils.isEmpty(val)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        return gson.fromJson(val, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Overwrites the whole stored list with its JSON form; nothing is merged with the earlier
     * value.
     */
    public static void saveSearchRecord(List<String> list) {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        Gson gson = new Gson();
        preferenceManager.put(Constants.PreferenceKey.KEY_SEARCH_RECORD, gson.toJson(list));
    }

    /**
     * Same storage scheme as getSearchRecord, under KEY_SEARCH_SHOP.
     */
    public static List<String> getSearchShop() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        String val = preferenceManager.getString(Constants.PreferenceKey.KEY_SEARCH_SHOP);
        if (AppUtils.isEmpty(val)) {
            return new ArrayList<>();
        }

        Gson gson = new Gson();
        return gson.fromJson(val, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void saveSearchShop(List<String> list) {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        Gson gson = new Gson();
        preferenceManager.put(Constants.PreferenceKey.KEY_SEARCH_SHOP, gson.toJson(list));
    }

    public static void setEnablePush(boolean isEna) {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        preferenceManager.put(Constants.PreferenceKey.KEY_ENABLE_PUSH, isEna);
    }

    public static boolean isEnablePush() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.newInstance(CONFIG_FILE);
        // Push counts as enabled while the key has never been written.
        return preferenceManager.getBoolean(Constants.PreferenceKey.KEY_ENABLE_PUSH, true);
    }

    /**
     * Filled by setDynamicConfig or by the lazy read in getDynamicConfig.
     */
    private static DynamicConfig appDynamicConfig;

    private static SharedPreferences appConfig;

    private static SharedPreferences.Editor appConfigEditor;

    public static final String CONFIG_FILE = "app_config";
    public static final String DATA_NAME = "rrdsData";
    public static final String SESSION_KEY = "session_key";
    public static final String USER_INFO = "userInfo";
    public static final String DEVICE_ID = "device_id";

    /**
     * Caches for the two category lists; null means not loaded and makes the getter read from
     * preferences.
     */
    private static List<CateInfo> cateListData;

    /**
     * Public and non-final, so changing it changes which stored entry getCateListData reads.
     */
    public static String cateListKey = "cateList";

    private static List<CateInfo> markCateListData;

    public static String markCateListKey = "markCateList";

    /**
     * Returns the same value as getApiBaseUrl; getDynamicConfig passes it to pareData.
     */
    public static String getConfigUrl() {
        return getApiBaseUrl();
    }

    public static String getUserParams() {
        String channels = "";
        if (!isDebug) {
            ApplicationInfo appInfo;
            try {
                appInfo = configContext.getPackageManager()
                        .getApplicationInfo(configContext.getPackageName(), PackageManager.GET_META_DATA);
                // Any exception here, such as absent meta-data, is swallowed and channels stays
                // empty.
                channels = "," + appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (Exception le) {
            }
        }

        // Comma-joined: MAC m1, session s1 and channel c1 give "1,2.2.2,m1,s1,c1"; with no channel
        // the last field and its comma are left out. The version part is the literal 2.2.2, not
        // the version field.
        String ret = "1,"
                + "2" + "." + "2" + "." + "2"
                + "," + AppUtils.getMacAddress()
                + "," + getSessionKey()
                + channels;
        return ret;
    }

    public static void showMsg(Object msg) {
        showMsg(msg, Toast.LENGTH_SHORT);
    }

    private static Toast mToast;

    public static void showMsg(Object msg, int duration) {
        // Null and empty-string messages are ignored; the equals check only matches an object
        // equal to "".
        if (msg == null) {
            return;
        }
        if (msg.equals("")) {
            return;
        }
        // Cancelling the previous toast makes rapid calls replace the message instead of queuing
        // behind it.
        if (null != mToast) {
            mToast.cancel();
        }
        // Built from EbsApplication.getInstance() rather than a caller context, so callers need no
        // context of their own.
        mToast = Toast.makeText(EbsApplication.getInstance(), String.valueOf(msg), duration);
        mToast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CLIP_HORIZONTAL, 0, 0);
        mToast.show();
    }

    public static void setBooleanByKey(String key, boolean bool) {
        AppConfig.initConfig(configContext);
        // commit() writes synchronously before the setter returns.
        appConfigEditor.putBoolean(key, bool).commit();
    }

    public static boolean getBooleanByKey(String key) {
        AppConfig.initConfig(configContext);
        return appConfig.getBoolean(key, false);
    }

    public static boolean getBooleanByKey(String key, boolean b) {
        AppConfig.initConfig(configContext);
        return appConfig.getBoolean(key, b);
    }

    public static void setStringByKey(String key, String str) {
        AppConfig.initConfig(configContext);
        appConfigEditor.putString(key, str).commit();
    }

    public static String getStringByKey(String key) {
        AppConfig.initConfig(configContext);
        // Absent keys read as an empty string.
        return appConfig.getString(key, "");
    }

    public static void setIntByKey(String key, int number) {
        AppConfig.initConfig(configContext);
        appConfigEditor.putInt(key, number).commit();
    }

    public static int getIntByKey(String key) {
        AppConfig.initConfig(configContext);
        return appConfig.getInt(key, 0);
    }

    public static int getIntByKey(String key, int defValue) {
        AppConfig.initConfig(configContext);
        return appConfig.getInt(key, defValue);
    }

    public static void setFloatByKey(String key, float number) {
        AppConfig.initConfig(configContext);
        appConfigEditor.putFloat(key, number).commit();
    }

    public static float getFloatByKey(String key) {
        AppConfig.initConfig(configContext);
        return appConfig.getFloat(key, 0f);
    }

    public static void setLongByKey(String key, long number) {
        AppConfig.initConfig(configContext);
        appConfigEditor.putLong(key, number).commit();
    }

    public static long getLongByKey(String key) {
        // Unlike the other helpers it reads appConfig without calling initConfig, so an earlier
        // call must already have set it.
        return appConfig.getLong(key, 0);
    }

    public static void cleanKey(String key) {
        AppConfig.initConfig(configContext);
        appConfigEditor.remove(key).commit();
    }

    public static UserInfo getLoginAccount() {
        // Falls back to an empty UserInfo when parsing returns null, so callers get an object.
        UserInfo userinfo = UserInfo.toUserinfo(getStringByKey(USER_INFO));
        if (userinfo == null) {
            userinfo = new UserInfo();
        }
        return userinfo;
    }

    public static void setLoginAccount(UserInfo data) {
        String result = "";
        result = UserInfo.tojson(data);
        setStringByKey(USER_INFO, result);

    }

    public static int getUserId() {
        UserInfo userInfo = getLoginAccount();
        if (userInfo == null) {
            return 0;
        }
        return userInfo.getId();
    }


    public static String getSessionKey() {
        String sessionKey = getStringByKey(SESSION_KEY);
        if (TextUtils.isEmpty(sessionKey)) {
            return "";
        }
        return sessionKey;
    }

    public static void setSessionKey(String sessionKey) {

        // Null or empty is stored as "", which is what getSessionKey returns when nothing is
        // stored.
        if (TextUtils.isEmpty(sessionKey)) {
            sessionKey = "";
        }
        setStringByKey(SESSION_KEY, sessionKey);
    }


}
