package com.dorvonor.shop.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the Discover and alliance screens: what a screen shows, and a ready user. */
final class Screens {

    private Screens() {
    }

    /** Every text shown under a view, in order, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The last shown row of a list whose texts hold the given text (so not a header above). */
    static View row(RecyclerView list, String text) {
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Opens a screen by an in-app link, as the app's own rows and buttons do. */
    static <T extends Activity> T jump(Class<T> type, String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jump(from, Uri.parse(link));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Starts a screen and gives its window the focus, as the system does once it shows. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = AppRule.start(type, intent);
        activity.onWindowFocusChanged(true);
        idle(50);
        return activity;
    }

    /** Runs the main looper's clock forward, as the screens' delayed starts need. */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts a recorder in place of WeChat: the requests the app sends to it, in order. */
    static List<BaseReq> wechat() {
        List<BaseReq> sent = new ArrayList<>();
        MainActivity.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null;
                });
        return sent;
    }

    /** Logs in a new merchant through the app, with a paid shop and, if named, a name card. */
    static Map<String, Object> merchant(AppRule app, String mobile, String name) {
        // AppRule.login waits for a session key, so the one of an earlier login must go first.
        AppConfig.setSessionKey("");
        app.login(mobile);
        Map<String, Object> account = app.api().where("account", "mobile", mobile).get(0);
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        if (name != null) {
            account.put("name", name);
            account.put("avatar", "https://img.example/card/" + mobile + ".png");
            account.put("company_name", name + "商行");
            account.put("postion", "店主");
        }
        return account;
    }
}
