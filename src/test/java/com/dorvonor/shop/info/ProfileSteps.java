/*
 * Step helpers shared by the Robolectric screen tests. Robolectric records the activities that app
 * code starts instead of launching them, so nextStarted, started and startNext pull the recorded
 * intents, skip permission requests, and build the target through AppRule.start. openLink enters
 * through LauncherActivity, the way a deep link does. The other helpers drive the app's input
 * dialog, bottom menu, day wheel and image picker, and hand activity results back by hand. They
 * idle the main looper after each step so that queued callbacks run before the test asserts.
 */
package com.dorvonor.shop.info;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LauncherActivity;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import kankan.wheel.widget.WheelView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share: a paid login, links, dialogs, menus and picking an image. */
public class ProfileSteps {

    /**
     * Logs in through the app and marks the account's shop paid, as only a test may. Screens left
     * open by earlier tests of this JVM still hear the login event and may ask for the shop before
     * it is marked paid: the buy screen that answer opens is set aside.
     */
    public static void loginPaid(AppRule app, String mobile) {
        // The login must come first so that getLoginAccount has a shop_id to mark. settle then
        // lets queued callbacks start their screens, and clearing drops those screens.
        app.login(mobile);
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        AppRule.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens a link the way a tapped link reaches the app: through the launcher, MainActivity below. */
    public static <T extends Activity> T openLink(String page) {
        // The link uses the app's scheme with res=user and the page name. LauncherActivity reads
        // it from a plain ACTION_VIEW intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rrds://app.example/?res=user&page=" + page));
        LauncherActivity launcher = AppRule.start(LauncherActivity.class, view);
        Intent next;
        // The launcher starts MainActivity first, so every MainActivity intent is skipped and the
        // first other screen is built. For example, "shopInfo" yields ShopInfoActivity. If only
        // MainActivity is started, nextStarted's assertion fails the test.
        do {
            next = nextStarted(launcher);
        } while (next.getComponent().getClassName().equals(MainActivity.class.getName()));
        return start(next);
    }

    /** The next screen the activity started, past the permission requests MainActivity makes. */
    public static Intent nextStarted(Activity from) {
        // Permission requests are recorded as intents with no component and an action ending in
        // REQUEST_PERMISSIONS. They are drained until a real screen, or null, comes up.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing was started", next);
        return next;
    }

    /** Waits for the screen of that class to be started, past any others started meanwhile. */
    public static Intent started(Class<? extends Activity> screen) {
        // The one-element array lets the lambda hand out its match. Each poll drains the
        // application's queue, so non-matching intents are discarded, not kept for later calls.
        Intent[] found = new Intent[1];
        AppRule.waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity the given one started next, as the system would. */
    public static <T extends Activity> T startNext(Activity from) {
        return start(nextStarted(from));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent next) {
        try {
            return AppRule.start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A row of the screen's list as drawn on a phone-sized screen that has the focus. */
    public static View row(Activity screen, int index) {
        // Gives the window focus and lays the decor view out at exactly 1080×1920, so the
        // RecyclerView binds its visible rows. A position that was not laid out gives null.
        screen.onWindowFocusChanged(true);
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(index);
    }

    /** The toast was shown (other screens left open may have shown one since). */
    public static void assertToast(String text) {
        // settle first runs queued work, so a toast posted by a callback is counted. showedToast
        // checks every toast shown, and the latest toast's text goes into the failure message.
        AppRule.settle();
        assertTrue("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    /** Types into the app's input dialog (TextDialog) and confirms it. */
    public static void typeInDialog(String text) {
        // Expects the latest dialog to be the input dialog, with dialogEdit and a positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialogEdit)).setText(text);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
    }

    /** Picks a row of the bottom menu (ScreenMenu) shown last. */
    public static void pickMenuRow(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.screenList);
        // Clicks with a freshly built row view, passing the row index as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Turns the day wheel of the time popup shown last to that many days from today and confirms. */
    public static void pickDay(int days) {
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(days);
        shadowOf(getMainLooper()).idle();
        wheels.findViewById(R.id.wheelConfirm).performClick();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void returnResult(Activity to, Activity finished) {
        ShadowActivity done = shadowOf(finished);
        // The finished screen's own intent stands for the request. The result code and intent come
        // from its shadow, and idling runs the receiver's handler.
        shadowOf(to).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** A PNG file of the given size, as a photo on the phone. */
    public static File imageFile(String name, int width, int height, Color color) {
        // The image is filled with one colour and always written as PNG into the cache directory,
        // whatever the name.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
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
     * the file, and, when the screen asks for a crop, runs the crop screen and hands back its result.
     */
    public static void pickImage(FragmentActivity activity, Runnable trigger, File image) {
        // Read storage is granted up front, before the trigger runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.run();
        shadowOf(getMainLooper()).idle();
        // After idling, the image dialog is found by its fragment tag. Its album button starts the
        // platform picker, which is answered with a file Uri.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectImageDialog");
        dialog.getView().findViewById(R.id.btn_local_album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the picker was not opened", picker);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        shadowOf(getMainLooper()).idle();
        // peek leaves any other intent queued for the test. Only a UCropActivity intent is
        // consumed, run through setup, and its result handed back, whatever code it set.
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        if (crop != null && crop.getComponent() != null && crop.getComponent().getClassName().endsWith("UCropActivity")) {
            shadowOf(activity).getNextStartedActivity();
            ActivityController<? extends Activity> cropper = Robolectric.buildActivity(
                    com.yalantis.ucrop.UCropActivity.class, crop).setup();
            ShadowActivity cropped = shadowOf(cropper.get());
            shadowOf(activity).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
            shadowOf(getMainLooper()).idle();
        }
    }
}
