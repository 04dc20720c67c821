/*
 * Drives the goods create and edit screens under Robolectric, checking both the toasts each screen
 * shows and the rows stored in the api that app.api() exposes. Each test first makes a shop with
 * shop() and loads the platform's category tree. It then opens my goods and moves from screen to
 * screen with follow and returnResult, which pick up a started activity and hand its result back.
 * fillIn is the shared path through category, name, images, detail and freight; each test then
 * adds prices, specs or edits. Asynchronous steps such as uploads, loads and saves are awaited
 * with AppRule.waitFor before anything is asserted.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.info.ProfileSteps;
import com.dorvonor.shop.goods.ems.EmsModelListActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.goods.GoodsSteps.addGoods;
import static com.dorvonor.shop.goods.GoodsSteps.addSpecGoods;
import static com.dorvonor.shop.goods.GoodsSteps.follow;
import static com.dorvonor.shop.goods.GoodsSteps.pickImages;
import static com.dorvonor.shop.goods.GoodsSteps.returnResult;
import static com.dorvonor.shop.home.Screens.row;
import static com.dorvonor.shop.goods.GoodsSteps.rowWith;
import static com.dorvonor.shop.goods.GoodsSteps.shop;
import static com.dorvonor.shop.goods.GoodsSteps.tabWith;
import static com.dorvonor.shop.goods.GoodsSteps.typeInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a goods (one price and stock, or specs) and editing it, on the app's create screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateGoodsTest {

    /**
     * Each test gets its own AppRule, whose api() holds the tables the tests seed and query.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The platform's category tree, loaded as the app does when it starts. */
    private void loadPlatformCategories() {
        // A one-element array because the anonymous callback may only capture effectively final
        // locals; the callback sets it and waitFor polls it.
        boolean[] done = new boolean[1];
        // Only onSucces is overridden, so done is set only when the list arrives successfully.
        ConfigManage.getInstance().getCateList(new AbstractHttpRepsonse<Object>() {
            @Override
            public void onSucces(Object cates, boolean fromCache) {
                done[0] = true;
            }
        });
        // Blocks until the callback has run, so the category screens opened later have the tree to
        // show.
        AppRule.waitFor(() -> done[0]);
    }

    /** The create screen, opened with the add button of my goods. */
    private CreateGoodsActivity openCreate(GoodsManageActivity goods) {
        // The add button starts CreateGoodsActivity, and follow returns that activity as started
        // from goods.
        goods.findViewById(R.id.addGoodsBtn).performClick();
        return follow(goods, CreateGoodsActivity.class);
    }

    /**
     * Fails with an AssertionError naming the text when find returns null, so a missing option
     * reads clearly rather than as a NullPointerException; settle lets the click's effects run
     * before the next step.
     */
    private static void clickText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
        AppRule.settle();
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text and which is
     * shown, so it and all its ancestors are visible; a hidden match is skipped and the search
     * goes on. It returns null when nothing matches, which the waitFor loops treat as not loaded
     * yet.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Category, name, cover, carousel, detail and freight, as a user fills them in. */
    private void fillIn(CreateGoodsActivity create, String title) {
        // Picks the first row of each category column, which in the loaded tree gives 食品·零食, as
        // the assertion below checks.
        create.findViewById(R.id.cateLayout).performClick();
        SelectCateActivity cates = follow(create, SelectCateActivity.class);
        row(cates.findViewById(R.id.recyclerView1), 0).performClick();
        row(cates.findViewById(R.id.recyclerView2), 0).performClick();
        // The right menu button confirms the choice; returnResult hands cates' result back to
        // create.
        cates.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(create, cates);
        assertEquals("食品·零食", ((TextView) create.findViewById(R.id.cateText)).getText().toString());

        ((EditText) create.findViewById(R.id.goodsNameText)).setText(title);

        // The cover upload shows logoUploadProgress until it finishes, so waiting for it to be
        // GONE waits for the upload.
        pickImages(create, create.findViewById(R.id.logoImageLayout), ProfileSteps.imageFile("cover.png", 120, 120, Color.ORANGE));
        AppRule.waitFor(() -> create.findViewById(R.id.logoUploadProgress).getVisibility() == View.GONE);

        RecyclerView carousel = create.findViewById(R.id.selectRecyclerView);
        // Two images are picked from the carousel's first row; the wait checks that the api has
        // stored both titles, since the uploads finish in no fixed order, and settle lets the
        // carousel redraw.
        pickImages(create, row(carousel, 0), ProfileSteps.imageFile("front.png", 120, 120, Color.RED), ProfileSteps.imageFile("back.png", 120, 120, Color.BLUE));
        AppRule.waitFor(() -> app.api().where("uploaded_image", "title", "back.png").size() > 0
                && app.api().where("uploaded_image", "title", "front.png").size() > 0);
        AppRule.settle();

        create.findViewById(R.id.editGoodsInfoBtn).performClick();
        EditGoodsInfoActivity detail = follow(create, EditGoodsInfoActivity.class);
        detail.findViewById(R.id.addContentBtn).performClick();
        // addContentBtn opens a popup menu; the latest popup Robolectric has seen is that menu,
        // and its textBtn adds one text block to contentLayout.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.textBtn).performClick();
        ViewGroup blocks = detail.findViewById(R.id.contentLayout);
        ((EditText) blocks.getChildAt(0).findViewById(R.id.inputText)).setText("精选坚果，每日一包");
        // The right menu saves the blocks and finishes detail; returnResult hands them to create.
        detail.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(create, detail);

        create.findViewById(R.id.emsModelLayout).performClick();
        EmsModelListActivity freight = follow(create, EmsModelListActivity.class);
        // The first freight template, which create then shows as 全国包邮.
        row(freight.findViewById(R.id.recyclerView), 0).performClick();
        freight.findViewById(R.id.saveBtn).performClick();
        returnResult(create, freight);
        assertEquals("全国包邮", ((TextView) create.findViewById(R.id.emsModelText)).getText().toString());
    }

    @Test
    public void createAGoodsWithOnePriceAndStock() {
        // shop makes a shop and returns its id, which is used below to find the goods it created.
        int shopId = shop(app, "13911000101");
        loadPlatformCategories();
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        CreateGoodsActivity create = openCreate(goods);

        // With nothing filled in, the category is the first check the save reports.
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());

        fillIn(create, "每日坚果");
        ((EditText) create.findViewById(R.id.xsPriceText)).setText("29.90");
        ((EditText) create.findViewById(R.id.hxPriceText)).setText("39.90");
        ((EditText) create.findViewById(R.id.kcText)).setText("100");
        // Supplied to the market (the default), it needs a supply price.
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入供货价", ShadowToast.getTextOfLatestToast());
        // ghLayout opens a dialog; typeInDialog types 20 and confirms, and the api then stores it
        // as agent_rate 20.00.
        create.findViewById(R.id.ghLayout).performClick();
        typeInDialog("20");
        create.findViewById(R.id.saveBtn).performClick();
        // The save goes through the api, so the test waits for the success toast; the screen then
        // finishes.
        AppRule.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(create.isFinishing());

        // Exactly one goods row for this shop shows that the two refused saves stored nothing.
        List<Map<String, Object>> made = app.api().where("goods", "shop_id", shopId);
        assertEquals(1, made.size());
        Map<String, Object> nuts = made.get(0);
        assertEquals("每日坚果", nuts.get("title"));
        // Prices come back with two decimals: 29.90 as sale_price and 39.90 as price.
        assertEquals("29.90", nuts.get("sale_price"));
        assertEquals("39.90", nuts.get("price"));
        assertEquals("20.00", nuts.get("agent_rate"));
        assertEquals(100, ((Number) nuts.get("stock")).intValue());
        // cat_big_id 1 and cat_middle_id 11 are the ids of the first rows picked in fillIn.
        assertEquals(1, ((Number) nuts.get("cat_big_id")).intValue());
        assertEquals(11, ((Number) nuts.get("cat_middle_id")).intValue());
        // Defaults that were left untouched: on sale, supplied to the market, and shipment id 0.
        assertEquals(1, ((Number) nuts.get("onsale")).intValue());
        assertEquals(1, ((Number) nuts.get("is_market")).intValue());
        assertEquals(0, ((Number) nuts.get("shipment_id")).intValue());
        // Uploaded images are stored as urls on the api's base url; the two carousel images give
        // an img_list of two.
        assertTrue(((String) nuts.get("img")).startsWith(app.api().baseUrl()));
        assertEquals(2, ((List<?>) nuts.get("img_list")).size());
        // content is a list of blocks, each holding a content map whose text is what was typed.
        assertEquals("精选坚果，每日一包", ((Map<?, ?>) ((Map<?, ?>) ((List<?>) nuts.get("content")).get(0)).get("content")).get("text"));
        // My goods list shows it at once.
        assertEquals("￥29.90", ((TextView) rowWith(tabWith(goods, 0, 1), "每日坚果").findViewById(R.id.priceText)).getText().toString());
    }

    @Test
    public void createAGoodsWithSpecs() {
        int shopId = shop(app, "13911000102");
        loadPlatformCategories();
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        CreateGoodsActivity create = openCreate(goods);
        fillIn(create, "纯棉袜子");
        // Turns market supply off and specs on; the single-price amount layout hides, and with no
        // rules yet the save stops on 请填写规格设置 instead of asking for a supply price.
        create.findViewById(R.id.isMarkFalseLayout).performClick();
        create.findViewById(R.id.ruleMoreLayout).performClick();
        assertEquals(View.GONE, create.findViewById(R.id.setAmountLayout).getVisibility());
        create.findViewById(R.id.saveBtn).performClick();
        assertEquals("请填写规格设置", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.editGoodsRuleBtn).performClick();
        GoodsRuleSetActivity rules = follow(create, GoodsRuleSetActivity.class);
        RecyclerView rows = rules.findViewById(R.id.recyclerView);
        // listLayout starts with one section, and choosing a spec name adds one, so there are two
        // after 颜色.
        ViewGroup sections = row(rows, 0).findViewById(R.id.listLayout);
        // A spec name of the platform: 颜色.
        sections.getChildAt(0).findViewById(R.id.rulesAddBtn).performClick();
        // The choices open in fragmentContent, and waitFor holds until the platform's names have
        // loaded into it.
        View panel = rules.findViewById(R.id.fragmentContent);
        AppRule.waitFor(() -> find(panel, "颜色") != null);
        clickText(panel, "颜色");
        panel.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();
        assertEquals(2, sections.getChildCount());
        // Its values: two of the platform's and one the shop adds.
        sections.getChildAt(1).findViewById(R.id.rulesAddBtn).performClick();
        AppRule.waitFor(() -> find(panel, "黑色") != null);
        clickText(panel, "红色");
        clickText(panel, "黑色");
        ((EditText) panel.findViewById(R.id.inputEdit)).setText("藏青");
        // addValueBtn adds the typed value to the panel; it must then be clicked like the others
        // before it counts as chosen.
        panel.findViewById(R.id.addValueBtn).performClick();
        AppRule.waitFor(() -> find(panel, "藏青") != null);
        clickText(panel, "藏青");
        panel.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();
        // Three chosen values give three spec rows; count leaves out head row 0.
        assertEquals(3, GoodsSteps.count(rows));

        // Row 0 sets price, sale price and stock for every spec at once.
        View head = row(rows, 0);
        // An emptied stock for all specs is no stock.
        head.findViewById(R.id.stockText).performClick();
        // Typing nothing clears the stock of all specs, so the save is refused with 请输入库存.
        typeInDialog("");
        rules.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入库存", ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.sale_priceText).performClick();
        typeInDialog("15");
        head.findViewById(R.id.priceText).performClick();
        typeInDialog("20");
        head.findViewById(R.id.stockText).performClick();
        typeInDialog("50");
        rules.findViewById(R.id.saveBtn).performClick();
        // Once all values are filled in, the rules screen finishes.
        assertTrue(rules.isFinishing());
        returnResult(create, rules);

        create.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> socks = app.api().where("goods", "shop_id", shopId).get(0);
        assertEquals(1, ((Number) socks.get("is_sku")).intValue());
        // The goods stock is the sum over its specs: 3 specs × 50 = 150, and sale price 15 is
        // stored as 15.00.
        assertEquals(150, ((Number) socks.get("stock")).intValue());
        assertEquals("15.00", socks.get("sale_price"));
        List<Map<String, Object>> skus = app.api().where("goods_sku", "goods_id", socks.get("id"));
        assertEquals(3, skus.size());
        // The shop's own value 藏青 gets its id from the api, so the test looks it up rather than
        // writing it out.
        Object navy = app.api().where("goods_sku_value", "shop_id", shopId, "title", "藏青").get(0).get("id");
        // Each sku's props map the spec name's id to its value's id, in the order the values were
        // clicked.
        assertEquals("{9301=9401}", skus.get(0).get("props").toString());
        assertEquals("{9301=9402}", skus.get(1).get("props").toString());
        assertEquals("{9301=" + navy + "}", skus.get(2).get("props").toString());
    }

    @Test
    public void aValueTypedAndConfirmedIsChosenWithTheSelectedOnes() {
        shop(app, "13911000107");
        loadPlatformCategories();
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        CreateGoodsActivity create = openCreate(goods);
        create.findViewById(R.id.ruleMoreLayout).performClick();
        create.findViewById(R.id.editGoodsRuleBtn).performClick();
        GoodsRuleSetActivity rules = follow(create, GoodsRuleSetActivity.class);
        RecyclerView rows = rules.findViewById(R.id.recyclerView);
        ViewGroup sections = row(rows, 0).findViewById(R.id.listLayout);
        sections.getChildAt(0).findViewById(R.id.rulesAddBtn).performClick();
        View panel = rules.findViewById(R.id.fragmentContent);
        AppRule.waitFor(() -> find(panel, "颜色") != null);
        clickText(panel, "颜色");
        panel.findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.settle();

        // 红色 picked and 藏青 typed, then 确定 straight away (not 添加).
        sections.getChildAt(1).findViewById(R.id.rulesAddBtn).performClick();
        AppRule.waitFor(() -> find(panel, "红色") != null);
        clickText(panel, "红色");
        ((EditText) panel.findViewById(R.id.inputEdit)).setText("藏青");
        panel.findViewById(R.id.dialogPositiveButton).performClick();
        // 确定 alone still adds the typed value, giving two spec rows: the selected 红色 first and the
        // typed 藏青 after it.
        AppRule.waitFor(() -> GoodsSteps.count(rows) == 2);
        assertEquals("红色", ((TextView) row(rows, 1).findViewById(R.id.ruleTitle)).getText().toString());
        assertEquals("藏青", ((TextView) row(rows, 2).findViewById(R.id.ruleTitle)).getText().toString());
    }

    @Test
    public void editAGoods() {
        shop(app, "13911000103");
        loadPlatformCategories();
        // addGoods seeds a goods and returns the stored row, which the edits below change in
        // place.
        Map<String, Object> tea = addGoods(app.api(), "明前龙井", "128.00", 40, 1, 0);
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        rowWith(tabWith(goods, 0, 1), "明前龙井").findViewById(R.id.editBtn).performClick();
        CreateGoodsActivity edit = follow(goods, CreateGoodsActivity.class);

        EditText title = edit.findViewById(R.id.goodsNameText);
        // The editor loads the goods asynchronously, so the test waits for its title before
        // checking the other fields.
        AppRule.waitFor(() -> "明前龙井".equals(title.getText().toString()));
        assertEquals("128.00", ((EditText) edit.findViewById(R.id.xsPriceText)).getText().toString());
        assertEquals("40", ((EditText) edit.findViewById(R.id.kcText)).getText().toString());
        assertEquals("食品·零食", ((TextView) edit.findViewById(R.id.cateText)).getText().toString());
        assertEquals("全国包邮", ((TextView) edit.findViewById(R.id.emsModelText)).getText().toString());
        // The spec type of a goods is kept once it is made.
        assertTrue(!edit.findViewById(R.id.ruleMoreLayout).isEnabled());

        // An empty name is refused with 请输入商品名称 and nothing is saved.
        title.setText("");
        edit.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        title.setText("明前龙井 250g");
        ((EditText) edit.findViewById(R.id.xsPriceText)).setText("138");
        // isSaleFalseLayout takes the goods off sale, which is stored as onsale 0.
        edit.findViewById(R.id.isSaleFalseLayout).performClick();
        edit.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("明前龙井 250g", tea.get("title"));
        assertEquals("138.00", tea.get("sale_price"));
        assertEquals(0, ((Number) tea.get("onsale")).intValue());
        // Off sale now: it leaves the on-sale tab and shows in the other.
        tabWith(goods, 0, 0);
        assertEquals("明前龙井 250g", GoodsSteps.texts(tabWith(goods, 1, 1), R.id.titleText).get(0));
    }

    @Test
    public void editingSpecsKeepsEachSpecAndItsNumber() {
        shop(app, "13911000104");
        loadPlatformCategories();
        // addSpecGoods makes a goods with two specs; shirt is its stored row.
        Map<String, Object> shirt = addSpecGoods(app.api(), "亚麻衬衫", 5, 9401, 9403);
        List<Map<String, Object>> before = app.api().where("goods_sku", "goods_id", shirt.get("id"));
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        // The edit link with goods_id opens the editor directly instead of through a list row.
        com.dorvonor.shop.utils.JumpUtils.jump(goods, android.net.Uri.parse(com.dorvonor.shop.utils.JumpUtils.EDIT_GOODS_URL
                + "&goods_id=" + shirt.get("id")));
        CreateGoodsActivity edit = follow(goods, CreateGoodsActivity.class);
        AppRule.waitFor(() -> "亚麻衬衫".equals(((EditText) edit.findViewById(R.id.goodsNameText)).getText().toString()));

        edit.findViewById(R.id.editGoodsRuleBtn).performClick();
        GoodsRuleSetActivity rules = follow(edit, GoodsRuleSetActivity.class);
        RecyclerView rows = rules.findViewById(R.id.recyclerView);
        // Two spec rows after the head, in their stored order.
        assertEquals(2, GoodsSteps.count(rows));
        assertEquals("红色", ((TextView) row(rows, 1).findViewById(R.id.ruleTitle)).getText().toString());
        assertEquals("白色", ((TextView) row(rows, 2).findViewById(R.id.ruleTitle)).getText().toString());
        ((EditText) row(rows, 2).findViewById(R.id.stockText)).setText("8");
        rules.findViewById(R.id.saveBtn).performClick();
        returnResult(edit, rules);
        edit.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));

        List<Map<String, Object>> after = app.api().where("goods_sku", "goods_id", shirt.get("id"));
        assertEquals(2, after.size());
        // Saving keeps each sku's id, so the existing rows are updated rather than replaced.
        assertEquals(before.get(0).get("id"), after.get(0).get("id"));
        assertEquals(before.get(1).get("id"), after.get(1).get("id"));
        assertEquals(8, ((Number) after.get(1).get("stock")).intValue());
        // The goods stock is the sum of its specs: the first keeps 5 and the second now has 8,
        // which gives 13.
        assertEquals(13, ((Number) shirt.get("stock")).intValue());
    }

    @Test
    public void aCategoryWhoseGoodsNeedAQualificationSaysSoOnTheCreateScreen() {
        shop(app, "13911000105");
        loadPlatformCategories();
        // A qualification of the platform's list covering 厨具.
        Map<String, Object> needed = new java.util.LinkedHashMap<>();
        // cat_lists names the category 厨具; choosing that category is what shows the banner.
        needed.put("name", "食品接触材料许可");
        needed.put("content", "销售厨具需要的资质");
        needed.put("cat_lists", java.util.Collections.singletonList(java.util.Collections.singletonMap("name", "厨具")));
        needed.put("img_lists", new java.util.ArrayList<>());
        // insert puts the new id into needed, and the started intent is checked against it below.
        app.api().insert("goods_qualification", needed);
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        CreateGoodsActivity create = openCreate(goods);
        // The banner is zzrzText's parent, and its visibility changes with the category.
        View banner = (View) create.findViewById(R.id.zzrzText).getParent();

        create.findViewById(R.id.cateLayout).performClick();
        SelectCateActivity cates = follow(create, SelectCateActivity.class);
        // Rows are picked by their emsText label rather than by position.
        GoodsSteps.rowWithText(cates.findViewById(R.id.recyclerView1), R.id.emsText, "家居").performClick();
        GoodsSteps.rowWithText(cates.findViewById(R.id.recyclerView2), R.id.emsText, "厨具").performClick();
        cates.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(create, cates);
        // The banner is updated after the category comes back, so the test waits for it.
        AppRule.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("当前类目的商品需进行食品接触材料许可认证后才能上架",
                ((TextView) create.findViewById(R.id.zzrzText)).getText().toString());
        create.findViewById(R.id.goRzBtn).performClick();
        // goRzBtn starts QualificationInfoActivity with the qualification's id as extraId.
        android.content.Intent qualification = shadowOf(create).getNextStartedActivity();
        assertEquals(com.dorvonor.shop.auth.QualificationInfoActivity.class.getName(), qualification.getComponent().getClassName());
        assertEquals(((Number) needed.get("id")).intValue(), qualification.getIntExtra("extraId", 0));

        // Another category needs none.
        create.findViewById(R.id.cateLayout).performClick();
        cates = follow(create, SelectCateActivity.class);
        GoodsSteps.rowWithText(cates.findViewById(R.id.recyclerView1), R.id.emsText, "服装").performClick();
        GoodsSteps.rowWithText(cates.findViewById(R.id.recyclerView2), R.id.emsText, "男装").performClick();
        cates.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(create, cates);
        // 男装 matches no qualification, so the banner hides again.
        AppRule.waitFor(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void aGoodsInAGroupBuyThatHasNotEndedCannotBeEdited() {
        int shopId = shop(app, "13911000106");
        Map<String, Object> pears = addGoods(app.api(), "库尔勒香梨", "39.00", 50, 1, 0);
        // A group buy the shop made for it on the group-buy screens, ending next year.
        Map<String, Object> pt = new java.util.LinkedHashMap<>();
        pt.put("shop_id", shopId);
        pt.put("goods_id", pears.get("id"));
        pt.put("status", 1);
        pt.put("act_start_time", "2024-01-01 00:00:00");
        // The end year is the current year plus one, so the group buy has not ended whenever the
        // test runs.
        pt.put("act_end_time", (java.time.Year.now().getValue() + 1) + "-12-31 23:59:59");
        app.api().insert("pt", pt);
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        GoodsSteps.later();
        rowWith(tabWith(goods, 0, 1), "库尔勒香梨").findViewById(R.id.editBtn).performClick();
        CreateGoodsActivity edit = follow(goods, CreateGoodsActivity.class);
        // The editor finishes itself with 商品正在做活动，不可编辑！ once it learns of the group buy.
        AppRule.waitFor(edit::isFinishing);
        assertEquals("商品正在做活动，不可编辑！", ShadowToast.getTextOfLatestToast());

        // Once it has ended the goods can be edited again.
        pt.put("act_end_time", "2024-01-31 23:59:59");
        // pt is the stored row, so the past end time set above takes effect without another
        // insert, and the same edit button now opens the editor normally.
        rowWith(tabWith(goods, 0, 1), "库尔勒香梨").findViewById(R.id.editBtn).performClick();
        CreateGoodsActivity again = follow(goods, CreateGoodsActivity.class);
        AppRule.waitFor(() -> "库尔勒香梨".equals(((EditText) again.findViewById(R.id.goodsNameText)).getText().toString()));
        assertTrue(!again.isFinishing());
    }
}
