/*
 * Builds request URLs from the configured base address: getActionUrl appends an endpoint path, and
 * the two getParamActionUrl overloads also append key-sorted, URL-encoded parameters. getRandomUrl
 * ignores urlType, so every URL shares AppConfig's base address.
 */
package com.dorvonor.shop.http;

import android.text.TextUtils;

import com.dorvonor.shop.config.AppConfig;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * HTTP接口地址合集,其中包括获取HTTP地址与get HTTP请求参数
 */

public class HttpUrlUtils {

    public static String getActionUrl(int urlType,String MethodName) {
        String url = getRandomUrl(urlType);
        // An empty configured base gives an empty string rather than a bare path.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url + MethodName;
    }

    public static String getParamActionUrl(int urlType, String MethodName, Map<String, Object> paramMap) {
        String url;
        url = getActionUrl(urlType,MethodName);
        String param = "";
        if (paramMap != null) {
            TreeMap<String, Object> treeMap = new TreeMap<>(paramMap);

            for (String key : (Set<String>) treeMap.keySet()) {
                try {
                    String value;
                    value = URLEncoder.encode(String.valueOf(treeMap.get(key)), "utf-8").replaceAll("\\+", "%20");
                    // Every pair, the first included, is prefixed with DIVISION and no '?' is
                    // added, giving base + "&a=1&b=2"; a value that fails to encode is dropped.
                    param += DIVISION + key + "=" + value;
                } catch (Exception ignored) {

                }
            }
            if(TextUtils.isEmpty(url)){
                return "";
            }
        }
        System.out.println("http url = " + url + param);
        return url + param;
    }

    public static String getParamActionUrl(String baseUrl, Map<String, Object> paramMap) {
        String url = baseUrl;
        String param = "";
        if (paramMap != null) {
            TreeMap<String, Object> treeMap = new TreeMap<>(paramMap);
            boolean fistItem = true;

            for (String key : (Set<String>) treeMap.keySet()) {
                // Uses the default-charset encode overload; both overloads rewrite '+' from
                // encoded spaces to %20.
                String value = URLEncoder.encode(String.valueOf(treeMap.get(key))).replaceAll("\\+", "%20");
                param += (fistItem ? "" : DIVISION) + key + "=" + value;
                fistItem = false;

            }
        }
        // '?' is appended even for a null or empty map, giving base + "?"; {page=2, page_size=10}
        // gives base + "?page=2&page_size=10".
        return url + "?" + param;
    }

    public static Map<String, Object> getParamsMap() {
        Map<String, Object> paramMap = new HashMap<>();
        return paramMap;
    }

    /**
     * 获取 URL 地址
     */
    public static String getRandomUrl(int urlType) {
        return AppConfig.getConfigUrl();
    }

    public static boolean isHttp(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        // Also true for https addresses, since only the prefix is checked.
        return urlString.startsWith("http");
    }

    public static String DIVISION = "&";

}
