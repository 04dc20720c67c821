/*
 * Static helpers used across the app, covering screen and unit measurement, keyboard and settings
 * intents, permission checks, styled text made of SpannableString spans, formatting of prices,
 * weights and file sizes, hashing, and device identifiers. Most methods stand alone and keep no
 * state, and several reach the application context through EbsApplication.getInstance() instead of
 * taking a Context. The only shared state is DEVICE_MAC, which getMacAddress fills and later
 * returns, and which getIMEI uses as its fallback. The span builders route through two private
 * addSpan overloads. The cent-based price formatters share one split of an int amount into yuan,
 * jiao and fen digits.
 */
package com.dorvonor.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.ReadTextFile;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 综合工具
 */

public class AppUtils {

    /**
     * Cached device identifier, filled by getMacAddress with either the CRC32 decimal string of an
     * address or, after a SocketException, the raw ANDROID_ID. It stays null until that first
     * successful call and is not synchronized, so concurrent first calls may each compute and
     * assign it.
     */
    private static String DEVICE_MAC;

    /**
     * 根据格式获取上传文件在服务器端的路径
     *
     * @param format 配置文件中的路径格式
     * @return
     */
    public static String getUploadMediaServerDir (final String format) {
        // Adds a slash only when one is missing, then appends today's date folder, so "upload/img"
        // and "upload/img/" both become "upload/img/" followed by the yyyyMMdd folder and a slash.
        String dir = format.endsWith("/") ? format : format + "/";
        dir = dir + TimeUtils.formatDate(new Date(), "yyyyMMdd/");
        return dir;
    }

