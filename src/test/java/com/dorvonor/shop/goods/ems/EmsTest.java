/*
 * Drives the shop's freight-template, same-city delivery and self-pickup screens under
 * Robolectric, against the backend that AppRule's api() exposes, and checks both what the screens
 * show and the rows the backend stores. Each test logs in a paid shop and opens a screen through
 * its app-list entry. For screens started for a result, the test reads the intent the caller
 * launched, opens the callee itself, and then hands the callee's result back with answer. Several
 * assertions read a map fetched before an edit, so they rely on the backend's maps reflecting
 * later saves. closeAll runs after every test.
 */
package com.dorvonor.shop.goods.ems;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.SelectAreaListActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.order.OrderSteps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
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
import static com.dorvonor.shop.order.OrderSteps.tapRow;
import static com.dorvonor.shop.order.OrderSteps.startedForResult;
import static com.dorvonor.shop.order.OrderSteps.tapAppListEntry;
import static com.dorvonor.shop.order.OrderSteps.tapText;
import static com.dorvonor.shop.order.OrderSteps.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freight templates, same-city delivery and self-pickup points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class EmsTest {

    /**
     * Backend and login helper; tests seed rows through app.api() and query them by table and
     * column.
     */
    @Rule
    public AppRule app = new AppRule();

    @After
    public void closeScreens() {
        // Closes every screen opened through OrderSteps so that screens from one test can't answer
        // awaits or toasts in the next.
        OrderSteps.closeAll();
    }

    /** Fills a rate row of the template editor: first units, their fee, further units, their fee. */
    private static void fillRate(View row, String... values) {
        // The id order matches the order of the values, so callers pass first units, first fee,
        // further units, further fee; fewer than four values throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.stockText, R.id.stockMoneyText, R.id.addStockText, R.id.addStockMoneyText};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) row.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** Hands a screen's result back to the screen that asked for it. */
    private static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        // Delivers the callee's result code and data to the caller as the result of
        // request.intent, so the callee must already have set its result (normally by finishing),
        // or the caller gets the default code.
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Lets the caller finish handling the result, including any reload it starts, before the
        // test asserts on it.
        idle();
    }

    @Test
    public void createsAFreightTemplateWithARateForChosenRegionsAndEditsIt() {
        // The returned shop id is later used to find this shop's rows in the backend.
        int shopId = loginPaidShop(app, "13920000001");
        EmsModelListActivity list = open(EmsModelListActivity.class, tapAppListEntry("物流运费"));
        // Before anything is created, the list holds one entry, the free-shipping default that
        // assertShows matches.
        await(() -> list.lists.size() == 1);
        assertShows("全国包邮|", list.recyclerView);

        tapText(list, "新建运费模板");
        // Takes the intent the list launched for a result, so the editor can be opened by hand and
        // its result routed back to the list later.
        ShadowActivity.IntentForResult create = startedForResult(list, EditEmsModelActivity.class);
        EditEmsModelActivity edit = open(EditEmsModelActivity.class, create.intent);
        // Saving with no name is refused with a toast before anything else is checked.
        edit.saveBtn.performClick();
        assertToast("请输入模板名称");
        edit.nameText.performClick();
        confirmDialog("江浙沪");
        assertEquals("江浙沪", edit.nameText.getText().toString());
        // Row 0 is the default rate and exists from the start: first 1 unit for 8, then 2 for each
        // further 1 unit, which is the "1件内8元，每增加1件，增加运费2元" text the list later shows.
        fillRate(edit.listLayout.getChildAt(0), "1", "8", "1", "2");
        // Appends a region rate row at index 1; that row needs its own areas before the template
        // can be saved.
        edit.addBtn.performClick();
        View regionRow = edit.listLayout.getChildAt(1);
        fillRate(regionRow, "2", "0", "1", "0");
        // Tapping the row's title opens the area picker for that row alone; the picked areas come
        // back into this row's titleText.
        regionRow.findViewById(R.id.titleLayout).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(edit, SelectEmsAreaActivity.class);
        SelectEmsAreaActivity areas = open(SelectEmsAreaActivity.class, pick.intent);
        await(() -> areas.areaInfos.size() == 4);
        // Saving the picker with nothing checked is refused and keeps the picker open.
        tapText(areas, "保存");
        assertToast("您还未选择地区");
        rowWith(areas.recyclerView, "浙江省").findViewById(R.id.checkLayout).performClick();
        tapText(areas, "保存");
        answer(edit, pick, areas);
        assertEquals("浙江省", ((TextView) regionRow.findViewById(R.id.titleText)).getText().toString());

        // Saving calls the backend asynchronously, so the test waits for the editor to finish
        // before it checks the toast and the result.
        edit.saveBtn.performClick();
        await(edit::isFinishing);
        assertToast("创建成功");
        // The list reloads only after the editor's result is routed back, so the new template
        // appears as the second item.
        answer(list, create, edit);
        await(() -> list.lists.size() == 2);
        // Lets the RecyclerView lay out its new rows so that assertShows can read their text.
        idle();
        assertShows("江浙沪|编辑|默认运费：1件内8元，每增加1件，增加运费2元 |指定地区：浙江省，2件内0元，每增加1件，增加运费0元 |", list.recyclerView);
        Map<String, Object> stored = app.api().where("freight_template", "shop_id", shopId).get(0);
        List<?> rates = (List<?>) stored.get("item_list");
        assertEquals(2, rates.size());
        // Index 0 is the default rate; the region rate keeps the checked area as a list of long
        // ids in district_json.
        assertEquals(Arrays.asList(330100L, 330200L), ((Map<?, ?>) rates.get(1)).get("district_json"));

        // Tapping an existing template opens the same editor in edit mode; its rate rows load
        // asynchronously, hence the wait for two rows.
        tapRow(list.recyclerView, "江浙沪");
        ShadowActivity.IntentForResult change = startedForResult(list, EditEmsModelActivity.class);
        EditEmsModelActivity editAgain = open(EditEmsModelActivity.class, change.intent);
        await(() -> editAgain.listLayout.getChildCount() == 2);
        assertEquals("江浙沪", editAgain.nameText.getText().toString());
        ((EditText) editAgain.listLayout.getChildAt(0).findViewById(R.id.stockMoneyText)).setText("6");
        // On an existing template the same save button updates the template, and the toast says it
        // was edited rather than created.
        editAgain.saveBtn.performClick();
        await(editAgain::isFinishing);
        assertToast("编辑成功");
        answer(list, change, editAgain);
        // The list redraws from reloaded data, so the test waits for the new fee text instead of
        // asserting at once.
        await(() -> OrderSteps.texts(list.recyclerView).contains("1件内6元"));
        // The map fetched before the edit now holds the new fee, stored as the string "6" in
        // first_free of the default rate.
        assertEquals("6", ((Map<?, ?>) ((List<?>) stored.get("item_list")).get(0)).get("first_free"));
    }

    @Test
    public void aRateNeedsItsRegionsAndADeletedTemplateLeavesTheList() {
        int shopId = loginPaidShop(app, "13920000002");
        EmsModelListActivity list = open(EmsModelListActivity.class, tapAppListEntry("物流运费"));
        tapText(list, "新建运费模板");
        ShadowActivity.IntentForResult create = startedForResult(list, EditEmsModelActivity.class);
        EditEmsModelActivity edit = open(EditEmsModelActivity.class, create.intent);
        edit.nameText.performClick();
        confirmDialog("偏远地区");
        // The added region row is left without areas, so saving is refused with the "请选择指定区域"
        // toast.
        edit.addBtn.performClick();
        edit.saveBtn.performClick();
        assertToast("请选择指定区域");
        // Removing that row lets the save go through even though the default rate fields were
        // never filled.
        edit.listLayout.getChildAt(1).findViewById(R.id.deleteBtn).performClick();
        edit.saveBtn.performClick();
        await(edit::isFinishing);
        answer(list, create, edit);
        await(() -> list.lists.size() == 2);

        tapRow(list.recyclerView, "偏远地区");
        ShadowActivity.IntentForResult change = startedForResult(list, EditEmsModelActivity.class);
        EditEmsModelActivity editAgain = open(EditEmsModelActivity.class, change.intent);
        // The reopened template shows only its default rate row.
        await(() -> editAgain.listLayout.getChildCount() == 1);
        // This delete button removes the whole template, not a rate row, and finishes the editor.
        editAgain.deleteBtn.performClick();
        await(editAgain::isFinishing);
        assertToast("删除成功");
        answer(list, change, editAgain);
        // Only the built-in default entry remains, and the backend holds no template rows for this
        // shop, so that entry is not a stored row.
        assertEquals(1, list.lists.size());
        assertTrue(app.api().where("freight_template", "shop_id", shopId).isEmpty());
    }

    private Map<String, Object> addStoreAsBefore(int shopId) {
        // Seeds a store row straight into the backend in the shape the pickup tests read back:
        // open days as comma-separated numbers, hours as H:m strings, delivery off. The returned
        // map is the stored row, which later assertions read.
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("shop_id", shopId);
        store.put("store_name", "西湖门店");
        store.put("province", 330000);
        store.put("city", 330100);
        store.put("district", 330106);
        store.put("address", "文三路20号");
        store.put("mobile", "057188880000");
        store.put("open_date", "1,2,3,4,5");
        store.put("open_time_start", "9:0");
        store.put("open_time_end", "21:0");
        store.put("is_delivery", 0);
        return app.api().insert("store", store);
    }

    @Test
    public void setsSameCityDeliveryFromAStoreWithDistanceTiers() {
        int shopId = loginPaidShop(app, "13920000003");
        // A pickup point the owner made before (see the self-pickup test).
        Map<String, Object> store = addStoreAsBefore(shopId);
        DeliveryActivity delivery = open(DeliveryActivity.class, tapAppListEntry("同城配送"));
        // The checkbox's tag becomes 1 only after the backend has accepted the change, so the wait
        // guards the shop row check that follows.
        delivery.checkBox.performClick();
        await(() -> Integer.valueOf(1).equals(delivery.checkBox.getTag()));
        assertEquals(1, ((Number) app.api().find("shop", shopId).get("is_delivery")).intValue());

        // Confirming before any default distance is entered is refused first.
        delivery.confimBtn.performClick();
        assertToast("请输入默认距离");
        // Default: 5 within 3 km; 10 km is the limit beyond which there is no delivery.
        delivery.inputDefaultMin.setText("3");
        delivery.inputDefaultMoney.setText("5");
        delivery.inputOut.setText("10");
        delivery.addBtn.performClick();
        delivery.addBtn.performClick();
        // Tiers must join up: the first starts at the default 3, the second starts where the first
        // ends (6), and the last ends at the limit 10.
        String[][] tiers = {{"3", "6", "8"}, {"6", "10", "12"}};
        for (int i = 0; i < 2; i++) {
            View tier = delivery.listLayout.getChildAt(i);
            ((EditText) tier.findViewById(R.id.inputMin)).setText(tiers[i][0]);
            ((EditText) tier.findViewById(R.id.inputMax)).setText(tiers[i][1]);
            ((EditText) tier.findViewById(R.id.inputMoney)).setText(tiers[i][2]);
        }
        delivery.selectStoreLayout.performClick();
        // The store list opens as a picker; its checkLayout is hidden there, and tapping a row
        // picks that store and finishes.
        ShadowActivity.IntentForResult pickStore = startedForResult(delivery, SelfPickActivity.class);
        SelfPickActivity stores = open(SelfPickActivity.class, pickStore.intent);
        await(() -> stores.lists.size() == 1);
        assertEquals(View.GONE, stores.checkLayout.getVisibility());
        tapRow(stores.recyclerView, "西湖门店");
        answer(delivery, pickStore, stores);
        assertEquals("西湖门店", delivery.selectStoreText.getText().toString());
        delivery.confimBtn.performClick();
        await(delivery::isFinishing);
        assertToast("保存成功");
        // Picking the store for delivery turns is_delivery on in the stored row seeded above.
        assertEquals(1, ((Number) store.get("is_delivery")).intValue());

        // Reopening the screen loads the saved settings; the tier rows arrive asynchronously,
        // hence the wait for two children.
        DeliveryActivity again = open(DeliveryActivity.class, tapAppListEntry("同城配送"));
        await(() -> again.listLayout.getChildCount() == 2);
        assertEquals("西湖门店", again.selectStoreText.getText().toString());
        assertEquals("10", again.inputOut.getText().toString());
        assertShows("6|-|10|公里，|12|元|", again.listLayout.getChildAt(1));
    }

    @Test
    public void deliveryTiersMustJoinUpAndNeedAStore() {
        loginPaidShop(app, "13920000004");
        DeliveryActivity delivery = open(DeliveryActivity.class, tapAppListEntry("同城配送"));
        // Same default and limit as in the other delivery test, but the single tier starts at 4
        // instead of 3, so confirming is refused.
        delivery.inputDefaultMin.setText("3");
        delivery.inputDefaultMoney.setText("5");
        delivery.inputOut.setText("10");
        delivery.addBtn.performClick();
        View tier = delivery.listLayout.getChildAt(0);
        ((EditText) tier.findViewById(R.id.inputMin)).setText("4");
        ((EditText) tier.findViewById(R.id.inputMax)).setText("10");
        delivery.confimBtn.performClick();
        assertToast("增加距离必须等于前一个");
        // A single tier must reach the delivery range too.
        ((EditText) tier.findViewById(R.id.inputMin)).setText("3");
        ((EditText) tier.findViewById(R.id.inputMax)).setText("5");
        delivery.confimBtn.performClick();
        assertToast("不配送范围必须等于终点公里");
        ((EditText) tier.findViewById(R.id.inputMax)).setText("10");
        delivery.confimBtn.performClick();
        await(() -> toastShown("请选择配送门店"));
        assertTrue(!delivery.isFinishing());
    }

    /** Fills the pickup point form as a user does (the region as the area picker hands it back) and saves it. */
    private static String savePickupPoint(CreateSelfPickActivity create, String name, String address, CateInfo[] region, String... days) {
        // Phone number is fixed; the name, address, area, days and hours come from the arguments
        // or the pickers.
        create.inputName.setText(name);
        create.inputAddress.setText(address);
        create.inputPhone.setText("057188880000");
        ((View) create.selectAreaText.getParent()).performClick();
        ShadowActivity.IntentForResult area = startedForResult(create, SelectAreaListActivity.class);
        Intent picked = new Intent();
        // region[i] goes into extra "extraCate" + (i + 1), so pass the array in province, city,
        // district order as extraCate1..3.
        for (int i = 0; i < region.length; i++) {
            picked.putExtra("extraCate" + (i + 1), region[i]);
        }
        shadowOf(create).receiveResult(area.intent, Activity.RESULT_OK, picked);

        ((View) create.dayText.getParent()).performClick();
        ShadowActivity.IntentForResult weekdays = startedForResult(create, SelectWeekActivity.class);
        SelectWeekActivity week = open(SelectWeekActivity.class, weekdays.intent);
        // Tapping a day's row selects it; the form shows the chosen days joined by "/" in the
        // order tapped.
        for (String day : days) {
            tapRow(week.recyclerView, day);
        }
        week.confimBtn.performClick();
        answer(create, weekdays, week);
        assertEquals(String.join("/", days), create.dayText.getText().toString());

        ((View) create.timeText.getParent()).performClick();
        // The hours wheel is a popup window, not an activity, so it is found through the
        // application shadow. Confirming without scrolling accepts the wheel's default hours.
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        times.getContentView().findViewById(R.id.wheelConfirm).performClick();
        String hours = create.timeText.getText().toString();
        assertTrue(hours, hours.matches("\\d+:\\d+ - \\d+:\\d+"));
        create.confimBtn.performClick();
        await(create::isFinishing);
        // The list shows hours without spaces, so the spaces are removed before the value is
        // returned to build the expected row text.
        return hours.replace(" ", "");
    }

    @Test
    public void addsSelfPickupPointsAndEditsOne() {
        int shopId = loginPaidShop(app, "13920000005");
        SelfPickActivity pick = open(SelfPickActivity.class, tapAppListEntry("到店自提"));
        // Turning pickup on sets is_home on the shop row once the checkbox's tag becomes 1.
        pick.checkBox.performClick();
        await(() -> Integer.valueOf(1).equals(pick.checkBox.getTag()));
        assertEquals(1, ((Number) app.api().find("shop", shopId).get("is_home")).intValue());

        // The list's confirm button opens an empty form, and confirming that form at once is
        // refused for the missing name.
        pick.confimBtn.performClick();
        CreateSelfPickActivity create = open(CreateSelfPickActivity.class, nextStarted(pick));
        create.confimBtn.performClick();
        assertToast("请输入自提点名称");
        String hours = savePickupPoint(create, "西湖门店", "文三路20号",
                new CateInfo[]{new CateInfo(330000, "浙江省"), new CateInfo(330100, "杭州市"), new CateInfo(330106, "西湖区")}, "周一", "周三");
        assertToast("操作成功");
        await(() -> pick.lists.size() == 1);
        pick.confimBtn.performClick();
        savePickupPoint(open(CreateSelfPickActivity.class, nextStarted(pick)), "天河门店", "天河路1号",
                new CateInfo[]{new CateInfo(440000, "广东省"), new CateInfo(440100, "广州市"), new CateInfo(440106, "天河区")}, "周六", "周日");
        await(() -> pick.lists.size() == 2);
        idle();
        // The row shows the days joined by commas and the address as the three area names followed
        // by the street.
        assertShows("西湖门店|营业日|周一,周三|营业时间|" + hours + "|联系电话|057188880000|地址|浙江省杭州市西湖区文三路20号|", pick.recyclerView);
        assertShows("天河门店|营业日|周六,周日|", pick.recyclerView);
        Map<String, Object> stored = app.api().where("store", "shop_id", shopId, "store_name", "西湖门店").get(0);
        // Monday and Wednesday are stored as day numbers "1,3".
        assertEquals("1,3", stored.get("open_date"));

        // Tapping a row opens the same form filled asynchronously: the area joined by "·", the
        // days by "/".
        tapRow(pick.recyclerView, "西湖门店");
        CreateSelfPickActivity edit = open(CreateSelfPickActivity.class, nextStarted(pick));
        await(() -> edit.inputName.getText().toString().equals("西湖门店"));
        assertEquals("浙江省·杭州市·西湖区", edit.selectAreaText.getText().toString());
        assertEquals("周一/周三", edit.dayText.getText().toString());
        edit.inputName.setText("西湖旗舰店");
        edit.confimBtn.performClick();
        await(edit::isFinishing);
        // The edited name replaces the first list item and the stored row itself, rather than
        // adding a second store.
        await(() -> pick.lists.get(0).store_name.equals("西湖旗舰店"));
        assertEquals("西湖旗舰店", stored.get("store_name"));
    }

    @Test
    public void aDeletedPickupPointLeavesTheList() {
        int shopId = loginPaidShop(app, "13920000006");
        addStoreAsBefore(shopId);
        SelfPickActivity pick = open(SelfPickActivity.class, tapAppListEntry("到店自提"));
        await(() -> pick.lists.size() == 1);
        tapRow(pick.recyclerView, "西湖门店");
        CreateSelfPickActivity edit = open(CreateSelfPickActivity.class, nextStarted(pick));
        await(() -> edit.inputName.getText().toString().equals("西湖门店"));
        // Deleting finishes the form; the list empties and the backend keeps no store for this
        // shop.
        edit.delBtn.performClick();
        await(edit::isFinishing);
        assertToast("删除成功");
        await(() -> pick.lists.isEmpty());
        assertTrue(app.api().where("store", "shop_id", shopId).isEmpty());
    }
}
