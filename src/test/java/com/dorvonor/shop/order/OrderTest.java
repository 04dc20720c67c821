/*
 * End-to-end tests of the order screens under Robolectric against the backend that AppRule serves.
 * Each test logs in its own account so its shop gets its own seeded orders, reaches the order list
 * through the app-list entry, and opens an order's detail by searching its number in the current
 * tab. Assertions check both what the screens show and the rows the backend stores in shop_order,
 * shop_order_package and shop_order_refund. Screens opened through OrderSteps.open are destroyed
 * after every test by closeScreens. The tall screen qualifier lets more list rows be laid out at
 * once, which rowWith and getChildAt rely on.
 */
package com.dorvonor.shop.order;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.QRCode.MipcaCaptureActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.order.OrderSteps.assertShows;
import static com.dorvonor.shop.order.OrderSteps.assertToast;
import static com.dorvonor.shop.order.OrderSteps.await;
import static com.dorvonor.shop.order.OrderSteps.confirmDialog;
import static com.dorvonor.shop.order.OrderSteps.idle;
import static com.dorvonor.shop.order.OrderSteps.loginPaidShop;
import static com.dorvonor.shop.order.OrderSteps.nextStarted;
import static com.dorvonor.shop.order.OrderSteps.open;
import static com.dorvonor.shop.order.OrderSteps.rowWith;
import static com.dorvonor.shop.order.OrderSteps.started;
import static com.dorvonor.shop.order.OrderSteps.tapRow;
import static com.dorvonor.shop.order.OrderSteps.startedForResult;
import static com.dorvonor.shop.order.OrderSteps.tapAppListEntry;
import static com.dorvonor.shop.order.OrderSteps.texts;
import static com.dorvonor.shop.order.OrderSteps.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders: the list, an order's detail, shipping, pickup verification, tracking and refunds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrderTest {

    /**
     * A new rule per test: login, seeding and backend queries all go through it.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Without this, screens of one test would stay registered and could react to the next test's
     * events.
     */
    @After
    public void closeScreens() {
        OrderSteps.closeAll();
    }

    /**
     * The intent started by the app-list entry is opened, and the wait lasts until the first tab's
     * first page has loaded.
     */
    private OrderListActivity openOrders() {
        OrderListActivity list = open(OrderListActivity.class, tapAppListEntry("订单管理"));
        await(() -> list.listFragments.get(0).lists.size() > 0);
        return list;
    }

    /** Searches the current tab for the order number and taps the order found. */
    private OrderDetailActivty openOrder(OrderListActivity list, String orderSn) {
        // The search applies to the tab showing now, so the caller must select the tab first.
        OrderListFragment tab = list.listFragments.get(list.viewPager.getCurrentItem());
        EditText search = list.findViewById(R.id.inputSearch);
        search.setText(orderSn);
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The wait needs exactly one result with this number; idle then lays out its row so
        // rowWith finds it among the children.
        await(() -> tab.lists.size() == 1 && tab.lists.get(0).order_sn.equals(orderSn));
        idle();
        rowWith(tab.recyclerView, orderSn).performClick();
        // The detail screen is opened from the intent the row's tap started, and is ready once it
        // shows the number.
        OrderDetailActivty detail = open(OrderDetailActivty.class, nextStarted(list));
        await(() -> text(detail, R.id.childOrderIdText).contains(orderSn));
        return detail;
    }

    /**
     * The id must name a TextView on that screen, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first stored order of that shop with that number; it throws if there is none.
     */
    private Map<String, Object> order(int shopId, String orderSn) {
        return app.api().where("shop_order", "shop_id", shopId, "order_sn", orderSn).get(0);
    }

    @Test
    public void theOrdersShowAfterTheScreenIsRecreated() {
        // The new instance is taken from the app's activity map under the class's simple name,
        // because first now refers to the destroyed screen.
        loginPaidShop(app, "13930000001");
        OrderListActivity first = openOrders();
        // As on rotation: the screen is made again, with the pages the system gives back.
        first.recreate();
        OrderListActivity list = (OrderListActivity) EbsApplication.getInstance().getActivityMap().get(OrderListActivity.class.getSimpleName());
        // Ten rows means the first page loaded again in the recreated screen.
        await(() -> list.listFragments.get(0).lists.size() == 10);
        assertShows("主订单号:M202405120012", list.listFragments.get(0).recyclerView.getChildAt(0));
    }

    @Test
    public void listsOrdersByStatusAndFindsOneByNumber() {
        int shopId = loginPaidShop(app, "13930000001");
        OrderListActivity list = openOrders();
        OrderListFragment all = list.listFragments.get(0);
        // The customers' orders seeded for the new shop: twelve, newest first, ten to a page.
        assertEquals(12, app.api().where("shop_order", "shop_id", shopId).size());
        assertEquals(10, all.lists.size());
        assertShows("主订单号:M202405120012", all.recyclerView.getChildAt(0));

        // Tab 1 shows one order at first; tapping child 1 of its sub-tab bar switches to a status
        // with four orders.
        list.viewPager.setCurrentItem(1);
        OrderListFragment running = list.listFragments.get(1);
        await(() -> running.lists.size() == 1);
        assertShows("待付款", running.recyclerView);
        running.menuLayout.getChildAt(1).performClick();
        await(() -> running.lists.size() == 4);
        idle();
        // Counting by split: "a待发货b待发货" splits into three parts, so two occurrences; the -1 limit
        // keeps trailing empty parts, so an occurrence at the very end is still counted.
        assertEquals(4, texts(running.recyclerView).split("待发货", -1).length - 1);
        assertShows("子订单号:C202405010001", running.recyclerView);

        list.viewPager.setCurrentItem(0);
        EditText search = list.findViewById(R.id.inputSearch);
        search.setText("C202405040004");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> all.lists.size() == 1);
        idle();
        // The bar after the number and the price makes the match end there, so a longer number or
        // price would not pass.
        assertShows("子订单号:C202405040004|", all.recyclerView);
        assertShows("总价 ￥96.00|", all.recyclerView);
        // A goods name finds the orders holding that goods.
        search.setText("围巾");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> all.lists.size() == 1 && all.lists.get(0).order_sn.equals("C202405010001"));

        // A number matching nothing empties the list and shows the empty view.
        search.setText("C2099");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> all.lists.isEmpty());
        assertEquals(View.VISIBLE, all.emptyView.getVisibility());
    }

    @Test
    public void theLastOrdersLoadAtTheEndAndTheAfterSalesTabShowsOrdersInRefund() {
        loginPaidShop(app, "13930000002");
        OrderListActivity list = openOrders();
        OrderListFragment all = list.listFragments.get(0);
        // Scrolling to the end loads the second page, bringing the list to twelve; scrolling to
        // the end again shows the library's load-end text instead of asking for a third page.
        all.recyclerView.scrollToPosition(all.lists.size());
        await(() -> all.lists.size() == 12);
        // Page 2 is the last: the list's end says so instead of offering a page 3.
        all.recyclerView.scrollToPosition(all.lists.size());
        idle();
        assertShows(list.getString(R.string.brvah_load_end), all.recyclerView);

        // The home screen's "待售后" button opens the running tab on its after-sales sub-tab.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // Type index 1 selects the running tab and child index 3 its fourth sub-tab, which holds
        // the one order in refund.
        bundle.putInt("extraTypeIndex", 1);
        bundle.putInt("extraChildIndex", 3);
        JumpUtils.jump(home, Uri.parse("rrds://rrds.com?res=user&page=order"), bundle);
        OrderListActivity refunds = open(OrderListActivity.class, nextStarted(home));
        OrderListFragment running = refunds.listFragments.get(1);
        await(() -> running.lists.size() == 1);
        assertEquals(1, refunds.viewPager.getCurrentItem());
        assertEquals("C202405020002", running.lists.get(0).order_sn);
    }

    @Test
    public void anOrdersDetailShowsTheBuyerCopiesTheAddressCallsAndChangesTheAddress() {
        int shopId = loginPaidShop(app, "13930000003");
        OrderDetailActivty detail = openOrder(openOrders(), "C202405010001");
        assertEquals("待发货", text(detail, R.id.statusText));
        // The address line joins province, city, district and street without separators.
        assertEquals("收货地址：广东省广州市天河区天河路100号", text(detail, R.id.addressText));
        assertTrue(text(detail, R.id.shopNameText).contains("店铺0003"));
        ViewGroup goods = detail.findViewById(R.id.listLayout);
        assertEquals(2, goods.getChildCount());
        assertShows("棉麻围巾|颜色:米白|68.00|x1|", goods);

        // Tapping the address copies name, phone and address joined by commas, and a toast
        // confirms it.
        detail.findViewById(R.id.addressLayout).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("王芳,13900002001,广东省广州市天河区天河路100号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertToast("复制成功");

        // The permission is granted before the tap, and the confirmation dialog is accepted
        // without input; the call intent then carries the buyer's number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.phoneLayout).performClick();
        confirmDialog(null);
        Intent call = nextStarted(detail);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900002001", call.getDataString());

        // Opening the change form shows its layout; tapping the area row asks for a result from
        // the area picker.
        detail.findViewById(R.id.changeEmsBtn).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.changeEmsLayout).getVisibility());
        ((View) detail.findViewById(R.id.selectAreaText).getParent()).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(detail, SelectAreaListActivity.class);
        assertEquals(SelectAreaListActivity.class.getName(), pick.intent.getComponent().getClassName());
        Intent area = new Intent();
        area.putExtra("extraCate1", new CateInfo(440000, "广东省"));
        area.putExtra("extraCate2", new CateInfo(440300, "深圳市"));
        area.putExtra("extraCate3", new CateInfo(440304, "福田区"));
        // The picker's answer is handed back by hand with three CateInfo extras, and the screen
        // joins their names with "·".
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, area);
        assertEquals("广东省·深圳市·福田区", text(detail, R.id.selectAreaText));

        EditText address = detail.findViewById(R.id.changeAddressText);
        // An address of blanks only is refused like an empty one, so the input is checked after
        // trimming.
        address.setText("  ");
        detail.findViewById(R.id.saveText).performClick();
        assertToast("请输入详细地址");
        address.setText("福华路1号");
        detail.findViewById(R.id.saveText).performClick();
        // The new address shows once saved, and the stored post_info holds the new district and
        // street.
        await(() -> text(detail, R.id.addressText).equals("收货地址：广东省深圳市福田区福华路1号"));
        assertToast("修改成功");
        Map<?, ?> post = (Map<?, ?>) order(shopId, "C202405010001").get("post_info");
        assertEquals("福田区", post.get("district_name"));
        assertEquals("福华路1号", post.get("address"));
    }

    @Test
    public void shipsTheChosenGoodsByCourierAndTheRestWithoutOne() {
        int shopId = loginPaidShop(app, "13930000004");
        OrderDetailActivty detail = openOrder(openOrders(), "C202405010001");
        // The shipping screen lists two goods with three pieces in all; the scarf line is one
        // piece, so tapping its row leaves two pieces to send.
        detail.findViewById(R.id.sendEmsBtn).performClick();
        SendEmsActivity send = open(SendEmsActivity.class, nextStarted(detail));
        ViewGroup unsent = send.findViewById(R.id.unSendListLayout);
        await(() -> unsent.getChildCount() == 2);
        assertEquals("发3件", text(send, R.id.sendNumText));
        tapRow(unsent, "棉麻围巾");
        assertEquals("发2件", text(send, R.id.sendNumText));

        send.findViewById(R.id.writeEmsBtn).performClick();
        // EmsActivity is opened separately, because startedForResult only reads the recorded
        // request; its result code is handed back by hand once it finishes.
        ShadowActivity.IntentForResult write = startedForResult(send, EmsActivity.class);
        EmsActivity ems = open(EmsActivity.class, write.intent);
        // Six couriers must have loaded before the company list is used; confirming with none
        // chosen is refused with a toast.
        await(() -> ems.emsInfoList.size() == 6);
        ems.findViewById(R.id.confimBtn).performClick();
        assertToast("请选择物流公司");
        ems.findViewById(R.id.emsCommpanyLayout).performClick();
        idle();
        tapRow(ems.recyclerView, "顺丰速运");
        assertEquals("顺丰速运", text(ems, R.id.emsCommpanyText));
        ((EditText) ems.findViewById(R.id.emsCodeText)).setText("SF900000000001");
        ems.findViewById(R.id.confimBtn).performClick();
        await(ems::isFinishing);
        assertToast("填写成功");
        shadowOf(send).receiveResult(write.intent, shadowOf(ems).getResultCode(), null);
        ViewGroup sent = send.findViewById(R.id.sendGoodsListLayout);
        // One package is now listed as sent and one goods line is still unsent; the order is
        // stored with status 2 after this partial shipment.
        await(() -> sent.getChildCount() == 1 && unsent.getChildCount() == 1);
        assertShows("顺丰速运  SF900000000001|手工红糖|", sent);
        assertShows("已发2|", sent);
        List<Map<String, Object>> stored = app.api().where("shop_order_package", "order_id", order(shopId, "C202405010001").get("id"));
        assertEquals(1, stored.size());
        assertEquals(2, ((Number) order(shopId, "C202405010001").get("status")).intValue());

        send.findViewById(R.id.writeEmsBtn).performClick();
        write = startedForResult(send, EmsActivity.class);
        EmsActivity noCourier = open(EmsActivity.class, write.intent);
        // The second shipment uses the no-courier option, so no company or code is entered and
        // RESULT_OK is handed back directly.
        noCourier.findViewById(R.id.emsCheckFalseLayout).performClick();
        noCourier.findViewById(R.id.confimBtn).performClick();
        await(noCourier::isFinishing);
        shadowOf(send).receiveResult(write.intent, Activity.RESULT_OK, null);
        // With nothing left unsent, the unsent list and the bottom menu hide, and the order's
        // status becomes 3.
        await(() -> send.findViewById(R.id.unSendParentLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, send.findViewById(R.id.bottomMenu).getVisibility());
        assertEquals(3, ((Number) order(shopId, "C202405010001").get("status")).intValue());
        // The open detail was told to reload: shipped, with the one courier package listed.
        await(() -> text(detail, R.id.statusText).equals("已发货"));
        ViewGroup packages = detail.findViewById(R.id.logisListLayout);
        assertEquals(1, packages.getChildCount());
        assertShows("顺丰速运|SF900000000001|", packages);
    }

    @Test
    public void verifiesAPickupOrder() {
        int shopId = loginPaidShop(app, "13930000005");
        OrderListActivity list = openOrders();
        OrderDetailActivty detail = openOrder(list, "C202405030003");
        // A pickup order shows its pickup address, and the bottom button reads as verification
        // instead of shipping.
        assertEquals("提货点： 浙江省杭州市西湖区文三路20号门店", text(detail, R.id.pickAddressText));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("核销订单", text(detail, R.id.sendEmsBtn));
        detail.findViewById(R.id.sendEmsBtn).performClick();
        // Verifying closes the detail screen and stores is_hx 1 with status 4.
        await(detail::isFinishing);
        assertToast("核销完成");
        Map<String, Object> order = order(shopId, "C202405030003");
        assertEquals(1, ((Number) order.get("is_hx")).intValue());
        assertEquals(4, ((Number) order.get("status")).intValue());

        // Reopened from the same list, the order shows as completed without the bottom bar, and
        // with the stored verification time.
        OrderDetailActivty again = openOrder(list, "C202405030003");
        assertEquals("已完成", text(again, R.id.statusText));
        assertEquals(View.GONE, again.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals("核销时间：" + order.get("hx_time"), text(again, R.id.hxTimeText));
    }

    @Test
    public void aScannedPickupCodeOpensThatOrder() {
        loginPaidShop(app, "13930000010");
        MainActivity main = open(MainActivity.class, null);
        // The scan button only exists once the shop tab's view is built, hence the wait before
        // tapping it.
        main.findViewById(R.id.tab_shop).performClick();
        await(() -> main.findViewById(R.id.shopQrcodeBtn) != null);
        main.findViewById(R.id.shopQrcodeBtn).performClick();
        ShadowActivity.IntentForResult scan = startedForResult(main, MipcaCaptureActivity.class);
        // The scan result is a main order number, and the detail opened is that of its child
        // order.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codeResult", "M202405030003"));
        OrderDetailActivty detail = open(OrderDetailActivty.class, started(main, OrderDetailActivty.class));
        await(() -> text(detail, R.id.childOrderIdText).contains("C202405030003"));
        assertEquals("核销订单", text(detail, R.id.sendEmsBtn));

        main.findViewById(R.id.shopQrcodeBtn).performClick();
        scan = startedForResult(main, MipcaCaptureActivity.class);
        // A number matching no order ends in a toast instead of a detail screen.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codeResult", "M209900000000"));
        await(() -> toastShown("未找到该订单"));
    }

    @Test
    public void tracksAPackage() {
        loginPaidShop(app, "13930000006");
        OrderDetailActivty detail = openOrder(openOrders(), "C202405040004");
        ViewGroup packages = detail.findViewById(R.id.logisListLayout);
        // The detail loads its packages after opening, so the wait ensures the one package row
        // exists before it is tapped.
        await(() -> packages.getChildCount() == 1);
        tapRow(packages, "SF1000200030004");
        LogisInfoActivity logis = open(LogisInfoActivity.class, nextStarted(detail));
        // Three tracking entries load; the first row shows the first entry.
        await(() -> logis.lists.size() == 3);
        assertEquals("顺丰速运", text(logis, R.id.nameText));
        assertEquals("订单编号：SF1000200030004", text(logis, R.id.codeText));
        idle();
        assertTrue(texts(logis.recyclerView.getChildAt(0)).startsWith("【北京市】快件已到达朝阳区建国路营业点"));
    }

    @Test
    public void aPackageLinkOpensItsTrackingAndAnUnknownOneShowsNothing() {
        int shopId = loginPaidShop(app, "13930000007");
        openOrders();
        // The package id is read from the backend, so the link points to a stored package of this
        // shop.
        Object packageId = app.api().where("shop_order_package", "shop_id", shopId, "logis_no", "ZT7800011110011").get(0).get("id");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.jump(home, Uri.parse(JumpUtils.PACKAGE_INFO_URL + "&id=" + packageId));
        LogisInfoActivity logis = open(LogisInfoActivity.class, nextStarted(home));
        await(() -> logis.lists.size() == 1);
        assertEquals("中通快递", text(logis, R.id.nameText));

        // An id that matches no stored package shows a toast and leaves the courier name empty.
        JumpUtils.jump(home, Uri.parse(JumpUtils.PACKAGE_INFO_URL + "&id=99999"));
        LogisInfoActivity unknown = open(LogisInfoActivity.class, nextStarted(home));
        await(() -> toastShown("包裹不存在"));
        assertEquals("", text(unknown, R.id.nameText));
    }

    @Test
    public void approvesARefund() {
        int shopId = loginPaidShop(app, "13930000008");
        OrderDetailActivty detail = openOrder(openOrders(), "C202405020002");
        // The refund button sits in the goods list, and its label shows a refund awaits handling.
        TextView refundBtn = detail.findViewById(R.id.listLayout).findViewById(R.id.refundBtn);
        assertEquals("维权处理", refundBtn.getText().toString());
        refundBtn.performClick();
        RefundInfoActivity refund = open(RefundInfoActivity.class, nextStarted(detail));
        await(() -> text(refund, R.id.statusText).equals("审核中"));
        assertEquals("退款金额￥45.00", text(refund, R.id.refundMoneyText));
        assertTrue(text(refund, R.id.refundMsgText).contains("维权原因：收到时杯口有裂纹"));

        // Approving asks for confirmation, closes the refund screen and stores status 2; the
        // detail's button then changes to the refund-details label.
        refund.findViewById(R.id.positiveBtn).performClick();
        confirmDialog(null);
        await(refund::isFinishing);
        assertToast("操作成功");
        assertEquals(2, ((Number) app.api().where("shop_order_refund", "shop_id", shopId).get(0).get("status")).intValue());
        await(() -> ((TextView) detail.findViewById(R.id.listLayout).findViewById(R.id.refundBtn)).getText().toString().equals("维权详情"));
    }

    @Test
    public void aRefundIsRejectedOnlyWithAReason() {
        int shopId = loginPaidShop(app, "13930000009");
        OrderDetailActivty detail = openOrder(openOrders(), "C202405020002");
        detail.findViewById(R.id.listLayout).findViewById(R.id.refundBtn).performClick();
        RefundInfoActivity refund = open(RefundInfoActivity.class, nextStarted(detail));
        await(() -> text(refund, R.id.statusText).equals("审核中"));
        // stored is read again after the taps below and is expected to change, so the test relies
        // on where handing back the stored row itself.
        Map<String, Object> stored = app.api().where("shop_order_refund", "shop_id", shopId).get(0);

        refund.findViewById(R.id.negativeBtn).performClick();
        // An empty reason is refused with a toast: the screen stays open and the status stays 1.
        confirmDialog("");
        await(() -> toastShown("请填写拒绝理由"));
        assertFalse(refund.isFinishing());
        assertEquals(1, ((Number) stored.get("status")).intValue());

        refund.findViewById(R.id.negativeBtn).performClick();
        // With a reason, the refund is stored with status 5 and that reason in refuse_msg.
        confirmDialog("杯子已使用过，不符合退款条件");
        await(refund::isFinishing);
        assertEquals(5, ((Number) stored.get("status")).intValue());
        assertEquals("杯子已使用过，不符合退款条件", stored.get("refuse_msg"));
        // Reopened by the order item id alone, the refund shows as rejected, with no bottom menu
        // left to act on it.
        RefundInfoActivity reopened = open(RefundInfoActivity.class, new Intent().putExtra("extraOrderItemId", ((Number) stored.get("order_item_id")).intValue()));
        await(() -> text(reopened, R.id.statusText).equals("拒绝退款"));
        assertEquals(View.GONE, reopened.findViewById(R.id.bottomMenu).getVisibility());
    }
}
