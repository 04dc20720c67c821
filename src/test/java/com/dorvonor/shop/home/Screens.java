/*
 * Helpers shared by the home tests for reading what the app did under Robolectric. started drains
 * the application's record of started activities, so each call returns only starts since the
 * previous one, and the filtered form throws away the other intents it reads. main, fragment and
 * row reach into MainActivity's tabs and lists, and row forces a layout so rows further down the
 * list get views. recordWeChat wraps the static MainActivity.iwxapi in a proxy, so it must be
 * called after that object exists and before the clicks it should record.
 */
package com.dorvonor.shop.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;

import org.robolectric.shadows.ShadowDialog;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** What the home and market tests look at: started screens, tab fragments, list rows, dialogs. */
public class Screens {

    /** Every activity started since the last call (the app and its screens share one record). */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, which is why started leaves the
        // record empty.
        for (Intent next; (next = shadowOf(getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        return intents;
    }

    /** The last started activity of a class since the last call, or null. */
    public static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Later matches overwrite earlier ones, and intents of other classes are consumed too, so
        // a following call will not see them.
        for (Intent intent : started()) {
            // Intents without a component, such as implicit ones, are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                found = intent;
            }
        }
        return found;
    }

    /** Opens MainActivity on a tab as the app does after login (MainActivity.menuId). */
    public static MainActivity main(int tab) {
        // The menu id is static and read as MainActivity starts, so it is set first.
        MainActivity.setMenuId(tab);
        MainActivity main = AppRule.start(MainActivity.class, null);
        // Runs posted work and fragment transactions before the activity is returned.
        AppRule.settle();
        return main;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of that type the manager holds, or null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The item view of a list row at an adapter position (headers count), laid out as shown. */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 size makes the list lay out enough rows to bind the positions the
        // tests ask for. A row past that height returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Pulls a list down as a user does to refresh it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // mListener is private in SwipeRefreshLayout, so it is read by reflection. A missing
            // field fails with an AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Shows the refreshing state first, then calls the listener directly, as a completed
            // pull would.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records what the app hands the WeChat SDK (MainActivity.iwxapi): each request, and the SDK's
     * own answer, since the app itself goes on to the real SDK.
     */
    public static List<Object[]> recordWeChat() {
        List<Object[]> sent = new ArrayList<>();
        // Keeps the current SDK object so every proxied call is passed through to it.
        IWXAPI sdk = MainActivity.iwxapi;
        MainActivity.iwxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    // The real call runs first, so the recorded answer is the SDK's own result.
                    Object answer = method.invoke(sdk, args);
                    if (method.getName().equals("sendReq")) {
                        // Only sendReq is recorded, as a pair of the request and the SDK's answer.
                        sent.add(new Object[]{args[0], answer});
                    }
                    return answer;
                });
        return sent;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int[] tabs() {
        // All five tab ids, with Find last.
        return new int[]{R.id.tab_shop, R.id.tab_mark, R.id.tab_message, R.id.tab_my, R.id.tab_find};
    }
}
