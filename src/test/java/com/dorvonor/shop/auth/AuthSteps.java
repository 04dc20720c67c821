/*
 * Drives the app's screens from tests under Robolectric, where started activities, dialogs, popups
 * and toasts are recorded rather than shown. The navigation helpers work off the started-activity
 * queue: openLink empties it and follows a link from a shared main screen, startNext launches
 * whatever was queued, and pickPath and returnResult run a picker and hand its result back. The
 * dialog and toast helpers search what the shadows recorded, newest dialog first, and type,
 * pickDate and tapInDialog act through the views found. The photo helpers write a one-colour PNG,
 * open the app's image dialog, and answer the album picker and any crop screen with it. Most steps
 * end by running the main looper (AppRule.settle or idle), so the app's reaction has happened
 * before the test checks it.
 */
package com.dorvonor.shop.auth;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;


import kankan.wheel.widget.WheelView;

import static com.dorvonor.shop.info.ProfileSteps.pickMenuRow;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the authentication, guide and brand tests share: a paid login, the app's links and next
 * screens, its dialogs and bottom menus, and picking a photo through the platform picker.
 */
public class AuthSteps {

    /** Logs in through the app, then marks the shop paid, as only a test may. */
    public static int loginPaid(AppRule app, String mobile) {
        app.login(mobile);
        // The shop id is read from the account the login stored, so this line must come after
        // app.login.
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        // Returned so tests can look up the rows stored for the shop by shop_id.
        return shopId;
    }

    /** The main screen of the running test, from which links are followed. */
    static MainActivity main;

