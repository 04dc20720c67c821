/*
 * Drives the shop tab of MainActivity and the screens reached from it against AppRule's seeded
 * backend. openDashboard logs in, marks the shop paid, opens the tab and keeps the fragment's root
 * in dashboard, which text reads, so it must run first in every test. Tests change backend rows or
 * maps and then pull to refresh, so the dashboard reads them again. Dialogs are found through
 * Screens.latestDialog and launched screens through Screens.started.
 */
package com.dorvonor.shop.home;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.ActivityInfoData;
import com.dorvonor.shop.info.ShopInfoActivity;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The shop dashboard, its auth-state dialogs, platform notices and the all-apps grid. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Seeds the backend and logs in; every test reads or changes its rows through app.api().
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Root view of the shop fragment, set by openDashboard; text() fails until it is set.
     */
    View dashboard;

    MainActivity openDashboard(String mobile) {
        app.login(mobile);
        // Marks the logged-in account's shop as paid before the tab loads.
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        MainActivity main = Screens.main(R.id.tab_shop);
        dashboard = Screens.fragment(main, ShopFragment.class).getView();
        // A non-empty shop name shows that the first dashboard load has arrived.
        AppRule.waitFor(() -> !text(R.id.nameText).isEmpty());
        return main;
    }

    String text(int id) {
        // Throws ClassCastException if the id is not a TextView inside the dashboard.
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardShowsTheShopItsDayAndNotices() {
        openDashboard("13970000001");
        // Waits for every value the assertions need, including the ticker's first item, because
        // these arrive asynchronously.
        AppRule.waitFor(() -> text(R.id.todayOrderNumText).equals("2") && text(R.id.shopInfoBtn).equals("已完善")
                && text(R.id.shopAuthBtn).equals("已认证")
                && !((TextView) ((android.widget.TextSwitcher) dashboard.findViewById(R.id.vertical_switch_textview1)).getCurrentView()).getText().toString().isEmpty());
        assertEquals("晨光百货", text(R.id.nameText));
        assertEquals("标准版", text(R.id.brandText));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.upShopBtn).getVisibility());
        // Authenticated with complete shop info: the money panel, from the shop's orders and visitors.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.moneyView).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.statusView).getVisibility());
        assertEquals("¥128.50", text(R.id.waitOpenText));
        assertEquals("2", text(R.id.todayOrderNumText));
        assertEquals("￥179.00", text(R.id.todayMoneyText));
        assertEquals("2", text(R.id.todayVisitorText));
        assertEquals("1", text(R.id.waitSendText));
        assertEquals("1", text(R.id.refundText));
        assertEquals("已认证", text(R.id.shopAuthBtn));
        assertEquals("已完善", text(R.id.shopInfoBtn));
        // The newest platform notice leads the ticker; the reply is kept as the stored account.
        TextView ticker = (TextView) ((android.widget.TextSwitcher) dashboard.findViewById(R.id.vertical_switch_textview1)).getCurrentView();
        assertEquals("平台新版功能上线公告", ticker.getText().toString());
        assertEquals("晨光百货", AppConfig.getLoginAccount().shop_name);
        assertEquals(7001, AppConfig.getLoginAccount().shop_id);

        // A customer pays a new order: the next pull-down counts it.
        Map<String, Object> order = app.api().find("shop_order", 7301);
        Map<String, Object> paid = new java.util.LinkedHashMap<>(order);
        paid.put("order_member_sn", "M-new");
        paid.put("amount", "21.00");
        app.api().insert("shop_order", paid);
        Screens.pullToRefresh(dashboard.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> text(R.id.todayOrderNumText).equals("3"));
        assertEquals("￥200.00", text(R.id.todayMoneyText));
        assertEquals("2", text(R.id.waitSendText));
    }

    @Test
    public void theAuthStateDecidesTheDialogAndThePanel() {
        openDashboard("13970000012");
        Map<String, Object> shop = app.api().find("shop", AppConfig.getLoginAccount().shop_id);
        // A new shop: not authenticated, info incomplete.
        AppRule.waitFor(() -> Screens.latestDialog() != null && Screens.latestDialog().isShowing());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.statusView).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.moneyView).getVisibility());
        assertEquals("去认证", text(R.id.shopAuthBtn));
        assertEquals("去完善", text(R.id.shopInfoBtn));
        Dialog goAuth = Screens.latestDialog();
        assertTrue(goAuth.isShowing());
        goAuth.findViewById(R.id.goBtn).performClick();
        assertNotNull(Screens.started(ShopNewAuthActivity.class));
        dashboard.findViewById(R.id.shopInfoBtn).performClick();
        assertNotNull(Screens.started(ShopInfoActivity.class));

        // The owner submits the papers and the platform refuses them: the dialog shows why and
        // leads back to the authentication.
        Map<String, Object> review = new java.util.LinkedHashMap<>();
        review.put("shop_id", shop.get("id"));
        review.put("status", 3);
        review.put("remark", "门头照片不清晰");
        app.api().insert("shop_auth", review);
        Dialog refused = refreshForDialog();
        assertEquals("认证失败", ((TextView) refused.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("门头照片不清晰", ((TextView) refused.findViewById(R.id.dialogMessage)).getText().toString());
        refused.findViewById(R.id.dialogPositiveButton).performClick();
        assertNotNull(Screens.started(ShopNewAuthActivity.class));

        // The inserted map is changed in place and then refreshed, so no new row is inserted;
        // status 4 shows the under-review dialog and button text.
        review.put("status", 4);
        assertEquals("认证审核中", ((TextView) refreshForDialog().findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("审核中", text(R.id.shopAuthBtn));

        // Something is wrong with the papers: the service WeChat id can be copied.
        review.put("status", 20);
        Dialog odd = refreshForDialog();
        assertTrue(((TextView) odd.findViewById(R.id.dialogMessage)).getText().toString().endsWith("shop_helper_lily"));
        odd.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();
        ClipboardManager clipboard = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shop_helper_lily", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("复制成功"));

        // Authenticated and complete: no dialog, the money panel.
        review.put("status", 1);
        for (String field : new String[]{"introduction", "kf_mobile", "logo"}) {
            shop.put(field, "x");
        }
        // An unchanged latest dialog shows that this refresh opened no new dialog.
        Dialog before = Screens.latestDialog();
        Screens.pullToRefresh(dashboard.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> dashboard.findViewById(R.id.moneyView).getVisibility() == View.VISIBLE);
        assertEquals(before, Screens.latestDialog());
        assertEquals("已完善", text(R.id.shopInfoBtn));
        // The customers' orders count before the order list was ever opened, as that list shows them.
        assertEquals("4", text(R.id.waitSendText));
        assertEquals("1", text(R.id.refundText));
    }

    Dialog refreshForDialog() {
        // Keeps the dialog from before the refresh so the wait accepts only a newly shown dialog.
        Dialog before = Screens.latestDialog();
        Screens.pullToRefresh(dashboard.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> Screens.latestDialog() != before && Screens.latestDialog().isShowing());
        return Screens.latestDialog();
    }

    @Test
    public void aNoticeOpensFromTheTickerOrByItsLink() {
        MainActivity main = openDashboard("13970000001");
        android.widget.TextSwitcher ticker = dashboard.findViewById(R.id.vertical_switch_textview1);
        AppRule.waitFor(() -> ((TextView) ticker.getCurrentView()).getText().toString().equals("平台新版功能上线公告"));
        // Advancing the main looper three seconds moves the ticker on to the next notice; the
        // click then opens that notice, with id 7002.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("五一期间物流安排", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.performClick();
        Intent open = Screens.started(NoticeActivity.class);
        assertEquals(7002, ((ActivityInfoData.ActivityInfo) open.getSerializableExtra("extraActivity")).id);
        NoticeActivity notice = AppRule.start(NoticeActivity.class, open);
        assertEquals("五一期间物流安排", ((TextView) notice.findViewById(R.id.titleText)).getText().toString());
        assertEquals("五一期间部分快递停发，请合理安排发货。", ((TextView) notice.findViewById(R.id.contentText)).getText().toString());
        assertEquals("2024-04-25 09:00:00", ((TextView) notice.findViewById(R.id.timeText)).getText().toString());

        // A link (as a message or a push carries) names the notice by id; the screen fetches it.
        JumpUtils.jump(main, Uri.parse("rrds://rrds.com?res=user&page=notice&id=7003"));
        NoticeActivity linked = AppRule.start(NoticeActivity.class, Screens.started(NoticeActivity.class));
        AppRule.waitFor(() -> ((TextView) linked.findViewById(R.id.titleText)).getText().toString().equals("店铺认证规则调整"));

        // For an id the backend lacks, the screen shows a toast and leaves the title empty.
        JumpUtils.jump(main, Uri.parse("rrds://rrds.com?res=user&page=notice&id=7999"));
        NoticeActivity gone = AppRule.start(NoticeActivity.class, Screens.started(NoticeActivity.class));
        AppRule.waitFor(() -> ShadowToast.showedToast("公告不存在"));
        assertEquals("", ((TextView) gone.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void theAllAppsGridOpensEachFunction() {
        MainActivity main = openDashboard("13970000001");
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // Item 7 of the dashboard grid opens the full app list.
        Screens.row(grid, 7).performClick();
        AppListActivity apps = AppRule.start(AppListActivity.class, Screens.started(AppListActivity.class));
        RecyclerView all = apps.findViewById(R.id.recyclerView);
        assertEquals("店铺信息", ((TextView) Screens.row(all, 1).findViewById(R.id.menuName)).getText().toString());
        Screens.row(all, 1).performClick();
        assertNotNull(Screens.started(ShopInfoActivity.class));
        // A section title opens nothing.
        Screens.row(all, 0).performClick();
        assertTrue(Screens.started().isEmpty());
        // "供销商品" goes to the market tab of the main screen.
        assertEquals("供销商品", ((TextView) Screens.row(all, 7).findViewById(R.id.menuName)).getText().toString());
        // This entry starts MainActivity with the market tab selected instead of opening a new
        // screen, and the current main screen stays open.
        Screens.row(all, 7).performClick();
        assertNotNull(Screens.started(MainActivity.class));
        assertEquals(R.id.tab_mark, MainActivity.getMenuId());
        assertFalse(main.isFinishing());
    }
}
