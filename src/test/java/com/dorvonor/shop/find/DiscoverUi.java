/*
 * Shared helpers for the activity, name card, radar and service center tests, built on Robolectric
 * shadows and AppRule.settle. The waits poll the app until a condition holds, with a deadline,
 * because answers from the store arrive in their own time. The list helpers lay a RecyclerView out
 * far taller than a screen so every adapter position gets a bound holder, then read rows by
 * position or by the text in one view. Two helpers reach private listener fields by reflection to
 * stand in for gestures and pickers the test cannot perform.
 */
package com.dorvonor.shop.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.config.AppConfig;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static com.dorvonor.shop.home.Screens.started;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of activities, name cards, the radar and the service center look at and do. */
public class DiscoverUi {

    /** Logs in through the app and opens the account's shop, as only a test may (the shop is unpaid at first). */
    public static Map<String, Object> paidLogin(AppRule app, String mobile) {
        // The shop is marked paid right after login, so screens gated on an unpaid shop let the
        // test through.
        app.login(mobile);
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        // The result of started() is dropped here; it is called right after login and before the
        // caller opens any screen.
        started();
        // The account row is looked up again by the logged-in id so the caller gets the stored
        // fields, shop_id among them.
        return app.api().find("account", AppConfig.getLoginAccount().id);
    }

    /** Waits until the app shows what is expected (its answers come back in their own time), then compares. */
    public static <T> void eventually(T expected, Supplier<T> actual) {
        // There is a ten second deadline; each pass settles the app so pending answers can arrive.
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(actual.get()) && System.currentTimeMillis() < end) {
            AppRule.settle();
        }
        // The final comparison runs even after a timeout, so a failure reports both values instead
        // of just stopping.
        assertEquals(expected, actual.get());
    }

    /** Waits until the app has started an activity of a class, and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> type) {
        // A one-slot array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        AppRule.waitFor(() -> (found[0] = started(type)) != null);
        return found[0];
    }

    /**
     * Lays a list out tall enough to bind every row, as a screen showing them would, and lets the
     * load-more the bound footer asks for come back before the test acts again.
     */
    public static void layout(RecyclerView list) {
        // Pass 0 binds the rows the adapter has, and a bound footer may ask for more. Passes 1 and
        // 2 settle first so that load returns, then lay out again to bind the new rows. Two rounds
        // of loading more are covered.
        for (int pass = 0; pass < 3; pass++) {
            if (pass > 0) {
                AppRule.settle();
            }
            // A 1080 by 40000 pixel exact size gives every row a holder; a screen-sized layout
            // would leave far rows unbound and findViewHolderForAdapterPosition would return null
            // for them.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 40000);
        }
    }

    /** The item view at an adapter position (headers count). */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return holder(list, position);
    }

    private static View holder(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is bound at that position, which the callers treat as a row to skip.
        return holder == null ? null : holder.itemView;
    }

    /** The first row showing a text in the view of an id, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        layout(list);
        // Adapter positions include headers and footers, so those are checked too and simply lack
        // the text view.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i);
            TextView view = row == null ? null : row.findViewById(textId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The texts the rows of a list show in the view of an id (rows without it are left out). */
    public static List<String> column(RecyclerView list, int textId) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = holder(list, i);
            TextView view = row == null ? null : row.findViewById(textId);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /** Every text shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only VISIBLE views count; an INVISIBLE or GONE group hides its whole subtree, even
        // children marked VISIBLE.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static String text(View root, int id) {
        // Throws NullPointerException if the root has no view of that id, and ClassCastException
        // if it is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the app shows a toast with this text. */
    public static void waitForToast(String text) {
        AppRule.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The content of the popup menu shown last. */
    public static View popup() {
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /** Pulls a list down as a user does to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // The refresh gesture cannot be played here, so the layout's private listener is
            // called directly, as a pull would.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test as an AssertionError instead of surfacing
            // as a checked exception.
            throw new AssertionError(e);
        }
        AppRule.settle();
    }

    /** Lets the clock run, for the screens that load after a delay (tab pagers). */
    public static void idle(int millis) {
        // Advances the main looper's clock so delayed posts run, then settles any work they start.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppRule.settle();
    }

    /** Answers the image picker the screen opened with an image already online. */
    public static void pickImage(androidx.fragment.app.FragmentActivity screen, String url) {
        // Settling first lets the picker dialog fragment attach, so it appears among the screen's
        // fragments.
        AppRule.settle();
        for (androidx.fragment.app.Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.dorvonor.shop.widget.SelectImageDialog) {
                try {
                    java.lang.reflect.Field callback = com.dorvonor.shop.widget.SelectImageDialog.class.getDeclaredField("mCallback");
                    callback.setAccessible(true);
                    ((com.dorvonor.shop.widget.SelectImageDialog.Callback) callback.get(fragment))
                            .onCall(java.util.Collections.singletonList(url), com.dorvonor.shop.widget.SelectImageDialog.TYPE_IMAGE);
                    ((com.dorvonor.shop.widget.SelectImageDialog) fragment).dismiss();
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Reached when no fragment of the screen is the picker, meaning the screen never opened
        // it.
        throw new AssertionError("no image picker shown");
    }
}
