/*
 * Drives the order export screen through Robolectric. Each test logs in a paid shop and opens the
 * export screen from the order list. It then fills the form fragment (status menu, start and end
 * date wheels, email) and presses send. The checks read toasts, the view pager page, the history
 * fragment, and the rows the api holds under order_export. openExport, pickDate and fill are the
 * shared steps the tests call in that order. OrderSteps.closeAll runs after every test.
 */
package com.dorvonor.shop.order.export;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.order.OrderSteps;
import com.dorvonor.shop.order.OrderListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import static com.dorvonor.shop.order.OrderSteps.assertShows;
import static com.dorvonor.shop.order.OrderSteps.assertToast;
import static com.dorvonor.shop.order.OrderSteps.await;
import static com.dorvonor.shop.order.OrderSteps.idle;
import static com.dorvonor.shop.order.OrderSteps.loginPaidShop;
import static com.dorvonor.shop.order.OrderSteps.nextStarted;
import static com.dorvonor.shop.order.OrderSteps.open;
import static com.dorvonor.shop.order.OrderSteps.pickMenuItem;
import static com.dorvonor.shop.order.OrderSteps.tapAppListEntry;
import static com.dorvonor.shop.order.OrderSteps.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exporting orders to an email address, the export history and sending an export again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ExportTest {

    /**
     * Each test reaches login and the api's stored tables through this rule; JUnit requires a rule
     * field to be public.
     */
    @Rule
    public AppRule app = new AppRule();

    @After
    public void closeScreens() {
        OrderSteps.closeAll();
    }

    /**
     * Goes the way a user does: the app list entry opens the order list, and its export button
     * starts ExportActivity. That activity is opened from the intent the button recorded, and
     * idle() lets pending work run so listFragments is filled before callers read it.
     */
    private ExportActivity openExport() {
        OrderListActivity orders = open(OrderListActivity.class, tapAppListEntry("订单管理"));
        orders.findViewById(R.id.exportBtn).performClick();
        ExportActivity export = open(ExportActivity.class, nextStarted(orders));
        idle();
        return export;
    }

    /** Opens the date menu of the text, turns its wheels to the date and confirms it. */
    private static void pickDate(TextView dateText, int year, int month, int day) {
        dateText.performClick();
        // The date menu appears as a popup window, so it is found as the latest one the
        // application shadow recorded; this relies on the click above having just opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Wheel items are zero-based offsets: month 5 and day 31 become items 4 and 30, and the
        // year wheel is offset by 2020.
        View menu = popup.getContentView();
        ((WheelView) menu.findViewById(R.id.dateYear)).setCurrentItem(year - 2020);
        ((WheelView) menu.findViewById(R.id.dateMonth)).setCurrentItem(month - 1);
        ((WheelView) menu.findViewById(R.id.dateDay)).setCurrentItem(day - 1);
        menu.findViewById(R.id.wheelConfirm).performClick();
    }

    /**
     * Fills the fields in form order and sends, but asserts nothing itself, so callers check the
     * outcome afterward.
     */
    private static void fill(ExportFragment form, String status, int[] start, int[] end, String email) {
        form.getOrderStatusText().performClick();
        pickMenuItem(status);
        pickDate(form.getStartTimeText(), start[0], start[1], start[2]);
        pickDate(form.getEndTimeText(), end[0], end[1], end[2]);
        form.getAddressText().setText(email);
        form.getSendBtn().performClick();
    }

    @Test
    public void exportsOrdersToAnEmailAndSendsAnExportAgainFromTheHistory() {
        int shopId = loginPaidShop(app, "13940000001");
        ExportActivity export = openExport();
        // Index 0 is the form and index 1 the history list, matching pages 0 and 1 of the view
        // pager awaited below.
        ExportFragment form = (ExportFragment) export.listFragments.get(0);
        // A send with nothing filled is refused first on the missing order status.
        form.getSendBtn().performClick();
        assertToast("请选择订单状态");

        form.getOrderStatusText().performClick();
        pickMenuItem("待发货");
        assertEquals("待发货", form.getOrderStatusText().getText().toString());
        pickDate(form.getStartTimeText(), 2024, 5, 1);
        pickDate(form.getEndTimeText(), 2024, 5, 31);
        assertEquals("2024-05-01", form.getStartTimeText().getText().toString());
        form.getAddressText().setText("owner@example.com");
        form.getSendBtn().performClick();
        // A successful send moves the pager to the history page and clears the form, which is why
        // the start date reads empty afterward.
        await(() -> export.viewPager.getCurrentItem() == 1);
        assertToast("导出成功");
        assertEquals("", form.getStartTimeText().getText().toString());

        ExportListFragment history = (ExportListFragment) export.listFragments.get(1);
        // The history loads asynchronously; once it holds the one export, idle() lets the
        // RecyclerView lay out its row before assertShows reads it.
        await(() -> history.getLists().size() == 1);
        idle();
        assertShows("待发货订单记录|2024-05-01 至 2024-05-31|owner@example.com|", history.getRecyclerView());
        // stored is read once and never fetched again, yet the resend below is seen in its sent
        // list, so this is the map the api keeps updating.
        Map<String, Object> stored = app.api().where("order_export", "shop_id", shopId).get(0);
        // The four orders waiting to be shipped in May 2024 go into the mail.
        assertEquals(4, ((Number) stored.get("order_count")).intValue());

        // Resending from the first history row adds to that same record's sent list, giving two
        // sends: the export itself and this one.
        history.getRecyclerView().getChildAt(0).findViewById(R.id.reSendBtn).performClick();
        await(() -> toastShown("发送成功"));
        assertEquals(2, ((List<?>) stored.get("sent")).size());
    }

    @Test
    public void datesInTheWrongOrderAndABadAddressAreRefusedAndTheLastAddressIsOffered() {
        int shopId = loginPaidShop(app, "13940000002");
        ExportActivity export = openExport();
        ExportFragment form = (ExportFragment) export.listFragments.get(0);
        // The start date is after the end date, so the send is refused with a toast and nothing is
        // stored.
        fill(form, "全部", new int[]{2024, 5, 31}, new int[]{2024, 5, 1}, "owner@example.com");
        await(() -> toastShown("开始时间不能晚于结束时间"));
        // The dates are now in order, but the address has no @ and fails the email check.
        fill(form, "全部", new int[]{2024, 5, 1}, new int[]{2024, 5, 31}, "owner.example.com");
        await(() -> toastShown("邮箱格式不正确"));
        assertTrue(app.api().where("order_export", "shop_id", shopId).isEmpty());
        assertEquals(0, export.viewPager.getCurrentItem());

        fill(form, "全部", new int[]{2024, 5, 1}, new int[]{2024, 5, 31}, "owner@example.com");
        await(() -> export.viewPager.getCurrentItem() == 1);
        // With status 全部 the stored count is twelve, where the 待发货 export in the other test
        // counted four.
        assertEquals(12, ((Number) app.api().where("order_export", "shop_id", shopId).get(0).get("order_count")).intValue());

        // A freshly opened export screen offers the last export's address; the field fills after
        // loading, so it is awaited.
        ExportFragment again = (ExportFragment) openExport().listFragments.get(0);
        await(() -> again.getAddressText().getText().toString().equals("owner@example.com"));
    }
}
