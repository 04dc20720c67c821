/*
 * Static helpers shared by the category, delivery and order tests: logging in a paid shop, opening
 * screens, waiting on the main looper, and finding and tapping views by their visible text. open
 * records every ActivityController in OPENED, and closeAll, called after each test, destroys them
 * in reverse order and empties the list. Nearly every action ends with idle or runs inside await,
 * both of which move the main looper's clock on so posted work and layout passes happen before the
 * next assertion. The text helpers walk only visible views, so hidden parts of a screen are never
 * matched or tapped.
 */
package com.dorvonor.shop.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.home.AppListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps a shop owner takes in the tests of categories, delivery and orders.
 */
public final class OrderSteps {

    /**
     * Static, so it outlives a single test; closeAll must run after each one, or screens of one
     * test would stay live during the next.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /**
     * Only static methods: the class is never instantiated.
     */
    private OrderSteps() {
    }

    /** Logs in as a new account and lets its new shop past the licence gate, as a paid shop. */
    public static int loginPaidShop(AppRule app, String mobile) {
        // The same login-then-mark-paid order as the supply-market test; the returned id is what
        // the backend queries filter by.
        app.login(mobile);
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        return shopId;
    }

    /**
     * Starts a screen as AppRule.start does and gives its window the focus, as a phone does once
     * the screen shows: only then does BaseActivity size its status-bar spacer, which before that
     * takes the whole height and leaves the content none.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the focus change is sent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        OPENED.add(controller);
        // The controller is recorded before settling, so closeAll still destroys it if the
        // settling fails.
        AppRule.settle();
        idle();
        return controller.get();
    }

    /**
     * Closes the screens a test opened, as leaving them does: they unregister from the event bus,
     * so they can't answer the next test's events.
     */
    public static void closeAll() {
        // Screens are torn down newest first, as a back stack unwinds; the list is cleared
        // afterwards so the next test starts with none.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the test
            }
        }
        OPENED.clear();
    }

    /** Whether a toast with this text was shown during the test (a later one may cover it). */
    public static boolean toastShown(String text) {
        // ShadowToast keeps every toast of the current test, so this is true even when a later
        // toast replaced the one asked for.
        return ShadowToast.showedToast(text);
    }

    /** Fails unless a toast with this text was shown during the test. */
    public static void assertToast(String text) {
        // Idles first so a toast posted by the last tap has been shown; the failure message
        // carries the latest toast's text to show what appeared instead.
        idle();
        assertTrue("no toast \"" + text + "\", the latest: " + ShadowToast.getTextOfLatestToast(), toastShown(text));
    }

    /** Taps an entry of "全部应用" and returns the intent it starts. */
    public static Intent tapAppListEntry(String name) {
        // The list screen is opened through open, so it is recorded and closed after the test like
        // any other.
        AppListActivity list = open(AppListActivity.class, null);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before its holder is asked for, since
            // holders of rows not laid out come back null.
            recyclerView.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.menuName)).getText().toString())) {
                holder.itemView.performClick();
                // The intent is only recorded by Robolectric, not launched; the caller opens it,
                // usually with open.
                return nextStarted(list);
            }
        }
        // fail always throws; the return after it is only there for the compiler.
        fail("no entry " + name);
        return null;
    }

    /**
     * Runs the main looper, moving its clock on (the screens post their first loads with a delay),
     * until the condition holds, for at most 10 seconds.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds of real time, while each round moves the looper's clock on
        // 100 ms; the condition is checked after every round.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short real-time sleep lets work on other threads move on between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check at the deadline, so a condition that just became true still passes.
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /** Lets the main looper's clock run on a little, so posted work and layout passes happen. */
    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The request the screen made (or makes once its data is in) for a result from the target screen. */
    public static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> target) {
        // A one-element array because the lambda can't assign a local; each round drains every
        // queued start-for-result and keeps the last one aimed at the target class, so starts of
        // other classes are used up and lost.
        ShadowActivity.IntentForResult[] found = {null};
        await(() -> {
            for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                // Intents without a component are skipped.
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The latest screen of this class the app started (other starts before it are passed over). */
    public static Intent started(Activity activity, Class<?> target) {
        // The same draining as startedForResult, over plain starts; with two starts of the target,
        // the later one is returned.
        Intent[] found = {null};
        await(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Takes the oldest start not yet consumed, without waiting; fails if the screen has started
     * nothing since the last read.
     */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** Types into the latest dialog's input (when given) and taps its positive button. */
    public static void confirmDialog(String input) {
        // Works on whichever dialog was shown last, so the tap that opens the dialog must come
        // just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // null leaves the input untouched, while an empty string clears it, which is how an empty
        // answer is typed.
        if (input != null) {
            ((EditText) dialog.findViewById(R.id.dialogEdit)).setText(input);
        }
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        idle();
    }

    /** Picks the entry with this label in the bottom menu (ScreenMenu) that is showing. */
    public static void pickMenuItem(String label) {
        // The popup is the latest one the application has seen, so the bottom menu must have been
        // opened just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView listView = popup.getContentView().findViewById(R.id.screenList);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row is built with no view to reuse, not the one on screen; performItemClick
            // with position i still reaches the list's item listener. The match is by containment,
            // so the first label containing the given text wins.
            View row = adapter.getView(i, null, listView);
            if (texts(row).contains(label)) {
                listView.performItemClick(row, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        fail("no menu item " + label);
    }

    /** Taps the visible text (a toolbar menu, a button) that reads exactly this, in the screen. */
    public static void tapText(Activity activity, String text) {
        // The text must match exactly; the first match in depth-first order is used.
        View found = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on screen", found);
        // Climbs from the text to the nearest ancestor with a click listener, since the text often
        // sits inside a clickable layout; if none has one, the topmost view reached is clicked.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // A hidden or gone view hides its whole subtree, so text inside it is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees in a view and its children, joined by "|". */
    public static String texts(View view) {
        // For example a row showing "A" and "B" gives "A|B|"; the trailing bar lets an assertion
        // end a text with "|" so it can't match a longer one.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are collected as well.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Fails unless the view shows this text (parts of several views joined by "|"). */
    public static void assertShows(String part, View view) {
        // The failure message lists all visible texts of the view, to show what was there instead.
        assertTrue("\"" + part + "\" not in " + texts(view), texts(view).contains(part));
    }

    /** Taps the row of a list that shows this text. */
    public static void tapRow(ViewGroup list, String text) {
        rowWith(list, text).performClick();
        idle();
    }

    /** The visible child of a list (ViewGroup or RecyclerView) that shows this text. */
    public static View rowWith(ViewGroup list, String text) {
        // Only children that exist now are searched; a RecyclerView has children only for rows
        // laid out, so an order off screen is not found. The first child containing the text is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row with " + text + " in " + texts(list));
        return null;
    }
}
