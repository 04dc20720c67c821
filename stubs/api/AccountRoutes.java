package api;

import api.ApiServer.ApiError;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API stand-in: the routes of the start and of login (SMS code, login, token refresh,
 * logout) and the platform's goods categories. An account is made at its first login, with a new,
 * unpaid shop.
 */
class AccountRoutes {

    static void register(ApiServer api) {
        api.openRoute("/shop/shop/sendsms", req -> {
            String mobile = req.required("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(1, "手机号格式不正确");
            }
            api.newSmsCode(mobile);
            return "验证码已发送";
        });
        api.openRoute("/shop/shop/login", req -> {
            String mobile = req.required("mobile");
            String code = api.smsCodes.get(mobile);
            if (code == null || !code.equals(req.param("sms_str"))) {
                throw new ApiError(1, "验证码错误");
            }
            api.smsCodes.remove(mobile);
            List<Map<String, Object>> found = api.where("account", "mobile", mobile);
            Map<String, Object> account;
            if (found.isEmpty()) {
                Map<String, Object> shop = new LinkedHashMap<>();
                shop.put("shop_name", "店铺" + mobile.substring(7));
                shop.put("paid", 0);
                shop.put("version", 1);
                api.insert("shop", shop);
                account = new LinkedHashMap<>();
                account.put("mobile", mobile);
                account.put("shop_id", shop.get("id"));
                api.insert("account", account);
            } else {
                account = found.get(0);
            }
            account.put("device_no", req.param("device_no"));
            return userInfo(api, account, api.newToken(account));
        });
        api.openRoute("/shop/shop/createtoken", req -> {
            if (req.account == null) {
                throw new ApiError(ApiServer.ERR_LOGIN, "登录已失效");
            }
            return userInfo(api, req.account, api.newToken(req.account));
        });
        api.openRoute("/shop/shop/logout", req -> {
            api.sessions.values().removeIf(id -> req.account != null && ApiServer.same(id, req.account.get("id")));
            return null;
        });
        api.openRoute("/comm/goods/catlist", req -> api.table("category"));
    }

    /** The account as the app's UserInfo: its own fields, its shop's, its merchant id (the account's) and the new access token. */
    static Map<String, Object> userInfo(ApiServer api, Map<String, Object> account, String token) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> shop = api.find("shop", account.get("shop_id"));
        if (shop != null) {
            info.putAll(shop);
            info.remove("paid");
        }
        info.putAll(account);
        info.put("merchant_id", account.get("id"));
        info.put("access_token", token);
        return info;
    }
}
