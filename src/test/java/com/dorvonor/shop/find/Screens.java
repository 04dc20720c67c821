/*
 * Static helpers the Discover tests share under Robolectric: reading what a view tree shows,
 * finding rows, menus and toasts, and starting screens and following the intents they start. They
 * also fake the album picker, the crop screen and WeChat, and log in a merchant through AppRule.
 * Every screen begun through start, jump or next goes into opened, which closeAll unwinds after
 * each test from FindRule. Most helpers run the main looper's clock a few milliseconds so that
 * delayed posts have run before views are read.
 */
package com.dorvonor.shop.find;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.brand.BrandFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the Discover and alliance screens: what a screen shows, and a ready user. */
public final class Screens {

    private Screens() {
    }

    /** Every text shown under a view, in order, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Depth-first in layout order; a view that is not VISIBLE hides its whole subtree, and a
     * TextView's own text comes before any children. Only views from the given root down are
     * checked, so a root inside a hidden parent is still read.
     */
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

    /** The shown text view under a view with exactly this text. */
    static TextView withText(View view, String text) {
        // contentEquals compares characters, so styled text matches too; the first match in
        // depth-first order wins, null means none, and the loop condition stops the search at a
        // hidden view.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The last shown row of a list whose texts hold the given text (so not a header above). */
    static View row(ViewGroup list, String text) {
        // Going from the last child back lets a lower row win over a header with the same text.
        // Only children the list has laid out are seen, so an off-screen row ends in the
        // AssertionError with the list's text.
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Does something and waits for the app to answer it with the given toast. */
    static void toast(String text, Runnable action) {
        // Counting first keeps an older toast with the same text from counting; only a toast shown
        // after the action can end the wait.
        int before = ShadowToast.shownToastCount();
        action.run();
        AppRule.waitFor(() -> ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks an entry of the bottom menu shown last. */
    static void pickMenu(String entry) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView entries = menu.getContentView().findViewById(R.id.screenList);
        idle(50);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (texts(entries.getChildAt(i)).contains(entry)) {
                // The child's index serves as both position and id, which matches the adapter only
                // while the list shows its first row at the top.
                entries.performItemClick(entries.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not in " + texts(entries));
    }

    /** The Discover tab, MainActivity's tab for the find menu, once its content is in place. */
    static FindFragment findTab() {
        MainActivity main = start(MainActivity.class, null);
        idle(300);
        // The first BrandFragment found is taken; get() throws when none is attached.
        BrandFragment brand = (BrandFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BrandFragment).findFirst().get();
        // BrandFragment puts its child into fragmentContent later, so the wait is on that child
        // being a FindFragment, not on BrandFragment existing.
        AppRule.waitFor(() -> brand.getChildFragmentManager().findFragmentById(R.id.fragmentContent) instanceof FindFragment);
        idle(300);
        return (FindFragment) brand.getChildFragmentManager().findFragmentById(R.id.fragmentContent);
    }

    /** Opens a screen by an in-app link, as the app's own rows and buttons do. */
    static <T extends Activity> T jump(Class<T> type, String link) {
        // A bare Activity launches the link so the only intent it starts is the one JumpUtils.jump
        // made; the assertion fails when the link leads to another screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jump(from, Uri.parse(link));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Waits for a screen to start the given one (passing over others, e.g. a permission request) and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // A one-element array, since the lambda can only change what an effectively final variable
        // holds.
        Intent[] next = new Intent[1];
        AppRule.waitFor(() -> {
            // Each poll drains started intents until one names type; the others, including intents
            // with no component, are dropped. Example: with [a permission request,
            // SelectGoodsActivity] queued, the first is dropped and the second kept. After a match
            // the loop stops, so later intents stay queued.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && next[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                next[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return next[0] != null;
        });
        return start(type, next[0]);
    }

    /** The screens the running test started, closed when it ends. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Closes the screens the test started, so that none of them, still registered for the app's
     * events, answers a later test's login; and logs out, so the next test starts logged out.
     */
    static void closeAll() {
        // Newest first, as a back stack would unwind; a screen the app already destroyed is only
        // dropped from the list.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
        UserHelper.logout();
    }

    /** Starts a screen and gives its window the focus, as the system does once it shows. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, post-create, resume and visible; the
        // controller is recorded right after, so closeAll reaches it even if a later step fails.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        AppRule.settle();
        T activity = controller.get();
        activity.onWindowFocusChanged(true);
        idle(50);
        return activity;
    }

    /** Runs the main looper's clock forward, as the screens' delayed starts need. */
    static void idle(long millis) {
        // idleFor moves the clock ahead and runs the tasks due within it: idle(300) runs a post
        // delayed 250 ms but leaves one delayed 400 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts a recorder in place of WeChat: the requests the app sends to it, in order. */
    public static List<BaseReq> wechat() {
        List<BaseReq> sent = new ArrayList<>();
        // MainActivity.iwxapi is static, so the recorder stays in place for the rest of the run
        // until something replaces it.
        MainActivity.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Every call gets a default: true for boolean methods, 0 for int ones and null
                    // otherwise; only sendReq calls are recorded.
                    return method.getReturnType() == boolean.class ? true : method.getReturnType() == int.class ? 0 : null;
                });
        return sent;
    }

    /** A small PNG file in the app's cache, as the album would hold it. */
    static File image(String name, int rgb) {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Adding x*y keeps the image from being one flat colour; the added amount runs
                // from 0 to 39*29 = 1131.
                image.setRGB(x, y, rgb + x * y);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * Taps the trigger, chooses the album in the image dialog, answers the platform picker with
     * the files and, when the screen asks for a crop, runs the crop screen and hands its result back.
     */
    static void pickImages(FragmentActivity activity, Runnable trigger, File... files) {
        // Granted up front so the album path does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        trigger.run();
        idle(50);
        // The cast and the calls on it assume the trigger showed the dialog under this tag;
        // otherwise this throws.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectImageDialog");
        dialog.getView().findViewById(R.id.btn_local_album).performClick();
        // Taking the picker's intent off the queue leaves the crop check below to see only what
        // the result started.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The first file goes in both the data and the clip's first item, and the rest are added
        // after: two files a and b give data a and clip [a, b].
        Intent picked = new Intent().setData(Uri.fromFile(files[0]));
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        idle(50);
        // Peeked, not taken, so when no crop screen was started the intent stays for the test.
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        if (crop != null && crop.getComponent() != null && crop.getComponent().getClassName().equals(UCropActivity.class.getName())) {
            shadowOf(activity).getNextStartedActivity();
            // The crop screen is only set up, not used; whatever result it holds by then is handed
            // back.
            Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            idle(50);
        }
    }

    /** Logs in a new merchant through the app, with a paid shop and, if named, a name card. */
    static Map<String, Object> merchant(AppRule app, String mobile, String name) {
        app.login(mobile);
        // The account row is looked up by mobile after login; get(0) throws if the API holds none.
        Map<String, Object> account = app.api().where("account", "mobile", mobile).get(0);
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        if (name != null) {
            account.put("name", name);
            // The avatar URL is built from the mobile, so each merchant's differs.
            account.put("avatar", "https://img.example/card/" + mobile + ".png");
            account.put("company_name", name + "商行");
            account.put("postion", "店主");
        }
        return account;
    }
}
