/*
 * Robolectric tests of the group-buy (pt) screens, driven as a user would drive them. loginPaid
 * signs in and marks the shop paid, goods and insert write rows straight into the api's tables,
 * and open follows a deep link to the manager list. Each later screen is started from the intent
 * the previous screen recorded when clicked. Asynchronous steps are awaited with AppRule.waitFor
 * on list counts, texts or the latest toast, then the views and the stored pt, pt_item and pt_sku
 * rows are checked. The helpers create, fill and fillInfo always build a group buy in the same
 * order: pick goods, fill terms, set stock, send.
 */
package com.dorvonor.shop.pt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group buys: the list, making one for a goods item (with or without specs), viewing, editing,
 * deleting or ending one, and its figures, orders and opened groups. The goods are the shop's own,
 * made on the goods screens; here they are put into the stand-in as those
 * screens store them. Shops whose owner's number starts with 1391200 have seeded customers who
 * join their first group buy (stubs/api/seed/ptwallet.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PtTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void listGroupBuysWithTheirState() {
        // Every test logs in with its own number, so each works on its own shop and its own stored
        // rows.
        Object shopId = loginPaid("13912000011");
        goods(shopId, "有机小番茄 500g");
        goods(shopId, "红富士苹果 5斤");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        // The empty view shows until a group buy exists; waiting for it confirms the first load is
        // done before any are created.
        AppRule.waitFor(() -> manager.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // Start 0 and end 7 days ahead make the tomato buy running; the apple buy, starting 2 days
        // ahead, has not started.
        create(manager, "有机小番茄 500g", "番茄尝鲜团", 0, 7);
        create(manager, "红富士苹果 5斤", "苹果预售团", 2, 9);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 2);
        List<View> rows = rows(list);
        // The not-started buy is listed first even though it was created second, and its time text
        // opens with its start date, two days from today.
        assertEquals("苹果预售团", text(rows.get(0), R.id.titleText));
        assertEquals("未开始", text(rows.get(0), R.id.statusText));
        assertEquals(day(-2), text(rows.get(0), R.id.timeText).substring(0, 10));
        assertEquals("番茄尝鲜团", text(rows.get(1), R.id.titleText));
        assertEquals("进行中", text(rows.get(1), R.id.statusText));
        assertEquals(View.GONE, manager.findViewById(R.id.emptyView).getVisibility());
        assertEquals(2, app.api().where("pt", "shop_id", shopId).size());
    }

    @Test
    public void createAGroupBuyWithTwoTiersForAGoodsItem() {
        Object shopId = loginPaid("13912000012");
        Object tomatoes = goods(shopId, "有机小番茄 500g");
        goods(shopId, "红富士苹果 5斤");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        manager.findViewById(R.id.addPtBtn).performClick();
        // Clicks only record intents, so each next screen is built from the intent the previous
        // screen started.
        SelectPtGoodsActivity select = start(shadowOf(manager).getNextStartedActivity());
        RecyclerView goods = select.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(goods) == 2);
        View row = row(goods, "有机小番茄 500g");
        // These texts come from the row goods() inserted: sale_price 29.90, csale 12 and stock
        // 100.
        assertEquals("￥29.90", text(row, R.id.priceText));
        assertEquals("销量12  |  库存100", text(row, R.id.xlAndKcText));
        row.findViewById(R.id.addIcon).performClick();
        CreatePtActivity create = start(shadowOf(select).getNextStartedActivity());
        assertEquals("有机小番茄 500g", text(create.findViewById(R.id.titleText)));
        // The group price field fills from the goods price after a load, so it is awaited before
        // anything is pressed.
        AppRule.waitFor(() -> text(create.findViewById(R.id.ptPriceText)).contains("29.90"));

        // Pressing create on an empty form is refused on the missing title, before any row is
        // stored.
        create.findViewById(R.id.createBtn).performClick();
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        fill(create, "番茄尝鲜团", 0, 7);
        // ptAddBtn adds the second tier, set here to 6 people within 12 hours at 17.9.
        create.findViewById(R.id.ptAddBtn).performClick();
        setNum(create.findViewById(R.id.countAddView2), 6);
        setNum(create.findViewById(R.id.timeAddView2), 12);
        // The tier title follows the count just typed, so a count of 6 gives 6份团价格：.
        assertEquals("6份团价格：", text(create.findViewById(R.id.countTitle2)));
        ((EditText) create.findViewById(R.id.inputCountPrice2)).setText("17.9");
        setNum(create.findViewById(R.id.sotckAddView), 50);
        create.findViewById(R.id.createBtn).performClick();
        AppRule.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful create closes both the form and the goods picker, leaving the manager list
        // in front.
        assertTrue(create.isFinishing());
        assertTrue(select.isFinishing());

        Map<String, Object> pt = app.api().where("pt", "shop_id", shopId).get(0);
        assertEquals(tomatoes, pt.get("goods_id"));
        assertEquals("番茄尝鲜团", pt.get("act_title"));
        // buy_limit is the 2 that fillInfo types into inputXgNum, act_stock is the 50 set above,
        // and a new buy is stored with status 1.
        assertEquals(2, pt.get("buy_limit"));
        assertEquals(50, pt.get("act_stock"));
        assertEquals(1, pt.get("status"));
        List<Map<String, Object>> tiers = app.api().where("pt_item", "pt_activity_id", pt.get("id"));
        // Tiers are stored in the order they appear on the form, with prices as two-decimal
        // strings, so 19.9 and 17.9 become 19.90 and 17.90; the first tier keeps its default of 4
        // people in 24 hours.
        assertEquals(Arrays.asList(4, 24, "19.90", 6, 12, "17.90"), Arrays.asList(tiers.get(0).get("user_count"),
                tiers.get(0).get("use_time"), tiers.get(0).get("price"), tiers.get(1).get("user_count"),
                tiers.get(1).get("use_time"), tiers.get(1).get("price")));
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 1);

        // Picking again, the goods now in a group buy is marked and can't be picked twice.
        manager.findViewById(R.id.addPtBtn).performClick();
        SelectPtGoodsActivity again = start(shadowOf(manager).getNextStartedActivity());
        RecyclerView goodsAgain = again.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(goodsAgain) == 2);
        // The taken mark appears after its own load, so it is awaited on top of the row count.
        AppRule.waitFor(() -> row(goodsAgain, "有机小番茄 500g").findViewById(R.id.selectText).getVisibility() == View.VISIBLE);
        View taken = row(goodsAgain, "有机小番茄 500g");
        assertEquals(View.GONE, taken.findViewById(R.id.addIcon).getVisibility());
        assertEquals(View.VISIBLE, row(goodsAgain, "红富士苹果 5斤").findViewById(R.id.addIcon).getVisibility());
    }

    @Test
    public void viewEditAndDeleteAGroupBuyNotYetStarted() {
        Object shopId = loginPaid("13912000013");
        goods(shopId, "红富士苹果 5斤");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        // Starting 1 day ahead keeps the buy not started, the state in which the detail offers
        // both edit and delete.
        create(manager, "红富士苹果 5斤", "苹果预售团", 1, 8);
        Map<String, Object> pt = app.api().where("pt", "shop_id", shopId).get(0);
        // The tier id is kept so the edit below can be shown to update this tier in place rather
        // than adding one.
        Object tierId = app.api().where("pt_item", "pt_activity_id", pt.get("id")).get(0).get("id");
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 1);

        rows(list).get(0).performClick();
        CreatePtActivity detail = start(shadowOf(manager).getNextStartedActivity());
        AppRule.waitFor(() -> "苹果预售团".equals(text(detail.findViewById(R.id.inputTitle))));
        assertEquals("编辑活动", text(detail.findViewById(R.id.createBtn)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.deleteBtn).getVisibility());
        assertEquals("19.90", text(detail.findViewById(R.id.inputCountPrice1)));
        // The detail opens read-only; the first press of createBtn switches to edit mode and
        // relabels it 保存, and the second press saves.
        assertFalse(detail.findViewById(R.id.inputTitle).isEnabled());

        detail.findViewById(R.id.createBtn).performClick();
        assertEquals("保存", text(detail.findViewById(R.id.createBtn)));
        assertTrue(detail.findViewById(R.id.inputTitle).isEnabled());
        ((EditText) detail.findViewById(R.id.inputTitle)).setText("苹果预售团（加量）");
        ((EditText) detail.findViewById(R.id.inputCountPrice1)).setText("18.8");
        detail.findViewById(R.id.createBtn).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        // pt was read before the edit and not fetched again, so the api updates that same map in
        // place.
        assertEquals("苹果预售团（加量）", pt.get("act_title"));
        List<Map<String, Object>> tiers = app.api().where("pt_item", "pt_activity_id", pt.get("id"));
        assertEquals(1, tiers.size());
        assertEquals(tierId, tiers.get(0).get("id"));
        // The edited price 18.8 is stored as 18.80, on the same tier id and still one tier.
        assertEquals("18.80", tiers.get(0).get("price"));
        AppRule.waitFor(() -> "苹果预售团（加量）".equals(text(rows(list).get(0), R.id.titleText)));

        rows(list).get(0).performClick();
        CreatePtActivity again = start(shadowOf(manager).getNextStartedActivity());
        AppRule.waitFor(() -> "编辑活动".equals(text(again.findViewById(R.id.createBtn))));
        again.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting sets status -1 instead of removing the row, and the manager list then drops the
        // buy.
        assertEquals(-1, pt.get("status"));
        AppRule.waitFor(() -> count(list) == 0);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void endARunningGroupBuyEarly() {
        Object shopId = loginPaid("13912000014");
        goods(shopId, "有机小番茄 500g");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        create(manager, "有机小番茄 500g", "番茄尝鲜团", 0, 7);
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 1);
        rows(list).get(0).performClick();
        CreatePtActivity detail = start(shadowOf(manager).getNextStartedActivity());
        // A running buy's button reads 进行中 rather than an edit label, and delete is hidden; it can
        // only be ended through finishBtn and a confirm dialog.
        AppRule.waitFor(() -> "进行中".equals(text(detail.findViewById(R.id.createBtn))));
        assertEquals(View.GONE, detail.findViewById(R.id.deleteBtn).getVisibility());
        detail.findViewById(R.id.finishBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "结束成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ending early stores status 3, and the list row then shows 已结束.
        assertEquals(3, app.api().where("pt", "shop_id", shopId).get(0).get("status"));
        AppRule.waitFor(() -> "已结束".equals(text(rows(list).get(0), R.id.statusText)));
    }

    @Test
    public void figuresOrdersAndOpenedGroupsOfARunningGroupBuy() {
        Object shopId = loginPaid("13912000015");
        goods(shopId, "有机小番茄 500g");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        // The trailing arguments add a second tier of 6 people in 12 hours at 17.9; the shop's
        // seeded customers then join this first group buy.
        create(manager, "有机小番茄 500g", "番茄尝鲜团", 0, 7, 6, 12, "17.9");
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 1);
        View row = rows(list).get(0);

        row.findViewById(R.id.ptDataBtn).performClick();
        PtDataActivity data = start(shadowOf(manager).getNextStartedActivity());
        AppRule.waitFor(() -> "番茄尝鲜团".equals(text(data.findViewById(R.id.titleText))));
        // texts reads each child of a tier layout in order: tier name, groups completed, groups
        // opened, units sold.
        assertEquals(Arrays.asList("4份团", "已成团1", "已开团2", "已销售6"), texts(data.findViewById(R.id.itemLayout1)));
        assertEquals(Arrays.asList("6份团", "已成团0", "已开团1", "已销售1"), texts(data.findViewById(R.id.itemLayout2)));

        row.findViewById(R.id.orderBtn).performClick();
        PtOrderListActivity orders = start(shadowOf(manager).getNextStartedActivity());
        AppRule.waitFor(() -> count(orders.recyclerView) == 4);
        List<View> orderRows = rows(orders.recyclerView);
        assertEquals("订单号：PT12004", text(orderRows.get(0), R.id.orderIdText));
        assertEquals("失败(拼团失败)", text(orderRows.get(0), R.id.statusText));
        // Amounts show the tier price times the quantity; the total column multiplies them, so
        // 19.90 x2 gives 39.80.
        assertEquals("17.90 x1", text(orderRows.get(0), R.id.amountText));
        assertEquals("李雷", text(orderRows.get(1), R.id.nameText));
        assertEquals("拼团成功", text(orderRows.get(1), R.id.statusText));
        assertEquals("19.90 x2", text(orderRows.get(1), R.id.amountText));
        assertEquals("39.80", text(orderRows.get(1), R.id.allPriceText));

        row.findViewById(R.id.startListBtn).performClick();
        PtStartListActivity groups = start(shadowOf(manager).getNextStartedActivity());
        AppRule.waitFor(() -> count(groups.recyclerView) == 3);
        List<View> groupRows = rows(groups.recyclerView);
        assertEquals("赵敏", text(groupRows.get(0), R.id.startOwNameText));
        assertEquals("拼团失败", text(groupRows.get(0), R.id.statusText));
        assertEquals("拼团成功", text(groupRows.get(1), R.id.statusText));
        // A completed group hides its people-count layout; only the group still gathering shows
        // its tier size and joined count.
        assertEquals(View.GONE, groupRows.get(1).findViewById(R.id.numLayout).getVisibility());
        assertEquals("王芳", text(groupRows.get(2), R.id.startOwNameText));
        assertEquals("拼团中", text(groupRows.get(2), R.id.statusText));
        assertEquals("4份团", text(groupRows.get(2), R.id.numPtText));
        assertEquals("2份", text(groupRows.get(2), R.id.cNumText));
    }

    @Test
    public void aGoodsItemWithSpecsIsPricedAndStockedPerSpec() {
        Object shopId = loginPaid("13912000016");
        Object tee = goods(shopId, "纯棉T恤");
        // Spec tables are filled as the goods screens store them: one prop, two values, and one
        // sku per value whose props map the prop id, as a string key, to the value id.
        Object color = insert("goods_sku_prop", "shop_id", shopId, "title", "颜色");
        Object white = insert("goods_sku_value", "shop_id", shopId, "prop_id", color, "title", "白色");
        Object black = insert("goods_sku_value", "shop_id", shopId, "prop_id", color, "title", "黑色");
        Map<String, Object> whiteProps = new LinkedHashMap<>();
        whiteProps.put(String.valueOf(color), white);
        Map<String, Object> blackProps = new LinkedHashMap<>();
        blackProps.put(String.valueOf(color), black);
        // White sells at 59.00 with 20 in stock, and black at 69.00 with 8.
        Object whiteSku = insert("goods_sku", "goods_id", tee, "props", whiteProps, "sale_price", "59.00", "stock", 20, "img", "");
        insert("goods_sku", "goods_id", tee, "props", blackProps, "sale_price", "69.00", "stock", 8, "img", "");

        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        manager.findViewById(R.id.addPtBtn).performClick();
        SelectPtGoodsActivity select = start(shadowOf(manager).getNextStartedActivity());
        RecyclerView goods = select.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(goods) == 1);
        row(goods, "纯棉T恤").findViewById(R.id.addIcon).performClick();
        CreatePtActivity create = start(shadowOf(select).getNextStartedActivity());
        LinearLayout specs = create.findViewById(R.id.listLayout);
        // With specs the form lists one row per sku in listLayout and hides the single layout;
        // rows follow insertion order, white then black.
        AppRule.waitFor(() -> specs.getChildCount() == 2);
        assertEquals(View.GONE, create.findViewById(R.id.singleLayout).getVisibility());
        assertEquals("白色", text(specs.getChildAt(0).findViewById(R.id.ruleTitle)));
        assertEquals("库存：8", text(specs.getChildAt(1).findViewById(R.id.saleNumText)));

        fillInfo(create, "T恤两人团", 0, 7);
        create.findViewById(R.id.ptAddBtn).performClick();
        setNum(create.findViewById(R.id.countAddView2), 3);
        setNum(create.findViewById(R.id.timeAddView2), 12);
        // Tier 1 and tier 2 prices for each spec: white 49 and 47, black 59 and 55.
        String[][] prices = {{"49", "47"}, {"59", "55"}};
        for (int i = 0; i < 2; i++) {
            View spec = specs.getChildAt(i);
            assertEquals(View.VISIBLE, spec.findViewById(R.id.singleMoneyLayout2).getVisibility());
            ((EditText) spec.findViewById(R.id.inputCountPrice1)).setText(prices[i][0]);
            ((EditText) spec.findViewById(R.id.inputCountPrice2)).setText(prices[i][1]);
        }
        create.findViewById(R.id.createBtn).performClick();
        // Prices alone are not enough; every spec needs its own stock before a create is accepted.
        assertEquals("请输入库存", ShadowToast.getTextOfLatestToast());
        setNum(specs.getChildAt(0).findViewById(R.id.sotckAddView), 10);
        setNum(specs.getChildAt(1).findViewById(R.id.sotckAddView), 5);
        create.findViewById(R.id.createBtn).performClick();
        AppRule.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> pt = app.api().where("pt", "shop_id", shopId).get(0);
        Map<String, Object> whiteEntry = app.api().where("pt_sku", "pt_activity_id", pt.get("id")).get(0);
        assertEquals(whiteSku, whiteEntry.get("goods_sku_id"));
        assertEquals(10, whiteEntry.get("act_stock"));
        // The first pt_sku row is white's, holding its stock of 10 and both tier prices as
        // two-decimal strings.
        assertEquals(Arrays.asList("49.00", "47.00"), whiteEntry.get("prices"));
        // Each tier's price is the lowest of its specs'.
        assertEquals("47.00", app.api().where("pt_item", "pt_activity_id", pt.get("id")).get(1).get("price"));

        RecyclerView list = manager.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(list) == 1);
        rows(list).get(0).performClick();
        CreatePtActivity detail = start(shadowOf(manager).getNextStartedActivity());
        LinearLayout shown = detail.findViewById(R.id.listLayout);
        AppRule.waitFor(() -> shown.getChildCount() == 2);
        View black2 = shown.getChildAt(1);
        assertEquals("黑色", text(black2.findViewById(R.id.ruleTitle)));
        assertEquals("59.00", text(black2.findViewById(R.id.inputCountPrice1)));
        assertEquals("55.00", text(black2.findViewById(R.id.inputCountPrice2)));
        assertEquals("3份团价格：", text(black2.findViewById(R.id.countTitle2)));
        // Reopening the buy puts the stored per-spec values back into the form, here black's
        // prices, its tier size 3 and its stock 5.
        assertEquals("5", text(black2.findViewById(R.id.sotckAddView).findViewById(R.id.numText)));
    }

    @Test
    public void theFormIsCheckedBeforeItIsSent() {
        Object shopId = loginPaid("13912000017");
        goods(shopId, "有机小番茄 500g");
        PtManagerActivity manager = open("rrds://rrds.com?res=user&page=pt");
        manager.findViewById(R.id.addPtBtn).performClick();
        SelectPtGoodsActivity select = start(shadowOf(manager).getNextStartedActivity());
        RecyclerView goods = select.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(goods) == 1);
        row(goods, "有机小番茄 500g").findViewById(R.id.addIcon).performClick();
        CreatePtActivity create = start(shadowOf(select).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.inputTitle)).setText("番茄尝鲜团");
        ((EditText) create.findViewById(R.id.inputDes)).setText("产地直发");
        ((EditText) create.findViewById(R.id.inputXgNum)).setText("2");
        View save = create.findViewById(R.id.createBtn);
        // Each press is refused by the first unmet check, so fields are filled one at a time and
        // each latest toast names the next check in line.
        save.performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickDay(create.findViewById(R.id.startTimeText), 3);
        // An end date 1 day ahead with a start 3 days ahead is refused as ending before it starts.
        pickDay(create.findViewById(R.id.endTimeText), 1);
        save.performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pickDay(create.findViewById(R.id.endTimeText), 5);
        // A first tier of 1 person is refused; 2 passes that check, and the send then stops on the
        // tier's missing price.
        setNum(create.findViewById(R.id.countAddView1), 1);
        save.performClick();
        assertEquals("拼团份数至少需要2份，请重新设置", ShadowToast.getTextOfLatestToast());
        setNum(create.findViewById(R.id.countAddView1), 2);
        save.performClick();
        assertEquals("拼团参数不完整，请完善", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.inputCountPrice1)).setText("25");
        save.performClick();
        assertEquals("请输入库存", ShadowToast.getTextOfLatestToast());
        // None of the refused sends stored a group buy.
        assertTrue(app.api().where("pt", "shop_id", shopId).isEmpty());
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Object loginPaid(String mobile) {
        // Logs in, marks the shop paid in the api, and returns the boxed id that inserts and
        // where() lookups then take as is.
        app.login(mobile);
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        return shopId;
    }

    /** A goods of the shop, on sale, as the goods screens store it; its id. */
    private Object goods(Object shopId, String title) {
        // Every goods row gets the same prices, stock 100, csale 12, on sale and without specs;
        // tests read 29.90 and 销量12  |  库存100 back from these values.
        return insert("goods", "shop_id", shopId, "title", title, "img", "", "sale_price", "29.90", "price", "39.90",
                "stock", 100, "csale", 12, "onsale", 1, "is_sku", 0, "listorder", 0);
    }

    private Object insert(String table, Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Arguments come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException,
        // and LinkedHashMap keeps the columns in the order given.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The api hands back the stored row, of which only the id is returned.
        return app.api().insert(table, row).get("id");
    }

    /**
     * Makes a group buy as a user does from the list: picks the goods, fills the terms (one tier of
     * 4 people in 24 hours at 19.90, and optionally a second), stock 30, and waits for the answer.
     */
    private static void create(PtManagerActivity manager, String goodsTitle, String title, int startDay, int endDay, Object... tier2) {
        manager.findViewById(R.id.addPtBtn).performClick();
        SelectPtGoodsActivity select = start(shadowOf(manager).getNextStartedActivity());
        RecyclerView goods = select.findViewById(R.id.recyclerView);
        // This waits only for some goods row, then looks the title up, so row() throws if that
        // goods has not loaded yet.
        AppRule.waitFor(() -> count(goods) > 0);
        row(goods, goodsTitle).findViewById(R.id.addIcon).performClick();
        CreatePtActivity create = start(shadowOf(select).getNextStartedActivity());
        fill(create, title, startDay, endDay);
        if (tier2.length > 0) {
            create.findViewById(R.id.ptAddBtn).performClick();
            // tier2 holds the count and hours as Integer and the price as String, in that order;
            // any other type fails these casts.
            setNum(create.findViewById(R.id.countAddView2), (Integer) tier2[0]);
            setNum(create.findViewById(R.id.timeAddView2), (Integer) tier2[1]);
            ((EditText) create.findViewById(R.id.inputCountPrice2)).setText((String) tier2[2]);
        }
        setNum(create.findViewById(R.id.sotckAddView), 30);
        // Clearing toasts first makes the wait match this create's success, not one left over from
        // an earlier create.
        ShadowToast.reset();
        create.findViewById(R.id.createBtn).performClick();
        AppRule.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The terms of a goods item without specs: the activity's text and dates, tier 1 at 19.90. */
    private static void fill(CreatePtActivity create, String title, int startDay, int endDay) {
        fillInfo(create, title, startDay, endDay);
        // The first tier starts at 4 people within 24 hours.
        assertEquals("4", text(create.findViewById(R.id.countAddView1).findViewById(R.id.numText)));
        ((EditText) create.findViewById(R.id.inputCountPrice1)).setText("19.9");
    }

    /**
     * Sets the title, the description and a per-buyer limit of 2, then the start and end dates as
     * days from today.
     */
    private static void fillInfo(CreatePtActivity create, String title, int startDay, int endDay) {
        ((EditText) create.findViewById(R.id.inputTitle)).setText(title);
        ((EditText) create.findViewById(R.id.inputDes)).setText("产地直发，坏果包赔");
        ((EditText) create.findViewById(R.id.inputXgNum)).setText("2");
        pickDay(create.findViewById(R.id.startTimeText), startDay);
        pickDay(create.findViewById(R.id.endTimeText), endDay);
    }

    /** Types a number into a +/- field. */
    private static void setNum(View addView, int num) {
        ((EditText) addView.findViewById(R.id.numText)).setText(String.valueOf(num));
    }

    /** Picks the day N days from today on the date picker the field opens, and confirms. */
    static void pickDay(TextView field, int days) {
        // The picker opens as a popup window, read back as the latest one the application shadow
        // recorded.
        field.performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WheelView day = picker.findViewById(R.id.day);
        // Item N on the day wheel is N days from today, as the check against day(-days) below
        // confirms.
        day.setCurrentItem(days);
        // The wheel is given a size by hand, a fixed 360-pixel width and open height, before
        // confirm reads it.
        day.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        picker.findViewById(R.id.wheelConfirm).performClick();
        // Only the first 10 characters, the yyyy-MM-dd part, are compared, so any time after them
        // is ignored.
        assertEquals(day(-days), field.getText().toString().substring(0, 10));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String link) {
        // The screen that follows the link, as the home screen's buttons start it.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity serves as the jump's context; the intent JumpUtils records on it is then
        // started for real.
        JumpUtils.jump(context, Uri.parse(link), new Bundle());
        return (T) start(shadowOf(context).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        assertNotNull(intent);
        try {
            // The intent's component names the class to start; a name that does not load fails the
            // test as an AssertionError.
            return (T) AppRule.start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static List<View> rows(RecyclerView list) {
        // RecyclerView makes child views only when laid out, so the list gets a fixed 1080 by 4000
        // layout first; data rows that do not fit have no child, and getChildAt returns null for
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    static View row(RecyclerView list, String title) {
        for (View row : rows(list)) {
            if (title.equals(text(row, R.id.titleText))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    public static int count(RecyclerView list) {
        // Counts the adapter's data, not laid-out children, so it is known before any layout; the
        // adapter must be a BaseQuickAdapter or the cast fails.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(text(group.getChildAt(i)));
        }
        return out;
    }

    /** The date N days ago (negative: ahead), as yyyy-MM-dd. */
    public static String day(int daysAgo) {
        // Negative values land ahead, so day(-2) is two days from today; daysAgo 1 subtracts
        // 86,400,000 ms, the 1000L keeps the product long, and the format uses the default time
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L));
    }

    static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    static String text(View view) {
        // Throws ClassCastException unless the view is a TextView; EditText and Button pass, being
        // TextViews.
        return ((TextView) view).getText().toString();
    }
}
