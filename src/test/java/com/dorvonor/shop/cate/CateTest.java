/*
 * Robolectric tests drive the shop's goods-category screens through the shared OrderSteps helpers.
 * They check what the screens show and the rows app.api() holds in its shop_goods_cat, goods and
 * fx_goods tables. Each test logs in a paid shop under its own number, so stored rows from one
 * test never share a shop_id with another's. closeScreens shuts every screen after each test.
 * openCategories, addCategory and categoryMenu wrap the tap-then-wait sequences, so each test
 * reads as user actions followed by checks on the stored rows.
 */
package com.dorvonor.shop.cate;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.goods.SelectCateActivity;
import com.dorvonor.shop.order.OrderSteps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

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
import static com.dorvonor.shop.order.OrderSteps.pickMenuItem;
import static com.dorvonor.shop.order.OrderSteps.rowWith;
import static com.dorvonor.shop.order.OrderSteps.startedForResult;
import static com.dorvonor.shop.order.OrderSteps.tapAppListEntry;
import static com.dorvonor.shop.order.OrderSteps.tapRow;
import static com.dorvonor.shop.order.OrderSteps.tapText;
import static com.dorvonor.shop.order.OrderSteps.texts;
import static com.dorvonor.shop.order.OrderSteps.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop's own goods categories: the tree, its menu actions, sorting and the goods inside. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CateTest {

    /**
     * As a JUnit rule this wraps every test, and it supplies the api() store that both the screens
     * and the assertions read and write.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Runs after every test, including failed ones, so screens a test left open can't receive
     * reloads or dialogs meant for the next test.
     */
    @After
    public void closeScreens() {
        OrderSteps.closeAll();
    }

    /**
     * The wait on the uncategorised label's prefix marks the end of the first load: the helper
     * returns only once that counter has been filled in from the store.
     */
    private CateManagerActivity openCategories() {
        CateManagerActivity cates = open(CateManagerActivity.class, tapAppListEntry("商品分类"));
        await(() -> cates.getNoCateText().getText().toString().startsWith("未分类("));
        return cates;
    }

    /**
     * The row count is taken before the tap, so the wait ends only when exactly one more top-level
     * category is listed; with two already present it waits for 3.
     */
    private static void addCategory(CateManagerActivity cates, String title) {
        int before = cates.getLists().size();
        cates.getAddBtn().performClick();
        confirmDialog(title);
        await(() -> cates.getLists().size() == before + 1);
    }

    /** Opens the menu of the category row that shows the title and picks an action. */
    private static void categoryMenu(CateManagerActivity cates, String title, String action) {
        // rowWith matches the row's shown text, so a category that displays a goods count must be
        // passed with it, as in "坚果(0)".
        rowWith(cates.getRecyclerView(), title).findViewById(R.id.menuBtn).performClick();
        pickMenuItem(action);
    }

    /**
     * Returns the first stored category matching both shop and title, or null when there is none.
     * Tests poll it for inserts and use null to prove a deletion.
     */
    private Map<String, Object> stored(int shopId, String title) {
        List<Map<String, Object>> found = app.api().where("shop_goods_cat", "shop_id", shopId, "title", title);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void addsRenamesHidesPromotesAndDeletesCategories() {
        int shopId = loginPaidShop(app, "13910000001");
        CateManagerActivity cates = openCategories();
        RecyclerView tree = cates.getRecyclerView();
        addCategory(cates, "零食");
        addCategory(cates, "饮品");
        // Confirming the dialog with an empty name must only raise the name prompt: the count
        // check below proves nothing was stored beyond the two categories.
        cates.getAddBtn().performClick();
        confirmDialog("");
        await(() -> toastShown("请输入分类名称"));
        assertEquals(2, app.api().where("shop_goods_cat", "shop_id", shopId).size());

        // Tapping a top-level row expands it and shows its add-child row, which in turn opens the
        // name dialog.
        tapRow(tree, "零食");
        tapRow(tree, "+添加子分类");
        confirmDialog("坚果");
        await(() -> stored(shopId, "坚果") != null);
        // The new child links to its parent by id, so the child's parent_id must equal the
        // parent's stored id.
        assertEquals(stored(shopId, "零食").get("id"), stored(shopId, "坚果").get("parent_id"));
        // Adding a child collapses the tree again, so the parent is tapped once more before the
        // full expanded tree is compared.
        await(() -> !texts(tree).contains("+添加子分类"));
        tapRow(tree, "零食");
        // assertShows joins the tree's texts with "|" in display order: the parent, its menu
        // label, the child with goods count 0, the add row, then the other top-level category.
        assertShows("零食|操作|坚果(0)|操作|+添加子分类|饮品|操作|", tree);

        categoryMenu(cates, "饮品", "重命名");
        confirmDialog("茶饮");
        await(() -> texts(tree).contains("茶饮"));
        categoryMenu(cates, "茶饮", "隐藏");
        await(() -> rowWith(tree, "茶饮").findViewById(R.id.hideIcon).getVisibility() == View.VISIBLE);
        // Hiding is stored as is_show -1, not as a deletion, and the row keeps its place with the
        // hide icon shown.
        assertEquals(-1, ((Number) stored(shopId, "茶饮").get("is_show")).intValue());

        // Promoting the child makes it a third top-level entry and stores parent_id 0.
        categoryMenu(cates, "坚果(0)", "升为一级");
        await(() -> cates.getLists().size() == 3);
        assertEquals(0, ((Number) stored(shopId, "坚果").get("parent_id")).intValue());

        // Deleting asks for confirmation first; confirmDialog(null) confirms without typing
        // anything.
        categoryMenu(cates, "零食", "删除");
        assertShows("是否删除当前分类", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        confirmDialog(null);
        await(() -> cates.getLists().size() == 2);
        // The hidden category keeps its hidden label, and the promoted one survives its former
        // parent's deletion.
        assertShows("茶饮|已隐藏|操作|坚果|操作|", tree);
        assertNull(stored(shopId, "零食"));
    }

    /**
     * The returned map is what insert gives back; the second test reads its "id" to link a
     * distributed goods.
     */
    private Map<String, Object> addGoods(int shopId, String title) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("shop_id", shopId);
        goods.put("title", title);
        goods.put("sale_price", "19.90");
        return app.api().insert("goods", goods);
    }

    @Test
    public void movesUncategorisedGoodsIntoACategoryAndBackWhenItIsDeleted() {
        int shopId = loginPaidShop(app, "13910000002");
        // Goods the owner listed before (the goods screens' job): three own, and another shop's
        // market goods it distributes.
        addGoods(shopId, "手工红糖");
        addGoods(shopId, "坚果礼包");
        addGoods(shopId, "陶瓷茶杯");
        Map<String, Object> fx = new LinkedHashMap<>();
        fx.put("shop_id", shopId);
        // These goods belong to shop 900 and reach this shop only through the fx_goods link with
        // status 1, yet they count as uncategorised here: 3 own plus 1 gives 4.
        fx.put("goods_id", addGoods(900, "山野蜂蜜").get("id"));
        fx.put("status", 1);
        app.api().insert("fx_goods", fx);
        CateManagerActivity cates = openCategories();
        assertEquals("未分类(4)", cates.getNoCateText().getText().toString());
        addCategory(cates, "零食");

        // nextStarted takes the intent the category screen just fired, so the goods screen opens
        // as that tap would open it.
        cates.getGoodsManagerBtn().performClick();
        CateGoodsActivity goods = open(CateGoodsActivity.class, nextStarted(cates));
        CateGoodsFragment own = goods.getListFragments().get(0);
        // The first tab lists only the shop's own uncategorised goods, here 3.
        await(() -> own.getLists().size() == 3);
        // The first tap switches the list into selection mode and relabels the button; the second
        // tap, after choosing rows, asks where to move them.
        goods.getAddGoodsBtn().performClick();
        assertEquals("分类至", goods.getAddBtnText().getText().toString());
        tapRow(own.getRecyclerView(), "手工红糖");
        tapRow(own.getRecyclerView(), "坚果礼包");
        goods.getAddGoodsBtn().performClick();
        // Robolectric doesn't pass results between activities, so the request is captured, and the
        // picker's result code and intent are handed back by hand with receiveResult.
        ShadowActivity.IntentForResult choose = startedForResult(goods, SelectCateActivity.class);
        SelectCateActivity picker = open(SelectCateActivity.class, choose.intent);
        tapRow(picker.findViewById(R.id.recyclerView1), "零食");
        tapText(picker, "确定");
        shadowOf(goods).receiveResult(choose.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The two moved goods leave the uncategorised list (3 − 2 = 1), the button returns to its
        // batch label, and both rows now carry the new category's id.
        await(() -> own.getLists().size() == 1);
        assertEquals("批量操作", goods.getAddBtnText().getText().toString());
        Object snacks = stored(shopId, "零食").get("id");
        assertEquals(2, app.api().where("goods", "shop_id", shopId, "shop_goods_cat_id", snacks).size());

        // The second tab holds only the distributed goods, and the move above didn't touch them.
        goods.getViewPager().setCurrentItem(1);
        CateGoodsFragment distributed = goods.getListFragments().get(1);
        await(() -> distributed.getLists().size() == 1);
        assertEquals("山野蜂蜜", distributed.getLists().get(0).title);

        // The category screen was told to reload.
        await(() -> cates.getNoCateText().getText().toString().equals("未分类(2)"));
        // After the reload: 4 − 2 = 2 left uncategorised, and the category shows its count of 2.
        assertShows("零食(2)|", cates.getRecyclerView());
        // Deleting a category that still holds goods warns with the count. Confirming puts both
        // goods back into uncategorised (back to 4) and clears their category id.
        categoryMenu(cates, "零食(2)", "删除");
        assertShows("当前分类包含2款商品，删除分类将转入待分类中", ShadowDialog.getLatestDialog().getWindow().getDecorView());
        confirmDialog(null);
        await(() -> cates.getNoCateText().getText().toString().equals("未分类(4)"));
        assertTrue(app.api().where("goods", "shop_id", shopId, "shop_goods_cat_id", snacks).isEmpty());
    }

    @Test
    public void aDraggedCategoryKeepsItsNewPlace() {
        int shopId = loginPaidShop(app, "13910000003");
        CateManagerActivity cates = openCategories();
        addCategory(cates, "零食");
        addCategory(cates, "饮品");
        addCategory(cates, "日用");
        // Lets the three new rows lay out, so view holders exist for positions 0 and 1 before the
        // drag.
        idle();
        // The sort button toggles a sort mode: a hint toast, and the button relabelled as done.
        cates.getSortBtn().performClick();
        assertToast("长按移动分类进行排序");
        assertEquals("完成", cates.getSortBtn().getText().toString());

        // Drag 零食 below 饮品, as a long press and move does.
        RecyclerView tree = cates.getRecyclerView();
        // Drives the adapter's drag callback in the order ItemTouchHelper would: select for drag,
        // move from position 0 to 1, then clearView to end the drag.
        ItemTouchHelper.Callback drag = cates.getAdapter().getDraggableModule().getItemTouchHelperCallback();
        RecyclerView.ViewHolder first = tree.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = tree.findViewHolderForAdapterPosition(1);
        drag.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMoved(tree, first, 0, second, 1, 0, 0);
        drag.clearView(tree, first);
        idle();
        assertShows("饮品|操作|零食|操作|日用|操作|", tree);

        // The second tap leaves sort mode and saves. listorder follows display position from 1: 饮品
        // gets 1 and 零食 gets 2.
        cates.getSortBtn().performClick();
        await(() -> cates.getSortBtn().getText().toString().equals("排序"));
        assertEquals(1, ((Number) stored(shopId, "饮品").get("listorder")).intValue());
        assertEquals(2, ((Number) stored(shopId, "零食").get("listorder")).intValue());
        // A fresh screen loads from the store, so the same order there shows it was saved, not
        // just kept in the old adapter.
        CateManagerActivity again = openCategories();
        await(() -> again.getLists().size() == 3);
        idle();
        assertShows("饮品|操作|零食|操作|日用|操作|", again.getRecyclerView());
    }
}
