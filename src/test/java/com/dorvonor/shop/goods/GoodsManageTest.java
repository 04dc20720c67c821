/*
 * Robolectric tests of the shop's own goods screen, reached from the all-functions menu. They
 * browse the on-sale and off-sale tabs, search, recreate the screen, move goods on and off sale,
 * delete goods, change stock (plain and per spec), set the display order and change the shop
 * category. Data is put in through GoodsSteps and the app's own calls. The tests check both the
 * rows the lists show and the server rows in app.api(). The goods maps that addGoods returns are
 * read again after an action, and the tests expect them to show the server's new values.
 */
package com.dorvonor.shop.goods;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.home.AppListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.Arrays;
import java.util.Map;

import static com.dorvonor.shop.goods.GoodsSteps.addGoods;
import static com.dorvonor.shop.goods.GoodsSteps.dialog;
import static com.dorvonor.shop.goods.GoodsSteps.follow;
import static com.dorvonor.shop.home.Screens.row;
import static com.dorvonor.shop.goods.GoodsSteps.rowWith;
import static com.dorvonor.shop.goods.GoodsSteps.shop;
import static com.dorvonor.shop.goods.GoodsSteps.tabWith;
import static com.dorvonor.shop.goods.GoodsSteps.texts;
import static com.dorvonor.shop.goods.GoodsSteps.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My goods: browse by sale status and title, on and off sale, delete, stock, display order. */
@RunWith(RobolectricTestRunner.class)
public class GoodsManageTest {

    /**
     * Each test gets its own AppRule, whose api() holds the shops and goods.
     */
    @Rule
    public AppRule app = new AppRule();