    /** Follows one of the app's links (JumpUtils) from the main screen, as a tapped entry does. */
    public static <T extends Activity> T openLink(String link) {
        // Each Robolectric test gets a new application, so a main screen left over from an earlier
        // test is replaced; within one test, the same main screen serves every link.
        if (main == null || main.getApplication() != RuntimeEnvironment.getApplication()) {
            main = AppRule.start(MainActivity.class, null);
        }
        // getNextStartedActivity removes each intent it returns, so the empty loop ends with the
        // queue drained.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // What was started before (the main screen itself after login) is not this link's.
        }
        // JumpUtils handles the parsed link as a tapped entry would, which queues the target
        // screen on main for startNext.
        JumpUtils.jump(main, Uri.parse(link));
        return startNext(main);
    }

    /** The next screen the activity started (past permission requests). */
    public static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Permission requests are queued as intents with no component and an action ending in
        // REQUEST_PERMISSIONS; they are dropped until a screen's own intent turns up.
        while (next != null && next.getComponent() == null && next.getAction() != null
                && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // An empty queue, or one holding only permission requests, fails the test here.
        assertNotNull("nothing was started", next);
        return next;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from) {
        Intent next = nextStarted(from);
        try {
            // The class named by the intent's component is started with that same intent, so its
            // extras reach the new screen; the cast to T is unchecked, so a wrong expected type
            // only fails where the caller uses it.
            return AppRule.start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    public static void returnResult(Activity from, Intent request, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // The request intent tells the shadow which earlier start this result answers; the code
        // and data are whatever the finished screen had set.
        shadowOf(from).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // Settling lets the receiving screen react to the result before the caller checks its
        // fields.
        AppRule.settle();
    }

    /** Picks a path in the three-level picker (area, industry, bank) the form started, confirms, and returns to the form. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T pickPath(Activity form, int... rows) {
        // peek leaves the intent queued, so startNext below still launches it; the peeked copy is
        // kept as the request that returnResult answers.
        Intent request = shadowOf(form).peekNextStartedActivity();
        T picker = startNext(form);
        // Level n uses list n, so at most three rows may be passed; an empty rows array confirms
        // without picking.
        int[] lists = {R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3};
        for (int level = 0; level < rows.length; level++) {
            RecyclerView list = picker.findViewById(lists[level]);
            int row = rows[level];
            // A level's rows load asynchronously after the previous choice, so the wait needs more
            // than row items; for example, row 1 needs at least two.
            AppRule.waitFor(() -> list.getAdapter().getItemCount() > row);
            // Without a measure and layout no view holders exist, and
            // findViewHolderForAdapterPosition would return none; 400 x 2000 pixels leaves room
            // for the rows tapped.
            list.measure(0, 0);
            list.layout(0, 0, 400, 2000);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // Settling lets the tap load the next level before the loop waits on it.
            AppRule.settle();
        }
        // The toolbar's right text button confirms the path, which gives the picker the result
        // that returnResult delivers.
        picker.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(form, request, picker);
        return picker;
    }

    /** Waits for a toast with this text (the app's answer), among all shown since the last one waited for. */
    public static void waitToast(String text) {
        // showedToast matches the whole text of any toast shown since the last reset.
        AppRule.waitFor(() -> ShadowToast.showedToast(text));
        // Resetting ensures a toast already matched cannot satisfy a later wait for the same text.
        ShadowToast.reset();
    }

    /** Waits for a toast starting with the prefix and returns its text. */
    public static String waitToastStartingWith(String prefix) {
        // A one-element array lets the lambda pass back the text it found.
        String[] found = new String[1];
        AppRule.waitFor(() -> (found[0] = shownToast(prefix)) != null);
        ShadowToast.reset();
        return found[0];
    }

    static String shownToast(String prefix) {
        try {
            // The toast's text is held in a private field of its shadow, so it is read by
            // reflection.
            Field text = ShadowToast.class.getDeclaredField("text");
            text.setAccessible(true);
            // The first toast, in the order the application shadow lists them, whose text starts
            // with the prefix is returned; null means none has yet.
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                Object shown = text.get(Shadow.extract(toast));
                if (shown != null && shown.toString().startsWith(prefix)) {
                    return shown.toString();
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures.
            throw new AssertionError(e);
        }
    }

    /** The newest open dialog with a view showing this text (another screen's dialogs may be open too). */
    public static Dialog dialogShowing(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walking backwards from the end finds the most recently shown dialog first, so an older
        // dialog on another screen showing the same text loses.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // Dismissed dialogs stay in the recorded list, hence the isShowing check.
            if (dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the button with this text in the dialog showing it. */
    public static void tapInDialog(String button) {
        // The dialog may open only after a request returns, so the wait comes first; the dialog is
        // then looked up again rather than kept from the wait.
        AppRule.waitFor(() -> dialogShowing(button) != null);
        // The tapped view is the first TextView, depth first in child order, whose whole text
        // equals the button's.
        viewWithText(dialogShowing(button).getWindow().getDecorView(), button).performClick();
        AppRule.settle();
    }

    static View viewWithText(View view, String text) {
        // Only an exact match of the whole text counts; children are searched depth first in index
        // order, and null means no match anywhere below view.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        // The view must be a TextView, EditText included, and its current text is returned as a
        // String.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a field that opens the app's input dialog (TextDialog), types and confirms. */
    public static void type(View field, String text) {
        // The tap opens the input dialog, and the idle below lets its delayed focus happen before
        // the text is set.
        field.performClick();
        // The dialog focuses its input 200 ms after it opens, as a user waits to type.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
        Dialog dialog = null;
        // Among open dialogs with a visible dialogEdit, the loop keeps the last one found, the
        // most recently shown.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.dialogEdit) != null
                    && shown.findViewById(R.id.dialogEdit).getVisibility() == View.VISIBLE) {
                dialog = shown;
            }
        }
        ((EditText) dialog.findViewById(R.id.dialogEdit)).setText(text);
        // The positive button hands the text back to the field; nothing is settled here, so
        // callers wait wherever the outcome matters.
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
    }

    /** Taps a date field and confirms the date wheels (WheelBornMenu) as they stand. */
    public static void pickDate(View field) {
        field.performClick();
        // The date wheels open in a popup, so the newest popup window the application recorded is
        // used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.wheelConfirm).performClick();
        AppRule.settle();
    }

    /** Taps a date field, turns the wheels (whose years start at minYear) to the date and confirms. */
    public static void pickDate(View field, int minYear, int year, int month, int day) {
        field.performClick();
        // Wheel items are indexes: year - minYear, month - 1 and day - 1; with minYear 1990, the
        // date 2021-03-15 selects items 31, 2 and 14.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.dateYear)).setCurrentItem(year - minYear);
        ((WheelView) wheels.findViewById(R.id.dateMonth)).setCurrentItem(month - 1);
        ((WheelView) wheels.findViewById(R.id.dateDay)).setCurrentItem(day - 1);
        // Confirming then settling lets the field show the chosen date before the caller goes on.
        wheels.findViewById(R.id.wheelConfirm).performClick();
        AppRule.settle();
    }

    /** The first row of a list that shows this text. */
    public static View rowWithText(RecyclerView list, String text) {
        // Only laid-out children are searched, so lay runs first; rows beyond the laid-out height
        // are not found and end in the AssertionError.
        lay(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Same exact, depth-first rule as viewWithText, answering only whether a match exists.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lays a list out as a phone shows it after its data changed; what that sets off (a list asks
     * for its next page when its end shows) runs before the test goes on.
     */
    static void lay(RecyclerView list) {
        // The first pass creates the visible rows; settle then runs whatever their appearing set
        // off; the 480 x 4000 size lets a long list show many rows at once.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        AppRule.settle();
        // The second pass lays out rows that arrived during the settle, so callers see them as
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
    }

    /** The rows a list shows (laid out as on a phone). */
    public static List<View> rows(RecyclerView list) {
        lay(list);
        // Children are collected in index order, which is the order they are laid out on screen.
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** A PNG photo on the phone, of one colour (the same colour gives the same picture). */
    public static File photo(String name, Color color) {
        // The fixed 120 x 80 size and single fill mean calls with the same colour produce the same
        // pixels, which the recognition tests rely on.
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 120, 80);
        g.dispose();
        // Photos are named after name in the app's cache directory; reusing a name overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            // A failed write becomes a test failure.
            throw new AssertionError(e);
        }
        return file;
    }

    /**
     * With the app's image dialog (SelectImageDialog) open, chooses the album, answers the platform
     * picker with the photo and, when the screen crops, runs the crop screen and hands back its
     * result.
     */
    public static void choosePhoto(FragmentActivity activity, File photo) {
        // Storage read permission is granted first, so the album path does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(getMainLooper()).idle();
        // The dialog may sit in a fragment's child manager, so find searches those too.
        DialogFragment dialog = find(activity.getSupportFragmentManager(), "SelectImageDialog");
        assertNotNull("the image dialog is not open", dialog);
        dialog.getView().findViewById(R.id.btn_local_album).performClick();
        // getNextStartedActivity removes the picker intent, so it is not mistaken for the crop
        // screen further down.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the picker was not opened", picker);
        // The picker answers RESULT_OK with the photo's file URI as its data, as a picker returns
        // a chosen image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(getMainLooper()).idle();
        // peek leaves the queue alone when the screen takes the photo without cropping.
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        if (crop != null && crop.getComponent() != null && crop.getComponent().getClassName().equals(UCropActivity.class.getName())) {
            // The crop intent is removed from the queue before it runs, so a later startNext does
            // not launch it again.
            shadowOf(activity).getNextStartedActivity();
            // setup() takes the crop screen through create, start and resume; the result code and
            // data it holds afterwards are handed back to the activity.
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
            shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Taps an authentication photo: its hint dialog and upload button (where it has one), then the photo. */
    public static void uploadAuthPhoto(FragmentActivity activity, View image, File photo) {
        image.performClick();
        shadowOf(getMainLooper()).idle();
        // If the image dialog is not open after the tap, a hint dialog came first, and its 上传图片
        // button opens the image dialog.
        if (find(activity.getSupportFragmentManager(), "SelectImageDialog") == null) {
            tapInDialog("上传图片");
        }
        choosePhoto(activity, photo);
    }

    static DialogFragment find(FragmentManager manager, String tag) {
        // A direct match counts only as a DialogFragment; a fragment of another type under the tag
        // falls through to the search below.
        Fragment found = manager.findFragmentByTag(tag);
        if (found instanceof DialogFragment) {
            return (DialogFragment) found;
        }
        for (Fragment fragment : manager.getFragments()) {
            // Only added fragments are searched; the search is depth first and returns the first
            // match, or null if none is found.
            if (fragment.isAdded()) {
                DialogFragment inner = find(fragment.getChildFragmentManager(), tag);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
