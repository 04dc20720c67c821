/*
 * Robolectric tests drive the coupon list and the create/edit screen, checking row texts, dialog
 * texts, toasts and coupon rows in app.api(). Each test logs in its own shop and marks it paid
 * through loginPaid. create fills and saves the form, then waits for one exact toast. pickDay sets
 * a date through the wheel popup, and goods inserts goods rows and builds the GoodsInfo a goods
 * picker would return. Server answers arrive only as toasts, so ShadowToast is reset before saves
 * whose expected toast may already be showing.
 */
package com.dorvonor.shop.coupon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.find.SelectGoodsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import static com.dorvonor.shop.pt.PtTest.count;
import static com.dorvonor.shop.pt.PtTest.day;
import static com.dorvonor.shop.pt.PtTest.open;
import static com.dorvonor.shop.pt.PtTest.rows;
import static com.dorvonor.shop.pt.PtTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons: the list with each coupon's QR code, and making, editing and deleting a coupon. Shops
 * whose owner's number starts with 1391200 have seeded customers who claim their first coupons
 * (stubs/api/seed/ptwallet.json: three claims, one used, of the first coupon).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * Wraps each test and supplies the api() store the screens talk to and the assertions read.
     */
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void listCouponsAndSaveACouponsQrCode() {
        // The number's prefix puts this shop among those with seeded claims on its first coupon.
        Object shopId = loginPaid("13912000001");
        CouponListActivity list = open("rrds://rrds.com?res=user&page=couponList");
        create(list, "10", "100", "50", null);
        create(list, "5", "", "20", null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // count is polled because the list reloads only after the saves have been answered.
        AppRule.waitFor(() -> count(rows) == 2);
        // Newest first; customers have claimed three of the first coupon and used one.
        View first = rows(rows).get(1);
        assertEquals("￥10.00", text(first, R.id.valText));
        assertEquals("全部商品可用 | 满100.0元可用", text(first, R.id.userDesText));
        // The regex drops the times, so only dates are compared: start today and end seven days
        // on, in the same day(-n) form pickDay checks.
        assertEquals(day(0) + " 至 " + day(-7), text(first, R.id.timeText).replaceAll(" \\d\\d:\\d\\d", ""));
        assertEquals("开放领取", text(first, R.id.openText));
        // 50 issued minus the 3 seeded claims leaves 47.
        assertEquals("剩余47", text(first, R.id.stockText));
        assertEquals("已领取3", text(first, R.id.getNumText));
        assertEquals("已使用1", text(first, R.id.userNumText));
        View second = rows(rows).get(0);
        assertEquals("全部商品可用 | 无门槛", text(second, R.id.userDesText));
        assertEquals("剩余19", text(second, R.id.stockText));
        assertEquals(2, app.api().where("coupon", "shop_id", shopId).size());

        // The QR dialog repeats the coupon's value, without the currency sign, and its terms text.
        first.findViewById(R.id.qrcodeImage).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals("10.00", ((TextView) code.findViewById(R.id.couponValText)).getText().toString());
        assertEquals("全部商品可用 | 满100.0元可用", ((TextView) code.findViewById(R.id.desText)).getText().toString());
        View save = code.findViewById(R.id.saveBtn);
        // The save button is polled until it has a click handler, so the click isn't lost while
        // the dialog is still being prepared.
        AppRule.waitFor(save::hasOnClickListeners);
        save.performClick();
        AppRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存在："));
        // The toast carries the saved file's path after its fixed prefix; a non-empty file proves
        // the image was written.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存在：".length()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void createEditAndDeleteACouponForChosenGoods() {
        Object shopId = loginPaid("13912000002");
        GoodsInfo apples = goods(shopId, "红富士苹果 5斤", "39.90");
        GoodsInfo pears = goods(shopId, "砀山酥梨 5斤", "29.90");
        CouponListActivity list = open("rrds://rrds.com?res=user&page=couponList");
        list.findViewById(R.id.addBtn).performClick();
        CreateCouponActivity create = start(shadowOf(list).getNextStartedActivity());
        // An untouched form is refused locally with the value prompt.
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入优惠券面值", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.inputVal)).setText("20");
        ((EditText) create.findViewById(R.id.inputMatchVal)).setText("199");
        pickDay(create.findViewById(R.id.startTimeText), 1);
        pickDay(create.findViewById(R.id.endTimeText), 31);
        ((EditText) create.findViewById(R.id.inputNumText)).setText("100");
        // These two choices mark the coupon as not open for claiming and limited to chosen goods,
        // so saving now asks for goods.
        create.findViewById(R.id.isMarkFalseLayout).performClick();
        create.findViewById(R.id.isAllFalseLayout).performClick();
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.selectGoodsLayout).performClick();
        // The picker is captured and its answer is supplied by hand: the goods list goes under
        // "extraData", as the screen reads it.
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(SelectGoodsActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extraData", new ArrayList<>(Arrays.asList(apples, pears))));
        LinearLayout chosen = create.findViewById(R.id.listLayout);
        // Each chosen goods gets a row in pick order, so the pears are second, with the price
        // prefixed by the currency sign.
        assertEquals(2, chosen.getChildCount());
        assertEquals("砀山酥梨 5斤", text(chosen.getChildAt(1), R.id.goodsNameText));
        assertEquals("￥29.90", text(chosen.getChildAt(1), R.id.priceText));
        create.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save toasts and finishes the screen.
        assertTrue(create.isFinishing());

        Map<String, Object> coupon = app.api().where("coupon", "shop_id", shopId).get(0);
        // coupon_val is stored as a two-decimal string while condition_val is a double. The days
        // picked as 1 and 31 become start and end dates, and the not-open choice is stored as
        // if_open 0.
        assertEquals("20.00", coupon.get("coupon_val"));
        assertEquals(199.0, coupon.get("condition_val"));
        assertEquals(day(-1), coupon.get("start_time").toString().substring(0, 10));
        assertEquals(day(-31), coupon.get("end_time").toString().substring(0, 10));
        assertEquals(0, coupon.get("if_open"));
        // goods_ids keeps the picked order and holds longs, hence the casts.
        assertEquals(Arrays.asList((long) apples.id, (long) pears.id), coupon.get("goods_ids"));
        // The list reloads: one coupon, for some goods, not open, nothing claimed before it starts.
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(rows) == 1);
        View row = rows(rows).get(0);
        assertEquals("部分商品可用 | 满199.0元可用", text(row, R.id.userDesText));
        assertEquals("未开放", text(row, R.id.openText));
        // A coupon not yet started has no claims, so the full 100 remain.
        assertEquals("剩余100", text(row, R.id.stockText));

        // Tapping a row reopens the same screen in edit mode; the wait covers the coupon's goods
        // being loaded into it.
        row.performClick();
        CreateCouponActivity edit = start(shadowOf(list).getNextStartedActivity());
        AppRule.waitFor(() -> ((LinearLayout) edit.findViewById(R.id.listLayout)).getChildCount() == 2);
        EditText value = edit.findViewById(R.id.inputVal);
        assertEquals("20.00", value.getText().toString());
        // On edit the value is shown but locked.
        assertFalse(value.isEnabled());
        ((EditText) edit.findViewById(R.id.inputNumText)).setText("80");
        ((LinearLayout) edit.findViewById(R.id.listLayout)).getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        edit.findViewById(R.id.isMarkTrueLayout).performClick();
        // The previous save left the same success toast showing; resetting makes the wait below
        // depend on this save.
        ShadowToast.reset();
        edit.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The map fetched before the edit is checked again, so these lines pass only if the store
        // updates that same row object. The start date stays as first saved.
        assertEquals(80, coupon.get("num"));
        assertEquals(1, coupon.get("if_open"));
        assertEquals(Arrays.asList((long) pears.id), coupon.get("goods_ids"));
        assertEquals(day(-1), coupon.get("start_time").toString().substring(0, 10));

        rows(rows).get(0).performClick();
        CreateCouponActivity delete = start(shadowOf(list).getNextStartedActivity());
        // The screen's own delete button (each chosen goods' row has one of the same id).
        assertEquals(View.VISIBLE, delete.deleteBtn.getVisibility());
        delete.deleteBtn.performClick();
        // Deleting is confirmed in a dialog before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.api().where("coupon", "shop_id", shopId).isEmpty());
        // The list reloads to empty after the delete.
        AppRule.waitFor(() -> count(rows) == 0);
    }

    @Test
    public void termsTheServerRefusesAreShownAndNothingIsSaved() {
        loginPaid("13912000003");
        CouponListActivity list = open("rrds://rrds.com?res=user&page=couponList");
        // A threshold not above the value, and an end before the start.
        CreateCouponActivity create = create(list, "50", "30", "10", "使用门槛需大于优惠券面值");
        ((EditText) create.findViewById(R.id.inputMatchVal)).setText("");
        pickDay(create.findViewById(R.id.endTimeText), 0);
        pickDay(create.findViewById(R.id.startTimeText), 2);
        create.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "结束时间需晚于开始时间".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) create.findViewById(R.id.inputNumText)).setText("0");
        pickDay(create.findViewById(R.id.endTimeText), 9);
        create.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "发放数量至少为1张".equals(ShadowToast.getTextOfLatestToast()));
        // All refusals keep the screen open and store no coupon for the shop.
        assertFalse(create.isFinishing());
        assertTrue(app.api().where("coupon", "shop_id", AppConfig.getLoginAccount().shop_id).isEmpty());
    }

    @Test
    public void aCouponCannotBeCutBelowWhatCustomersClaimed() {
        // This shop also has the seeded claims, 3 of them, on its first coupon.
        Object shopId = loginPaid("13912000004");
        CouponListActivity list = open("rrds://rrds.com?res=user&page=couponList");
        create(list, "8", "", "30", null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(rows) == 1);
        rows(rows).get(0).performClick();
        CreateCouponActivity edit = start(shadowOf(list).getNextStartedActivity());
        // The form is filled in from the server asynchronously, so the test waits until the count
        // of 30 is shown.
        AppRule.waitFor(() -> "30".equals(((EditText) edit.findViewById(R.id.inputNumText)).getText().toString()));
        ((EditText) edit.findViewById(R.id.inputNumText)).setText("2");
        edit.findViewById(R.id.saveBtn).performClick();
        // 2 is below the 3 claimed, so the save is refused and num stays 30.
        AppRule.waitFor(() -> "发放数量不能少于已领取数量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, app.api().where("coupon", "shop_id", shopId).get(0).get("num"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Object loginPaid(String mobile) {
        // Returns the shop id as Object, so it can be passed straight to where() and matched
        // against stored values.
        app.login(mobile);
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        return shopId;
    }

    /**
     * Makes a coupon on the screen the list's add button opens: open to all goods, from today
     * for a week. Waits for the answer, or for the given error.
     */
    private static CreateCouponActivity create(CouponListActivity list, String value, String threshold, String num, String error) {
        // Each call opens a fresh create screen from the list's add button.
        list.findViewById(R.id.addBtn).performClick();
        CreateCouponActivity create = start(shadowOf(list).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.inputVal)).setText(value);
        ((EditText) create.findViewById(R.id.inputMatchVal)).setText(threshold);
        pickDay(create.findViewById(R.id.startTimeText), 0);
        pickDay(create.findViewById(R.id.endTimeText), 7);
        ((EditText) create.findViewById(R.id.inputNumText)).setText(num);
        // Cleared so the wait below can't match a toast from an earlier save.
        ShadowToast.reset();
        create.findViewById(R.id.saveBtn).performClick();
        // A null error means success is expected.
        String expected = error == null ? "编辑成功" : error;
        AppRule.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        return create;
    }

    /** Picks the day N days from today on the date picker the field opens, and confirms. */
    static void pickDay(TextView field, int days) {
        // The wheel's index is a count of days from today: index 7 must show day(-7) in the field,
        // as the last line checks.
        field.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView day = picker.findViewById(R.id.day);
        day.setCurrentItem(days);
        // The wheel is measured at a fixed width before the confirm tap.
        day.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.findViewById(R.id.wheelConfirm).performClick();
        assertEquals(day(-days), field.getText().toString().substring(0, 10));
    }

    /** A goods of the shop as the goods screens store it. */
    private GoodsInfo goods(Object shopId, String title, String price) {
        // Fills the columns the goods screens write, with fixed stock and on-sale values and no
        // SKU.
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("shop_id", shopId);
        row.put("title", title);
        row.put("img", "");
        row.put("sale_price", price);
        row.put("stock", 100);
        row.put("onsale", 1);
        row.put("is_sku", 0);
        app.api().insert("goods", row);
        GoodsInfo info = new GoodsInfo();
        // The id is read back from row itself, which insert fills in, and goes into the GoodsInfo
        // the picker result carries.
        info.id = ((Number) row.get("id")).intValue();
        info.title = title;
        info.sale_price = price;
        return info;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