    /** Opens 自营商品 from the all-functions screen, as a shop owner does. */
    private GoodsManageActivity openMyGoods() {
        // If no menu row shows 自营商品, nothing is clicked and follow fails with "nothing was
        // started".
        AppListActivity apps = AppRule.start(AppListActivity.class, null);
        // Rows that are not laid out come back null from row and are skipped.
        RecyclerView menu = apps.findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View item = row(menu, i);
            if (item != null && GoodsSteps.shows(item, "自营商品")) {
                item.performClick();
                break;
            }
        }
        // follow starts the GoodsManageActivity that the menu click asked for, using that intent.
        GoodsManageActivity screen = follow(apps, GoodsManageActivity.class);
        // The screen shown has the window's focus, so the keys a keyboard sends reach its fields.
        ((ShadowViewRootImpl) Shadow.extract(screen.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        // Returns the screen only after it has window focus, which the search test needs for its
        // editor action.
        return screen;
    }

    @Test
    public void browseMyGoodsBySaleStatusAndSearchByTitle() {
        // Two goods are on sale and one is off sale with zero stock, so the tabs hold 2 and 1
        // rows.
        shop(app, "13911000001");
        addGoods(app.api(), "红富士苹果", "12.50", 30, 1, 0);
        addGoods(app.api(), "海南香蕉", "6.80", 20, 1, 0);
        addGoods(app.api(), "赣南脐橙", "9.90", 0, 0, 0);
        GoodsManageActivity screen = openMyGoods();

        // Tab 0 lists goods on sale. The later-added goods comes first while every display order
        // is 0.
        RecyclerView onSale = tabWith(screen, 0, 2);
        assertEquals(Arrays.asList("海南香蕉", "红富士苹果"), texts(onSale, R.id.titleText));
        assertEquals("￥12.50", ((TextView) rowWith(onSale, "红富士苹果").findViewById(R.id.priceText)).getText().toString());
        // Sales and stock are joined as "销量N  |  库存M", with two spaces on each side of the bar.
        assertEquals("销量0  |  库存30", ((TextView) rowWith(onSale, "红富士苹果").findViewById(R.id.xlAndKcText)).getText().toString());
        // Goods on sale are taken off sale before they can be deleted.
        assertEquals(View.GONE, rowWith(onSale, "海南香蕉").findViewById(R.id.deleteBtn).getVisibility());
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Tab 1 is waited for only after the pager moves to it.
        RecyclerView offSale = tabWith(screen, 1, 1);
        assertEquals(Arrays.asList("赣南脐橙"), texts(offSale, R.id.titleText));
        // On off-sale rows the same button reads 上架, so it puts the goods back on sale.
        assertEquals("上架", ((TextView) rowWith(offSale, "赣南脐橙").findViewById(R.id.downSaleBtn)).getText().toString());

        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(0);
        // The search runs on the IME send action, not on each typed character.
        EditText search = screen.findViewById(R.id.inputSearch);
        search.requestFocus();
        search.setText("苹果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Only the title containing 苹果 remains in tab 0.
        onSale = tabWith(screen, 0, 1);
        assertEquals(Arrays.asList("红富士苹果"), texts(onSale, R.id.titleText));

        // Clearing the box and letting delayed steps run brings back both rows. Reaching 2 in
        // tabWith is itself the check.
        search.setText("");
        GoodsSteps.later();
        onSale = tabWith(screen, 0, 2);
    }

    @Test
    public void myGoodsShowAndSearchAfterTheScreenIsRecreated() {
        // Two goods on sale give tab 0 two rows before and after recreation.
        shop(app, "13911000008");
        addGoods(app.api(), "红富士苹果", "12.50", 30, 1, 0);
        addGoods(app.api(), "海南香蕉", "6.80", 20, 1, 0);
        GoodsManageActivity first = openMyGoods();
        // Waiting for the first load makes the pages exist before the screen is made again.
        tabWith(first, 0, 2);
        // As on rotation: the screen is made again, with the pages the system gives back.
        first.recreate();
        // Lets the recreation and the new pages' delayed first load run.
        GoodsSteps.later();
        // The old reference is destroyed, so the new activity is taken from the application's
        // activity map by its simple class name.
        GoodsManageActivity screen = (GoodsManageActivity) EbsApplication.getInstance().getActivityMap().get(GoodsManageActivity.class.getSimpleName());
        assertEquals(Arrays.asList("海南香蕉", "红富士苹果"), texts(tabWith(screen, 0, 2), R.id.titleText));
        EditText search = screen.findViewById(R.id.inputSearch);
        search.setText("苹果");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The search must still reach the restored page's list.
        assertEquals(Arrays.asList("红富士苹果"), texts(tabWith(screen, 0, 1), R.id.titleText));
    }

    @Test
    public void putGoodsOffSaleAndBackOn() {
        // Two goods on sale let the on-sale tab drop from 2 rows to 1.
        shop(app, "13911000002");
        Map<String, Object> pear = addGoods(app.api(), "砀山酥梨", "8.00", 10, 1, 0);
        addGoods(app.api(), "阳光玫瑰", "29.00", 5, 1, 0);
        GoodsManageActivity screen = openMyGoods();

        // Holding this list lets the test watch the same list lose its row.
        RecyclerView onSale = tabWith(screen, 0, 2);
        TextView off = rowWith(onSale, "砀山酥梨").findViewById(R.id.downSaleBtn);
        assertEquals("下架", off.getText().toString());
        off.performClick();
        // The row is waited for to leave, because the off-sale request answers asynchronously.
        AppRule.waitFor(() -> GoodsSteps.count(onSale) == 1);
        // The returned goods map now shows the server's onsale of 0.
        assertEquals(0L, ((Number) pear.get("onsale")).longValue());
        // As the row leaves, the user switches to 已下架, which shows it once, ready to be put on sale again.
        RecyclerView offSale = choose(screen, 1);
        // Pear shows once in 已下架, and 阳光玫瑰 stays alone on sale.
        assertEquals(Arrays.asList("砀山酥梨"), texts(offSale, R.id.titleText));
        assertEquals(Arrays.asList("阳光玫瑰"), texts(onSale, R.id.titleText));
        // On the off-sale row the same button puts the goods back on sale, which empties that tab.
        rowWith(offSale, "砀山酥梨").findViewById(R.id.downSaleBtn).performClick();
        AppRule.waitFor(() -> GoodsSteps.count(offSale) == 0);
        // Back on sale, the order is again 阳光玫瑰 then 砀山酥梨.
        assertEquals(Arrays.asList("阳光玫瑰", "砀山酥梨"), texts(choose(screen, 0), R.id.titleText));
        assertEquals(1L, ((Number) pear.get("onsale")).longValue());
    }

    /** Taps a goods tab's title as a user does and gives its list once it shows rows. */
    private static RecyclerView choose(GoodsManageActivity screen, int index) {
        ((View) screen.slidingTabLayout.getTitleView(index).getParent()).performClick();
        // Waits for at least one row, so choose cannot be used for a tab that stays empty.
        AppRule.waitFor(() -> GoodsSteps.count(GoodsSteps.tab(screen, index)) > 0);
        // Binding the first row lets the list ask for its load-more page, and settle runs that
        // answer before the list is returned.
        row(GoodsSteps.tab(screen, index), 0);
        AppRule.settle();
        // The tab's list is looked up again rather than kept, so the current fragment's view is
        // used.
        return GoodsSteps.tab(screen, index);
    }

    @Test
    public void deleteGoodsTakenOffSale() {
        // Both goods are added off sale, because goods on sale show no delete button.
        shop(app, "13911000003");
        Map<String, Object> old = addGoods(app.api(), "去年的月饼", "58.00", 3, 0, 0);
        addGoods(app.api(), "旧款围巾", "39.00", 2, 0, 0);
        GoodsManageActivity screen = openMyGoods();
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Tab 1 must show both off-sale rows before one is deleted.
        RecyclerView offSale = tabWith(screen, 1, 2);

        rowWith(offSale, "去年的月饼").findViewById(R.id.deleteBtn).performClick();
        // The delete button asks first, and its confirm dialog is the latest dialog.
        Dialog confirm = dialog();
        assertTrue(GoodsSteps.shows(confirm.findViewById(R.id.dialogMessage), "是否删除该商品"));
        // The negative button keeps the goods in the store.
        confirm.findViewById(R.id.dialogNegativeButton).performClick();
        AppRule.settle();
        assertTrue(app.api().find("goods", old.get("id")) != null);

        rowWith(offSale, "去年的月饼").findViewById(R.id.deleteBtn).performClick();
        // The positive button deletes the goods. The list then keeps only 旧款围巾, and the store has
        // no row for the deleted goods.
        dialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("旧款围巾"), texts(offSale, R.id.titleText));
        assertNull(app.api().find("goods", old.get("id")));
    }

    @Test
    public void adjustTheStockOfAGoods() {
        // Two goods are on sale, so tab 0 waits for 2 rows.
        shop(app, "13911000004");
        Map<String, Object> rice = addGoods(app.api(), "东北大米", "59.00", 30, 1, 0);
        addGoods(app.api(), "小米", "19.00", 8, 1, 0);
        GoodsManageActivity screen = openMyGoods();
        RecyclerView onSale = tabWith(screen, 0, 2);

        rowWith(onSale, "东北大米").findViewById(R.id.changeStockBtn).performClick();
        Dialog stock = dialog();
        // Confirming with no number shows a toast and keeps the dialog open.
        stock.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("请输入要调整的库存数量", ShadowToast.getTextOfLatestToast());
        assertTrue(stock.isShowing());
        ((EditText) stock.findViewById(R.id.dialogEdit)).setText("5");
        // Adding is the default direction, so 30 + 5 = 35.
        stock.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> ((TextView) rowWith(onSale, "东北大米").findViewById(R.id.xlAndKcText)).getText().toString().equals("销量0  |  库存35"));
        // The returned goods map carries the server's new stock.
        assertEquals(35, ((Number) rice.get("stock")).intValue());

        // Taking away more than there is leaves none.
        rowWith(onSale, "东北大米").findViewById(R.id.changeStockBtn).performClick();
        stock = dialog();
        // deleteStockBtn switches the dialog to taking stock away. Taking 50 from 35 gives 0, not
        // −15.
        stock.findViewById(R.id.deleteStockBtn).performClick();
        ((EditText) stock.findViewById(R.id.dialogEdit)).setText("50");
        stock.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> ((TextView) rowWith(onSale, "东北大米").findViewById(R.id.xlAndKcText)).getText().toString().equals("销量0  |  库存0"));
        assertEquals(0, ((Number) rice.get("stock")).intValue());
    }

    @Test
    public void adjustTheStockOfEachSpec() {
        // Two specs of 10 each make the goods' total stock 20, and it is the only goods, so tab 0
        // has 1 row.
        shop(app, "13911000005");
        Map<String, Object> shirt = GoodsSteps.addSpecGoods(app.api(), "纯棉T恤", 10, 9401, 9402);
        GoodsManageActivity screen = openMyGoods();
        RecyclerView onSale = tabWith(screen, 0, 1);
        assertEquals("销量0  |  库存20", ((TextView) rowWith(onSale, "纯棉T恤").findViewById(R.id.xlAndKcText)).getText().toString());

        rowWith(onSale, "纯棉T恤").findViewById(R.id.changeStockBtn).performClick();
        // For goods with specs the stock button opens ChangeStockActivity, with one row per spec,
        // instead of a dialog.
        ChangeStockActivity specs = follow(screen, ChangeStockActivity.class);
        RecyclerView rows = specs.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> GoodsSteps.count(rows) == 2);
        assertEquals(Arrays.asList("红色", "黑色"), texts(rows, R.id.goodsTitle));
        assertEquals("当前库存 10", ((TextView) row(rows, 0).findViewById(R.id.stockText)).getText().toString());
        // addBtn and jianBtn set each row's direction before the amount is typed.
        row(rows, 0).findViewById(R.id.addBtn).performClick();
        ((EditText) row(rows, 0).findViewById(R.id.numText)).setText("4");
        row(rows, 1).findViewById(R.id.jianBtn).performClick();
        ((EditText) row(rows, 1).findViewById(R.id.numText)).setText("3");
        // 红色 becomes 10 + 4 = 14 and 黑色 becomes 10 − 3 = 7, so the total is 21.
        specs.findViewById(R.id.confimBtn).performClick();
        AppRule.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(specs.isFinishing());

        // The spec rows are read back in the same order as the screen's rows.
        java.util.List<Map<String, Object>> skus = app.api().where("goods_sku", "goods_id", shirt.get("id"));
        assertEquals(14, ((Number) skus.get(0).get("stock")).intValue());
        assertEquals(7, ((Number) skus.get(1).get("stock")).intValue());
        assertEquals(21, ((Number) shirt.get("stock")).intValue());
        // The list reloads with the new total.
        AppRule.waitFor(() -> ((TextView) rowWith(tabWith(screen, 0, 1), "纯棉T恤").findViewById(R.id.xlAndKcText)).getText().toString().endsWith("库存21"));

        // + and 2 on 红色, then 2 typed in the top box too, with no direction there: 红色 keeps its +2.
        rowWith(tabWith(screen, 0, 1), "纯棉T恤").findViewById(R.id.changeStockBtn).performClick();
        // The second round starts from the stocks 14 and 7.
        ChangeStockActivity again = follow(screen, ChangeStockActivity.class);
        RecyclerView rowsAgain = again.findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> GoodsSteps.count(rowsAgain) == 2);
        row(rowsAgain, 0).findViewById(R.id.addBtn).performClick();
        ((EditText) row(rowsAgain, 0).findViewById(R.id.numText)).setText("2");
        ((EditText) again.findViewById(R.id.changeStockBtn).findViewById(R.id.numText)).setText("2");
        // Typing into the top box leaves the row's own amount unchanged.
        assertEquals("2", ((EditText) row(rowsAgain, 0).findViewById(R.id.numText)).getText().toString());
        again.findViewById(R.id.confimBtn).performClick();
        AppRule.waitFor(again::isFinishing);
        // Only the row's +2 applies to 红色: 14 + 2 = 16.
        assertEquals(16, ((Number) app.api().where("goods_sku", "goods_id", shirt.get("id")).get(0).get("stock")).intValue());
    }

    @Test
    public void setTheDisplayOrderOfAGoods() {
        // Both goods start with display order 0, and the newer one is listed first.
        shop(app, "13911000006");
        Map<String, Object> first = addGoods(app.api(), "先上架的茶叶", "88.00", 9, 1, 0);
        Map<String, Object> newest = addGoods(app.api(), "新到的茶具", "168.00", 4, 1, 0);
        GoodsManageActivity screen = openMyGoods();
        RecyclerView onSale = tabWith(screen, 0, 2);
        assertEquals(Arrays.asList("新到的茶具", "先上架的茶叶"), texts(onSale, R.id.titleText));

        rowWith(onSale, "新到的茶具").findViewById(R.id.sortBtn).performClick();
        // The sort button's input dialog takes the new order value.
        typeInDialog("5");
        AppRule.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the edited goods changes; the other keeps its order of 0.
        assertEquals(5L, ((Number) newest.get("listorder")).longValue());
        assertEquals(0L, ((Number) first.get("listorder")).longValue());

        // Smaller numbers come first once the list is loaded again.
        GoodsSteps.pullToRefresh(GoodsSteps.tab(screen, 0));
        AppRule.waitFor(() -> texts(GoodsSteps.tab(screen, 0), R.id.titleText).equals(Arrays.asList("先上架的茶叶", "新到的茶具")));
    }

    @Test
    public void moveAGoodsToAShopCategory() {
        // Two shop categories are made, so the picker lists them after its 移至未分类 row.
        int shopId = shop(app, "13911000007");
        Map<String, Object> fruit = GoodsSteps.shopCategory(app.api(), shopId, "水果");
        GoodsSteps.shopCategory(app.api(), shopId, "干货");
        Map<String, Object> dates = addGoods(app.api(), "和田大枣", "35.00", 12, 1, 0);
        addGoods(app.api(), "新疆葡萄干", "25.00", 12, 1, 0);
        GoodsManageActivity screen = openMyGoods();
        RecyclerView onSale = tabWith(screen, 0, 2);

        rowWith(onSale, "和田大枣").findViewById(R.id.changeCateBtn).performClick();
        Dialog where = dialog();
        // The dialog shows the goods' current category, which is 未分类 while shop_goods_cat_id is 0.
        assertEquals("未分类", ((TextView) where.findViewById(R.id.dialogMessage)).getText().toString());
        where.findViewById(R.id.dialogPositiveButton).performClick();
        // The category screen starts asynchronously, so the test waits for it to be queued before
        // following it.
        AppRule.waitFor(() -> org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        SelectCateActivity pick = follow(screen, SelectCateActivity.class);
        RecyclerView cates = pick.findViewById(R.id.recyclerView1);
        // Row 0 is the move-out-of-category entry, so 水果 is row 1.
        assertEquals(Arrays.asList("移至未分类", "水果", "干货"), texts(cates, R.id.emsText));

        // Confirming before choosing one is refused.
        pick.findViewById(R.id.btn_right_text_menu).performClick();
        // Confirming with nothing chosen keeps the picker open.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());

        row(cates, 1).performClick();
        pick.findViewById(R.id.btn_right_text_menu).performClick();
        AppRule.waitFor(pick::isFinishing);
        // Choosing 水果 writes its id into the goods row.
        assertEquals(((Number) fruit.get("id")).intValue(), ((Number) dates.get("shop_goods_cat_id")).intValue());
        // Lets the list reload, so the row's dialog reads the new category.
        GoodsSteps.later();
        rowWith(tabWith(screen, 0, 2), "和田大枣").findViewById(R.id.changeCateBtn).performClick();
        assertEquals("水果", ((TextView) dialog().findViewById(R.id.dialogMessage)).getText().toString());
    }
}