    public static int getCurTimeBySystem() {
        // Dividing milliseconds by 1000 drops the sub-second part, giving whole Unix seconds cast
        // to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 获取屏幕宽度
     * @param activity
     * @return
     */
    public static int getScreenWidth(Activity activity) {
        // Metrics come from the window's default display, so the width follows the current
        // orientation.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        return dm.widthPixels;
    }

    public static boolean isMainThread() {
        // A thread is the main thread exactly when it is the thread owned by the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static String replaceAll(String orig, String regex, String replace) {
        return orig.replaceAll(regex, replace);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        return dm.heightPixels;
    }

    public static String getResourceNameById(int id) {
        // Resolves through the application's resources, so the id must belong to this app or the
        // framework; an unknown id makes Resources throw NotFoundException.
        Resources resources = EbsApplication.getInstance().getResources();
        return resources.getResourceEntryName(id);
    }

    public static List<String[]> chineseToPinyin(String chinese) {
        return null;
    }

    public static boolean isAppInstalled(String appPackageName) {
        Context context = EbsApplication.getInstance();
        PackageManager pm = context.getPackageManager();

        boolean installed = false;
        try {
            // Only the NameNotFoundException from getPackageInfo signals absence; the returned
            // info itself is discarded.
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public static String formateBankCarkNum(String numString) {
        if (isEmpty(numString)) {
            return numString;
        }

        char[] chars = numString.toCharArray();

        int i = 0;
        StringBuilder builder = new StringBuilder();

        // Appends a space after every full group of four characters, so "12345678" becomes "1234
        // 5678 " with a trailing space, while "123456" becomes "1234 56".
        for (char aChar : chars) {
            builder.append(aChar);

            i++;
            if (i == 4) {
                builder.append(" ");
                i = 0;
            }
        }

        return builder.toString();
    }

    public static Bitmap loadBitmapFromViewToBitmap(View v, int width, int height) {
        if (v == null) {
            return null;
        }

        // RGB_565 has no alpha channel, so transparent parts of the view render opaque; the scale
        // maps the view's own size onto the requested size, e.g. a 200x100 view drawn into 400x200
        // gets factors 2 and 2.
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        c.save();
        // Scale the Drawing Cache to fit the newly-sized view
        float scaleWidth = ((float) width) / v.getWidth();
        float scaleHeight = ((float) height) / v.getHeight();
        c.scale(scaleWidth, scaleHeight);
        // Translate the Drawing Cache to align with top left edge of the view
        c.translate(-v.getScrollX(), -v.getScrollY());

        // Draw marker View into the same canvas used to draw ImageView to
        v.draw(c);
        // Restoring pops the scale and translate saved by c.save(), leaving the canvas unchanged
        // once the bitmap is returned.
        c.restore();

        return screenshot;
    }

    public static boolean isUrl(String url) {
        // Either check accepting is enough, so a scheme-less host like "example.com" passes
        // through the WEB_URL pattern even though URLUtil alone would reject it.
        return Patterns.WEB_URL.matcher(url).matches() || URLUtil.isValidUrl(url);
    }

    public static void gotoLocationSetting(Activity activity, int requestCode) {
        // The settings screen's result comes back through the activity's onActivityResult with the
        // same requestCode.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void gotoLocationSetting(Fragment fragment, int requestCode) {
        // Started from the fragment, so the result is delivered to the fragment's onActivityResult
        // and not only to its host activity.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 显示键盘
     * @param ctx
     * @param v
     */
    public static void showInputMethod(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 request a plain show with no implicit or forced mode; the view should be focused
        // and attached for the request to take effect.
        imm.showSoftInput(v, 0);
    }

    /**
     * 隐藏键盘
     * @param ctx
     * @param v
     */
    public static void hideInputMethod(Context ctx, View v) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // find the keyboard.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 时间格式转换 eax 23:59:59
     * @return
     */
    public static int[] strTime2HHMMSS(String  order) {
        if (isEmpty(order)) {
            return null;
        }
        // Splits on colons into hour, minute and second slots; an empty or null input returns
        // null, and any other input returns an int[3].
        String[] timeArray = order.split(":");
        int times [] = new int[3];
        try {
            for (int i = 0; i < times.length; i ++) {
                // Parsing stops at the first failure and later slots keep 0: "12:30" has no third
                // element, so the index exception is caught and the result is [12, 30, 0].
                times[i] = Integer.valueOf(timeArray[i]);
            }

        } catch (Exception e) {
            // 解析失败时保留已解析的部分
        }
        return times;
    }

    public static SpannableString makeDiscountTitleText(String discountText) {
        if (isEmpty(discountText)) {
            return new SpannableString("");
        }

        // Reluctant #...# markers are matched and the marked text is collected with its hashes
        // stripped, e.g. "Save #10# on #2#" becomes "Save 10 on 2" with the texts ["10", "2"].
        Pattern p = Pattern.compile("#(.+?)#");
        Matcher m = p.matcher(discountText);

        List<String> bracketTexts = new ArrayList<>();
        StringBuilder builder = new StringBuilder(discountText);

        while (m.find()) {
            String k = m.group(1);
            String r = m.group(0);
            // Positions are searched in the builder instead of taken from m.start(), because each
            // earlier replacement shortened the builder by two characters; earlier markers are
            // already removed, so the first hit is the current marker.
            int pos = builder.indexOf(r);

            builder.replace(pos, pos + r.length(), k);

            bracketTexts.add(k);
        }

        // Each collected text is paired with an accent-colour foreground span, and the pairs keep
        // their order of appearance, which makeTextStyleSpannableString relies on.
        List<Pair<String, Object>> texts = new ArrayList<>(bracketTexts.size());
        for (int i = 0; i < bracketTexts.size(); i ++) {
            texts.add(
                    Pair.create(
                            bracketTexts.get(i)
                            , new ForegroundColorSpan(
                                    ContextCompat.getColor(
                                            EbsApplication.getInstance()
                                            , R.color.colorAccent
                                    ))));
        }

        return makeTextStyleSpannableString(builder.toString(), texts);
    }

    public static SpannableString makeGoodsPriceSpannableString(String price, int textSize) {
        // Enlarges everything after the first character (the currency sign), with the size taken
        // in dp because the span's second argument is true; price must be non-empty, or
        // substring(1) throws.
        return makeTextStyleSpannableString(
                price
                , Collections.singletonList(
                        Pair.create(
                                price.substring(1)
                                , new AbsoluteSizeSpan(textSize, true)
                        )
                )
        );
    }

    public static SpannableString makeGoodsPriceSpannableString(String price) {
        // Same as the overload above, with the size fixed at 18dp.
        return makeTextStyleSpannableString(price
                , Collections.singletonList(
                        Pair.create(
                                price.substring(1)
                                , new AbsoluteSizeSpan(18, true))));
    }

    public static SpannableString makePresaleText(String prefix, int textSize) {
        // Styles everything after the first three characters, so prefix must be at least three
        // characters long or substring(3) throws.
        return makeTextStyleSpannableString(
                prefix
                , Collections.singletonList(
                        Pair.create(
                                prefix.substring(3)
                                , new AbsoluteSizeSpan(textSize, true)
                        )
                )
        );
    }

    /**
     * Returns true if the string is null or 0-length.
     *
     * @param str the string to be examined
     * @return true if str is null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }

    public static void requestPermissions(final Fragment fragment, final int requestCode, final String... permissions) {
        // Requests through the fragment itself, so the result is delivered to the fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void requestPermissions(final Activity activity, final int requestCode, final String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean checkSelfPermission(final String permission) {
        // PermissionChecker also considers the app-op state, not only the manifest grant that
        // ActivityCompat.checkSelfPermission reports in checkSelfPermissions below.
        return PermissionChecker.checkSelfPermission(EbsApplication.getInstance(), permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    public static Pair<List<String>, List<String>> checkSelfPermissions(final List<String> permissions) {
        List<String> deniedPermission = new ArrayList<>();
        List<String> grantedPermission = new ArrayList<>();

        if (permissions != null && permissions.size() > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(EbsApplication.getInstance(), permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(permission);
                } else {
                    deniedPermission.add(permission);
                }
            }
        }

        // The pair's first list holds the denied permissions and its second the granted ones; a
        // null or empty input yields two empty lists.
        return Pair.create(deniedPermission, grantedPermission);
    }

    public static String sha1(String msg, String AccessKeyIdSecret) {
        String secret = "";
        try {
            // Computes an HMAC-SHA1 keyed by the second argument over the UTF-8 message, not a
            // plain SHA-1 digest, and returns it Base64-encoded.
            SecretKeySpec signingKey = new SecretKeySpec(
                    AccessKeyIdSecret.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(msg.getBytes("UTF-8"));
            // Base64.DEFAULT appends a trailing newline to the output; any exception leaves the
            // result as "".
            secret = Base64.encodeToString(rawHmac, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return secret;
    }

    public static boolean callPhone(Context context, String phoneNum) {
        if (isEmpty(phoneNum)) {
            return false;
        }

        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does not
        // place the call; the resolveActivity check returns false instead of letting startActivity
        // throw when no app handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 检测当前是否有网络链接
     * @return
     */
    public static boolean isNetworkConnectivity() {
        Context context = EbsApplication.getInstance();
        boolean isConnectivity = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return isConnectivity;

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isAvailable is checked rather than isConnected, so a network that is available but still
        // connecting already counts as connectivity.
        if (networkInfo != null && networkInfo.isAvailable()) {
            isConnectivity = true;
        }

        return isConnectivity;
    }

    public static String formateGoodsWeight(int weightG) {
        // Whole kilograms print as integers, so 2000 gives "2kg", and other values get two
        // decimals, so 1500 gives "1.50kg"; the decimal separator follows the default locale.
        return weightG % 1000 == 0 ? weightG / 1000 + "kg"
                : String.format(Locale.getDefault(), "%.02fkg"
                        , (float) weightG / 1000);
    }

    public static SpannableString makeTextStyleSpannableString(final String orig, final List<Pair<String, Object>> pairs) {
        SpannableString result = new SpannableString(orig);
        if (pairs == null || pairs.size() == 0) {
            return result;
        }

        // The search start moves past each placed text, so pairs must be listed in the order their
        // texts appear: in "Save 10 on 2", "10" is found at 5, the offset becomes 7, and "2" is
        // then found at 11.
        int offset = 0;
        for (int i = 0; i < pairs.size(); i ++) {
            Pair<String, Object> pair = pairs.get(i);

            // addSpan returns the match start, or the unchanged offset when there is no match, and
            // the text's length is added in both cases.
            offset = addSpan(offset, result, orig, pair.first, pair.second) + pair.first.length();
        }

        return result;
    }

    public static SpannableString makeForegroundColorSpannableString(final String orig, final String color, final int colorResId, SimpleClickableSpan.OnClickListener listener) {
        SpannableString result = new SpannableString(orig);
        // Only the first occurrence of the given text becomes clickable and coloured; text that is
        // absent leaves the string unstyled.
        addSpan(result, orig, color, colorResId, listener);
        return result;
    }

    public static SpannableString makeForegroundColorSpannableString(final String orig, final Object[] ... params) {
        SpannableString result = new SpannableString(orig);
        if (params == null || params.length <= 0) {
            return result;
        }

        for (Object[] param : params) {
            // Each array must hold a String, an Integer colour resource and a listener in that
            // order; a wrong type throws ClassCastException and a short array throws
            // ArrayIndexOutOfBoundsException.
            addSpan(result, orig, (String) param[0], (Integer) param[1], (SimpleClickableSpan.OnClickListener) param[2]);
        }
        return result;
    }

    private static void addSpan(SpannableString target, String orig, String color, int colorResId, SimpleClickableSpan.OnClickListener listener) {
        if (orig.contains(color)) {
            int index = orig.indexOf(color);
            int length = color.length();

            // INCLUSIVE_INCLUSIVE makes text inserted later at either edge of the range join the
            // span.
            target.setSpan(new SimpleClickableSpan(colorResId, false, listener), index, index + length
                    , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private static int addSpan(int offset, SpannableString target, String orig, String color, Object colorSpan) {
        // Guards the substring below, which would throw once the offset passes the end of the
        // string.
        if (offset >= orig.length()) {
            return offset;
        }

        int index = orig.substring(offset, orig.length()).indexOf(color);

        if (index < 0) {
            return offset;
        }

        // The index was found inside the substring, so the offset is added back to make it
        // absolute in orig.
        index = index + offset;
        int length = color.length();

        target.setSpan(colorSpan, index, index + length
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Returns the start of the match, not its end; the caller adds the text length itself.
        return index;
    }

    /**
     * Returns "" for a null or missing file and for any error while opening, hashing or reading.
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        MessageDigest digest = null;

        FileInputStream in = null;

        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks, so the whole file never has to be held in memory.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        // The hex string is zero-padded to 32 characters, like md5() below.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // The signum 1 makes BigInteger treat the digest as unsigned, so a leading byte of 0x80 or
        // more does not produce a negative hex value.
        return String.format("%032x", bigInt);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name in the "android" package; when it is absent the
        // id is 0 and the height stays 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = 0;
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            statusHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusHeight;
    }

    public static boolean gotoAppMarket(Context context) {
        // The market: scheme points at this app's own store details page; without a store app,
        // AppConfig.showMsg is called and false is returned.
        Uri uri = Uri.parse("market://details?id=com.dorvonor.shop");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        if (intent.resolveActivity(context.getPackageManager()) == null) { // 在市场中找不到
            AppConfig.showMsg("您手机中未安装应用市场");
            return false;
        } else {
            context.startActivity(intent);
            return true;
        }
    }

    public static MotionEvent makeMotionEvent(View target, int action) {
        int[] location = new int[2];
        View view = target;

        // The event is placed one pixel inside the view's top-left corner on screen, with equal
        // down and event times and no meta state; the caller owns the MotionEvent and should
        // recycle it.
        view.getLocationOnScreen(location);
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();

        return MotionEvent.obtain(downTime, eventTime, action, location[0]+1, location[1]+1, 0);
    }

    public static String packMapToJson(Map<String, Object> params) {
        Gson gson = new Gson();
        // Passing Map.class as the declared type makes Gson serialize the map as a JSON object of
        // its entries.
        return gson.toJson(params, Map.class);
    }

    public static String uriEncode(String uriSource) {
        // Null or empty input returns "" instead of delegating to Uri.encode.
        if (isEmpty(uriSource)) {
            return "";
        }

        return Uri.encode(uriSource);
    }

    public static String uriDecode(String uriSource) {
        // Null or empty input returns "" instead of delegating to Uri.decode.
        if (isEmpty(uriSource)) {
            return "";
        }

        return Uri.decode(uriSource);
    }

    public static Point getScreenSize(Activity activity) {
        // Reads the resources' display metrics rather than querying the window's display the way
        // getScreenWidth and getScreenHeight do.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取当前进程名称
     * @param context
     * @return
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        // ActivityManager
        android.app.ActivityManager am = ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // get all Processes
        List<android.app.ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        // Matches this process's pid against the running processes; "" is returned when no entry
        // matches.
        for (android.app.ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // if Process ID = current PID，return the process name
            if (processInfo.pid == pid) {
                processName = processInfo.processName;
                return processName;
            }
        }
        return processName;
    }

    /**
     * 将字符串进行md5加密操作，作为输出字符串
     * @param string
     * @return
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            // The checked exceptions for a missing algorithm or charset are rethrown unchecked, so
            // callers need no try block.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads bytes below 0x10 with a leading zero, so 0x0a becomes "0a" and the result is
            // always 32 hex characters.
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    public static String getIMEI() {
        try {
            TelephonyManager tm = (TelephonyManager) EbsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // A null device id from a present manager is returned as it is; only a missing
                // manager or an exception, such as a SecurityException without phone-state
                // permission, falls back to getMacAddress.
                return tm.getDeviceId();
            }
        } catch (Exception e) {

        }
        return getMacAddress();
    }

    public static String getMacAddress() {
        if (!TextUtils.isEmpty(DEVICE_MAC)) {
            return DEVICE_MAC;
        }

        String address = null;
        try {
            NetworkInterface networkInterface = null;
            // Every interface not named wlan0 resets the variable to null, so after the loop it is
            // non-null only when wlan0 exists.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                networkInterface = en.nextElement();
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    break;
                } else {
                    networkInterface = null;
                }
            }
            if (networkInterface != null) {
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    // An interface without a hardware address returns null without caching, so the
                    // next call tries again.
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is written as two uppercase hex digits plus a colon, and the
                    // trailing colon is removed below, giving the form "AA:BB:CC:DD:EE:FF".
                    sb.append(String.format("%02X:", b));
                }
                sb.deleteCharAt(sb.length() - 1);
                address = sb.toString();
            }
        } catch (SocketException e) {
            // On a SocketException the raw ANDROID_ID is cached and returned without the CRC32
            // applied on the normal path.
            return DEVICE_MAC = getAndroidId(EbsApplication.getInstance());
        }
        // 取不到MAC地址时（如模拟器）改用ANDROID_ID
        if (TextUtils.isEmpty(address)) {
            address = AppUtils.getAndroidId(EbsApplication.getInstance());
        }
        // Both a MAC address and the ANDROID_ID fallback are reduced to their CRC32 decimal string
        // before caching.
        return DEVICE_MAC = crc32(address);
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String crc32(String str) {
        CRC32 crc32 = new CRC32();
        // getBytes uses the platform default charset; getValue is the unsigned 32-bit checksum
        // held in a long, so the string has up to ten digits and never a minus sign.
        crc32.update(str.getBytes());
        return crc32.getValue() + "";
    }

    public static boolean isPhoneNum(String phoneNum) {
        // Matches eleven characters in all, the first being 1 and the third and later ones digits.
        String regex="^(1[0,1,2,3,4,5,6,7,8,9][0-9])\\d{8}$";
        return  Pattern.compile(regex).matcher(phoneNum).matches();
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // applyDimension returns a float and the cast truncates, e.g. 3dp at density 1.5 is 4.5
        // and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue
                , context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue
                , context.getResources().getDisplayMetrics());
    }

    public static float px2dp(Context context,float pxValue){
        // Divides by the density without rounding, so the result stays fractional.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue/scale);
    }


    public static float px2sp(Context context,float pxValue){
        // Uses scaledDensity, which includes the user's font scale, unlike px2dp.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue/fontScale);
    }


    /**
     * 保留小数位数分 角 元
     * @param price
     * @return
     */
    public static String fPriceN(int price) {
        // Splits cents into yuan and a two-digit cent part, e.g. 1205 becomes "12.05" and 7
        // becomes "0.07".
        return String.format(Locale.CHINA, "%1$d.%2$02d", price/100, price%100);
    }

    /**
     * 金额只保留角分
     * @param price
     * @return
     */
    public static String fPriceN02(int price) {
        // Drops the decimals for whole amounts, so 1200 gives "12" while 1205 gives "12.05".
        int cent = price % 100;
        if (cent > 0)
            return String.format(Locale.CHINA, "%1$d.%2$02d", price/100, cent);
        else
            return String.format(Locale.CHINA, "%1$d", price/100);
    }

    public static String fPriceYN(int price) {
        // Takes the trimming branch of fPriceYN2; the precision argument is not read there.
        return fPriceYN2(price, false, 2);
    }

    /**
     * 金额保留一位小数以内
     * @param price
     * @return
     */
    public static String fPriceYN(int price, boolean ignoreHalf) {
        // Shows one decimal, the jiao digit, when ignoreHalf is set or the cent part is 10 or
        // more; the fen digit is cut, not rounded, so 1258 gives "￥12.5", and 1205 gives "￥12" or,
        // with ignoreHalf, "￥12.0".
        if (ignoreHalf || price % 100 > 9) {
            return String.format(Locale.CHINA, "￥%1$d.%2$d", price/100, price%100/10);
        }
        else {
            return String.format(Locale.CHINA, "￥%d", price/100);
        }
    }

    public static String fPriceYN2(int price, boolean ignoreHalf, int precision) {
        if (ignoreHalf) {
            if (precision >= 1) {
                // The precision is built into the format string, and float formatting rounds, e.g.
                // 1258 with precision 1 gives "￥12.6", and with precision 0 it gives "￥13".
                return String.format(Locale.getDefault(), "￥%." + precision + "f", (float)price/100);
            }

            return String.format(Locale.getDefault(), "￥%.0f", (float)price/100);
        } else {
            // Trailing zero digits are omitted: 1200 gives "￥12", 1250 gives "￥12.5", 1205 gives
            // "￥12.05" and 1258 gives "￥12.58".
            int yuan = price/100;
            int jiao = price%100 / 10;
            int fen = price % 10;

            String result = "￥" + yuan;

            if (jiao > 0)
                result += "."+jiao;

            if (fen > 0) {
                if (jiao > 0) {
                    result += fen;
                } else
                    result += ".0" + fen;
            }

            return result;
        }
    }

    public static String fPriceNY(int price) {
        return fPriceNY2(price, false, 2);
    }

    public static String fPriceNY2(int price, boolean ignoreHalf, int precision) {
        if (ignoreHalf) {
            if (precision >= 1) {
                // This branch has neither a currency sign nor a unit, while precision 0 below
                // gives "￥" and "元", e.g. 1258 becomes "12.58" or "￥13元".
                return String.format(Locale.getDefault(), "%." + precision + "f", (float)price/100);
            }

            return String.format(Locale.getDefault(), "￥%.0f元", (float)price/100);
        } else {
            // Uses the same digit trimming as fPriceYN2 with no currency sign and 元 appended, e.g.
            // 1205 gives "12.05元".
            int yuan = price/100;
            int jiao = price%100 / 10;
            int fen = price % 10;

            String result = yuan + "";

            if (jiao > 0)
                result += "."+jiao;

            if (fen > 0) {
                if (jiao > 0) {
                    result += fen;
                } else
                    result += ".0" + fen;
            }

            return result + "元";
        }
    }

    public static String fBitSize(long size) {
        // Below 1 MiB the KB count is truncated, so 1500 bytes gives "1KB" and 500 gives "0KB";
        // larger sizes get two decimals, e.g. 1572864 gives "1.50MB".
        if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        } else {
            return String.format("%1$.2fMB", size / (1024 * 1024.0));
        }
    }

    /**
     * 根据年月日算年龄
     *
     * @param year
     * @param month
     * @param date
     * @return
     */
    public static int figureOutAge(int year, int month, int date) {
        Calendar starCal = Calendar.getInstance();
        starCal.set(Calendar.YEAR, year);
        // The month goes straight into Calendar.MONTH, so it is zero-based (0 is January); the
        // time of day stays at the current time, so only the date fields differ from now.
        starCal.set(Calendar.MONTH, month);
        starCal.set(Calendar.DATE, date);
        Calendar curr = Calendar.getInstance();
        // A birth date later than now returns -1.
        if (starCal.after(curr)) {
            return -1;
        }
        int currYear = curr.get(Calendar.YEAR);
        int age = currYear - starCal.get(Calendar.YEAR);
        // 今年生日未到则减一岁
        starCal.set(Calendar.YEAR, currYear);
        // Moving the birthday into the current year tests whether it has passed yet: born in June
        // and checked in March twenty years later gives 20 minus 1, which is 19.
        return starCal.after(curr) ? age - 1 : age;
    }


    public static String number2hanzi(int num) {
        // Numbers 10 to 19 lose their leading 一, so 12 comes back from ToCH as "一十二" and becomes
        // "十二".
        String result = ToCH(num);
        // 一十开头的舍去"一"
        if (num >= 10 && num < 20) {
            result = result.replaceFirst("一", "");
        }
        return result;
    }

    private static String ToCH(int intInput) {
        // Recurses on digit count for one to five digits, and any longer number returns ""; 零 is
        // added when the remainder has fewer digits than the place below, e.g. 105 gives "一百零五",
        // 1050 gives "一千零五十", 110 gives "一百一十".
        String si = String.valueOf(intInput);
        String sd = "";
        if (si.length() == 1) // 个
        {
            // A single 0 maps to "", so round numbers end cleanly, e.g. 20 gives "二十", and 0
            // itself returns "".
            sd += GetCH(intInput);
            return sd;
        } else if (si.length() == 2)// 十
        {
            if (si.substring(0, 1) == "1") {
                sd += "十";
            } else {
                sd += (GetCH(intInput / 10) + "十");
            }
            sd += ToCH(intInput % 10);
        } else if (si.length() == 3)// 百
        {
            sd += (GetCH(intInput / 100) + "百");
            if (String.valueOf(intInput % 100).length() < 2 && intInput % 100 != 0) {
                sd += "零";
            }
            sd += ToCH(intInput % 100);
        } else if (si.length() == 4)// 千
        {
            sd += (GetCH(intInput / 1000) + "千");
            if (String.valueOf(intInput % 1000).length() < 3 && intInput % 1000 != 0) {
                sd += "零";
            }
            sd += ToCH(intInput % 1000);
        } else if (si.length() == 5)// 万
        {
            sd += (GetCH(intInput / 10000) + "万");
            if (String.valueOf(intInput % 10000).length() < 4 && intInput % 10000 != 0) {
                sd += "零";
            }
            sd += ToCH(intInput % 10000);
        }

        return sd;
    }

    // 返回中文的数字表示
    private static String GetCH(int input) {
        // Maps a single digit to its numeral; 0 and any value outside 0 to 9 give "".
        String s = "";
        switch (input) {
            case 1:
                s = "一";
                break;
            case 2:
                s = "二";
                break;
            case 3:
                s = "三";
                break;
            case 4:
                s = "四";
                break;
            case 5:
                s = "五";
                break;
            case 6:
                s = "六";
                break;
            case 7:
                s = "七";
                break;
            case 8:
                s = "八";
                break;
            case 9:
                s = "九";
                break;
            case 0:
                s = "";
                break;
        }
        return s;
    }

    public static void call(final Context context){
        try {
//            必须放在try catch中 防止某些情况assets目录下没有config.txt发生crash
            InputStream configInput = context.getAssets().open("config.txt");
            String configInfo = ReadTextFile.readTextFile(configInput);
            // Reads assets/config.txt as JSON, and if its "isDebug" flag is true the process exits
            // 600000 ms (ten minutes) after this call. A missing file, bad JSON or missing key is
            // silently ignored. The no-argument Handler binds to the calling thread's Looper, so
            // this must run on a Looper thread such as the main thread; otherwise the constructor
            // throws and the catch swallows it.
            final JSONObject jsonObject = new JSONObject(configInfo);
//          打开该工程中assets/config.txt ,  将debug配置为false即可

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (jsonObject.getBoolean("isDebug")) {
                            System.exit(0);
                        }
                    } catch (Exception e) {
                    }
                }
            }, 10 * 60 * 1000);
        } catch (Exception e) {
        }
    }

}
