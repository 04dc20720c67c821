/*
 * Static helpers built around the session key in AppConfig. isLogin tests whether it is non-empty,
 * login and refresToken store a new key and the token time, and logout clears both with the
 * account. Each HTTP callback ends by calling its listener, so a caller hears once per request
 * whether it succeeded, failed or lost the network.
 */
package com.dorvonor.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.LoginData;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The login state. Logged in means a stored session key (AppConfig.SESSION_KEY, sent as the
 * Bearer token); the account itself is AppConfig's login account, and "lastRefresTokenTime" is
 * when the token was last issued (LauncherActivity logs out after 7 days without a refresh).
 */
public class UserHelper {
    /**
     * The key under which the token time is stored in milliseconds, written by login and
     * refresToken and cleared by logout.
     */
    public static final String LAST_REFRES_TOKEN_TIME = "lastRefresTokenTime";

    public interface OnLoginListener {
        void onLogin(UserInfo info);

        void onFail(String msg);
    }

    public interface OnRefresTokenListener {
        void onRefres(int errcode);
    }

    /**
     * When not logged in and openLogin is true, LoginActivity is opened.
     */
    public static boolean isLogin(Context context, boolean openLogin) {
        if (!TextUtils.isEmpty(AppConfig.getSessionKey())) {
            return true;
        }
        if (openLogin && context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, or Android refuses
            // to start the activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * Logs in with the phone number and SMS code. On success the token, the account and the
     * token time are stored, LoginEventMessage(true) is posted, then onLogin; otherwise onFail
     * with the server's message.
     */
    public static void login(String phone, String code, final OnLoginListener listener) {
        UserHttpManager.getInstance().login(phone, code, new AbstractHttpRepsonse<LoginData>() {
            @Override
            public void onSucces(LoginData data, boolean isCache) {
                if (data == null) {
                    // An empty reply fails with an empty message.
                    listener.onFail("");
                    return;
                }
                if (data.getErrcode() != 0 || data.data == null) {
                    listener.onFail(data.getErrmsg());
                    return;
                }
                UserInfo info = data.data;
                // The token first: UserInfo.tojson (inside setLoginAccount) blanks access_token.
                AppConfig.setSessionKey(info.access_token);
                AppConfig.setLoginAccount(info);
                // The time is stamped only after the token and account are saved.
                AppConfig.setLongByKey(LAST_REFRES_TOKEN_TIME, System.currentTimeMillis());
                // Posted before onLogin, so subscribers see the login before the caller continues.
                EventBus.getDefault().post(new LoginEventMessage(true));
                listener.onLogin(info);
            }

            @Override
            public void onNetDisconnect() {
                // BaseHttpManage has already shown the network message.
                listener.onFail("");
            }

            @Override
            public void onError(String result) {
                // The base handling runs first, and then the raw result is passed as the failure
                // message.
                super.onError(result);
                listener.onFail(result);
            }
        });
    }

    /**
     * Gets a new token for the stored one. On errcode 0 the new token and the token time are
     * stored. The listener always gets the errcode (-1 when no reply came).
     */
    public static void refresToken(final OnRefresTokenListener listener) {
        UserHttpManager.getInstance().refresToken(new AbstractHttpRepsonse<LoginData>() {
            @Override
            public void onSucces(LoginData data, boolean isCache) {
                // A missing reply counts as errcode -1, the same code used when nothing came back
                // at all.
                int errcode = data == null ? -1 : data.getErrcode();
                // An errcode of 0 with an empty token is still reported as 0, but the stored token
                // and time stay unchanged.
                if (errcode == 0 && data.data != null && !TextUtils.isEmpty(data.data.access_token)) {
                    AppConfig.setSessionKey(data.data.access_token);
                    AppConfig.setLongByKey(LAST_REFRES_TOKEN_TIME, System.currentTimeMillis());
                }
                // The listener is optional, so each callback checks it.
                if (listener != null) {
                    listener.onRefres(errcode);
                }
            }

            @Override
            public void onNetDisconnect() {
                if (listener != null) {
                    listener.onRefres(-1);
                }
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                if (listener != null) {
                    listener.onRefres(-1);
                }
            }
        });
    }

    /**
     * Forgets the token, the account and the token time on this device.
     */
    public static void logout() {
        // An empty key is what isLogin reads as logged out.
        AppConfig.setSessionKey("");
        AppConfig.cleanKey(AppConfig.USER_INFO);
        AppConfig.cleanKey(LAST_REFRES_TOKEN_TIME);
    }
}
