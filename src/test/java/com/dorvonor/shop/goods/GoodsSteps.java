/*
 * Helpers that let the goods tests act like a user. They log in a shop and add goods through the
 * app's own HTTP manager, then read the rows back from ApiServer. They also seed review and
 * category rows, follow started screens, read list rows and tabs, and answer dialogs and the image
 * picker. Most helpers end by letting the main looper run, through later, settle or waitFor, so
 * the next check sees the screen after its asynchronous answers. shop must come first, because
 * addGoods, addSpecGoods and the started-screen queue depend on the logged-in account it leaves
 * behind.
 */
package com.dorvonor.shop.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import api.ApiServer;

import static com.dorvonor.shop.home.Screens.row;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the goods tests do as a user: log in a shop, open screens, read list rows, answer dialogs. */
public class GoodsSteps {

    /** Logs in a new shop through the app, marks it paid (the test's own call) and gives its id. */
    public static int shop(AppRule app, String mobile) {
        // The shop id is read from the account row of that mobile, and then checked against the
        // app's login account.
        app.login(mobile);
        int shopId = ((Number) app.api().where("account", "mobile", mobile).get(0).get("shop_id")).intValue();
        assertEquals(shopId, AppConfig.getLoginAccount().shop_id);
        // The shop is marked paid, so the app treats it as a paying shop.
        app.api().markShopPaid(shopId);
        // Login goes on to the main screen; the goods tests start from their own screens.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The queue of started screens is drained, idling after each pop in case the main screen
        // starts more. Without this, a later follow or started call would see the login screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(getMainLooper()).idle();
        }
        // Returns the new shop's id.
        return shopId;
    }

    /** A goods of the logged-in shop, added through the app's own call as the create screen sends it. */
    public static Map<String, Object> addGoods(ApiServer api, String title, String salePrice, int stock, int onsale, int isMarket) {
        // The goods is added without specs. Its image, gallery and rich content all point at one
        // upload.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("img", api.baseUrl() + "/uploads/image?id=1");
        params.put("imgarr", "[{\"img\":\"" + api.baseUrl() + "/uploads/image?id=1\",\"id\":1}]");
        params.put("content", "[{\"types\":1,\"listorder\":\"\",\"content\":{\"text\":\"" + title + "\"},\"id\":1}]");
        params.put("cat_big_id", 1);
        params.put("cat_middle_id", 11);
        params.put("shipment_id", 0);
        params.put("shop_goods_cat_id", 0);
        params.put("onsale", onsale);
        // Market goods (isMarket 1) can be distributed by other shops and get agent_rate 5.00; all
        // other goods get 0.
        params.put("is_market", isMarket);
        params.put("is_sku", 0);
        params.put("sale_price", salePrice);
        // The list price is set equal to the sale price.
        params.put("price", salePrice);
        params.put("stock", stock);
        params.put("agent_rate", isMarket == 1 ? "5.00" : "0");
        params.put("buy_rate", 0);
        params.put("commission_first", 0);
        params.put("commission_second", 0);
        params.put("goods_sn", "");
        // send waits for the server's answer, so the goods exists before it is looked up.
        send(listener -> GoodsHttpManager.getInstance().addGoods(params, listener));
        // The goods is matched by shop and title. With duplicate titles the last match is
        // returned.
        List<Map<String, Object>> mine = api.where("goods", "shop_id", AppConfig.getLoginAccount().shop_id, "title", title);
        return mine.get(mine.size() - 1);
    }

    /**
     * A goods of the logged-in shop with one spec name (颜色, a platform one) and its values, each
     * with a stock, added through the app's own call as the create screen sends it.
     */
    public static Map<String, Object> addSpecGoods(ApiServer api, String title, int stock, int... colours) {
        // The comma goes before every entry except the first, since the builder is longer than "["
        // only after one has been added.
        StringBuilder skus = new StringBuilder("[");
        // For colours 9401 and 9402 with stock 12, two entries of stock 12 with sale price 59 are
        // built, each with one props value.
        for (int colour : colours) {
            skus.append(skus.length() > 1 ? "," : "").append("{\"price\":\"99\",\"stock\":").append(stock)
                    .append(",\"sale_price\":\"59\",\"agent_rate\":\"0\",\"buy_rate\":\"0\",\"commission_first\":\"0\",")
                    .append("\"commission_second\":\"0\",\"goods_sn\":\"\",\"img\":\"\",\"props\":{\"9301\":").append(colour).append("}}");
        }
        // Spec goods are always added on sale and not for the market.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("img", api.baseUrl() + "/uploads/image?id=1");
        params.put("imgarr", "[{\"img\":\"" + api.baseUrl() + "/uploads/image?id=1\",\"id\":1}]");
        params.put("content", "[{\"types\":1,\"listorder\":\"\",\"content\":{\"text\":\"" + title + "\"},\"id\":1}]");
        params.put("cat_big_id", 2);
        params.put("shipment_id", 0);
        params.put("shop_goods_cat_id", 0);
        params.put("onsale", 1);
        params.put("is_market", 0);
        params.put("is_sku", 1);
        // The closing bracket is appended only here, when the JSON is handed over.
        params.put("sku_list", skus.append("]").toString());
        send(listener -> GoodsHttpManager.getInstance().addGoods(params, listener));
        List<Map<String, Object>> mine = api.where("goods", "shop_id", AppConfig.getLoginAccount().shop_id, "title", title);
        return mine.get(mine.size() - 1);
    }

    /** The platform has approved a shop's authentication (its review is in shop_auth). */
    public static void platformApproves(ApiServer api, int shopId) {
        // Writes the approved review directly into shop_auth, without going through any screen.
        Map<String, Object> review = new java.util.LinkedHashMap<>();
        review.put("shop_id", shopId);
        review.put("status", 1);
        api.insert("shop_auth", review);
    }

    /**
     * A shop's application to distribute a supplier's goods, as the market screens
     * make it, in a review state: 0 pending, 1 approved, 2 refused.
     */
    public static void applied(ApiServer api, int shopId, int supplierId, int status) {
        // Inserts an fx_apply row for the given shop, supplier and status, with a fixed contact
        // name, mobile and time.
        Map<String, Object> apply = new java.util.LinkedHashMap<>();
        apply.put("shop_id", shopId);
        apply.put("s_shop_id", supplierId);
        apply.put("name", "店长");
        apply.put("mobile", "13900000000");
        apply.put("status", status);
        apply.put("c_time", "2024-05-01 10:00:00");
        api.insert("fx_apply", apply);
    }

    /** A category the shop made earlier in its category screen (the cate screens). */
    public static Map<String, Object> shopCategory(ApiServer api, int shopId, String title) {
        // The category is top-level (parent 0), shown, and has display order 0.
        Map<String, Object> cat = new java.util.LinkedHashMap<>();
        cat.put("shop_id", shopId);
        cat.put("parent_id", 0);
        cat.put("title", title);
        cat.put("is_show", 1);
        cat.put("listorder", 0);
        // Returns the inserted row, whose id the goods can be moved to.
        return api.insert("shop_goods_cat", cat);
    }

    /** Pulls a goods list down as a user does to reload it. */
    public static void pullToRefresh(RecyclerView list) {
        // Walks up the parents until the enclosing SwipeRefreshLayout. Without one, the walk ends
        // on a null parent.
        View parent = (View) list.getParent();
        while (!(parent instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        try {
            // setRefreshing(true) alone does not call the refresh listener, so the private
            // listener is read and called, as a pull would.
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) parent).setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(parent)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures.
            throw new AssertionError(e);
        }
    }

    /** Sends one of the app's goods calls and waits for its answer; fails on an errcode. */
    public static void send(java.util.function.Consumer<AbstractHttpRepsonse> call) {
        // A one-element array lets the anonymous callback store the answer.
        BaseEntity[] answer = new BaseEntity[1];
        // Only success is overridden, so a failure answer never fills the array and waitFor
        // decides the outcome.
        call.accept(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isCache) {
                answer[0] = (BaseEntity) result;
            }
        });
        AppRule.waitFor(() -> answer[0] != null);
        // Any nonzero errcode fails the test, with the server's errmsg as the message.
        assertEquals(answer[0].getErrmsg(), 0, answer[0].getErrcode());
    }

    /** Opens a link of the app (JumpUtils) from a screen and gives the screen it starts. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next intent that this screen started, which also removes it from the queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The same intent is used to start the screen, so its extras carry over.
        T screen = AppRule.start(type, next);
        later();
        return screen;
    }

    /** The started screen of a class (skipping others started before), opened as the app started it. */
    public static <T extends Activity> T started(Class<T> type) {
        // Every queued intent is popped, including the ones skipped before a match.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                T screen = AppRule.start(type, next);
                later();
                return screen;
            }
        }
        // Fails when the queue empties without a screen of that class.
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Lets the app's delayed steps run (e.g. a pager's first tab loads 200 ms after it opens). */
    public static void later() {
        // 300 ms covers the 200 ms delay before a pager's first tab loads.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppRule.settle();
    }

    /** The number of rows a list shows (without the load-more row of the app's list adapters). */
    public static int count(RecyclerView list) {
        // For BaseQuickAdapter lists the data size is used, because getItemCount also counts the
        // load-more row.
        return list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size()
                : list.getAdapter().getItemCount();
    }

    /** The texts of one view of every row of a list, in order. */
    public static List<String> texts(RecyclerView list, int viewId) {
        // Rows that come back null, or that lack the view, are skipped, so the list can be shorter
        // than count.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            TextView text = row == null ? null : row.findViewById(viewId);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** The row of a list whose view shows a text. */
    public static View rowWithText(RecyclerView list, int viewId, String text) {
        // Matching is by exact text on the given view, and the first matching row is returned.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            TextView view = row == null ? null : row.findViewById(viewId);
            if (view != null && text.equals(view.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row of a list showing a title. */
    public static View rowWith(RecyclerView list, String title) {
        // Matches the whole titleText exactly, not a substring.
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            TextView text = row == null ? null : row.findViewById(R.id.titleText);
            if (text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The list of a goods tab (GoodsManageFragment) of a goods screen. */
    public static RecyclerView tab(FragmentActivity screen, int index) {
        // Tabs are indexed in the fragment manager's order, counting only GoodsManageFragment
        // pages.
        List<GoodsManageFragment> tabs = new ArrayList<>();
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodsManageFragment) {
                tabs.add((GoodsManageFragment) fragment);
            }
        }
        // getView is null until the fragment has made its view.
        return tabs.get(index).getView().findViewById(R.id.recyclerView);
    }

    /** Waits until a goods tab shows a number of rows. */
    public static RecyclerView tabWith(FragmentActivity screen, int index, int rows) {
        // Waits for the adapter before counting, since the list has none until its first load.
        AppRule.waitFor(() -> tab(screen, index).getAdapter() != null && count(tab(screen, index)) == rows);
        // Showing the rows lets the list ask for its next page (load-more); that answer comes first.
        row(tab(screen, index), 0);
        AppRule.settle();
        // Waits again, so a load-more answer that changes the count is not missed.
        AppRule.waitFor(() -> count(tab(screen, index)) == rows);
        // Looked up again, so the current fragment's list is returned.
        return tab(screen, index);
    }

    public static Dialog dialog() {
        // This is the most recently shown dialog, which may be null if none has been shown.
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the app's input dialog (TextDialog) and confirms it. */
    public static void typeInDialog(String text) {
        // Works on whichever dialog was shown last, so the input dialog must be the latest.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dialogEdit)).setText(text);
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        // Runs the work that the confirm button posted.
        AppRule.settle();
    }

    /**
     * Picks images through the app's picker (SelectImageDialog: album, then the crop screen when
     * the caller crops) as the phone's gallery answers, and waits until they are handed on.
     */
    public static void pickImages(FragmentActivity activity, View trigger, File... images) {
        // Storage read permission is granted first, so the album opens without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        trigger.performClick();
        shadowOf(getMainLooper()).idle();
        // The picker dialog is found by its fragment tag after the looper has run.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectImageDialog");
        dialog.getView().findViewById(R.id.btn_local_album).performClick();
        // The gallery intent is popped, so a later crop intent can be peeked.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the picker was not opened", picker);
        Intent picked = new Intent();
        // A single image is returned as the result data; more than one is returned as ClipData.
        if (images.length == 1) {
            picked.setData(Uri.fromFile(images[0]));
        } else {
            // The first image opens the ClipData, and the rest are added as items.
            android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(images[0]));
            for (int i = 1; i < images.length; i++) {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(images[i])));
            }
            picked.setClipData(clip);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        shadowOf(getMainLooper()).idle();
        // The crop screen is optional, so it is only peeked and handled when the next intent is
        // UCropActivity.
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        if (crop != null && crop.getComponent() != null && crop.getComponent().getClassName().endsWith("UCropActivity")) {
            shadowOf(activity).getNextStartedActivity();
            // Runs the crop screen through setup and passes its result code and intent back to the
            // caller.
            Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
            ShadowActivity cropped = shadowOf(cropper);
            shadowOf(activity).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());
        }
        // Lets the caller handle the picked or cropped images.
        AppRule.settle();
    }

    /** Hands a screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity to, Activity finished) {
        // The finished screen's own starting intent serves as the request that is answered.
        ShadowActivity done = shadowOf(finished);
        shadowOf(to).receiveResult(finished.getIntent(), done.getResultCode(), done.getResultIntent());
        // Runs what the receiving screen does with the result.
        AppRule.settle();
    }

    /** The first text view under a view group holding a text. */
    public static boolean shows(View root, String text) {
        // Searches depth-first and returns true when any TextView under root contains the text as
        // a substring.
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().contains(text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // Returns false when root is neither a TextView nor a ViewGroup.
        return false;
    }
}
