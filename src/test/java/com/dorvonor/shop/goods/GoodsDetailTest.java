/*
 * Robolectric tests that drive the goods detail screen as a shop owner would, for three cases: the
 * shop's own goods with its specs and share poster, a supplier's goods it applies to distribute
 * and then lists, and an uncertified shop that is sent to certification. Each test logs in shops
 * and adds goods through GoodsSteps, then opens GoodsDetailActivity and reads its views. The
 * server rows that the tests change or read afterwards live in app.api(). Because detail data
 * arrives asynchronously, every read follows a waitFor on a view that fills last.
 */
package com.dorvonor.shop.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.goods.GoodsSteps.addGoods;
import static com.dorvonor.shop.goods.GoodsSteps.addSpecGoods;
import static com.dorvonor.shop.goods.GoodsSteps.dialog;
import static com.dorvonor.shop.goods.GoodsSteps.follow;
import static com.dorvonor.shop.goods.GoodsSteps.rowWith;
import static com.dorvonor.shop.goods.GoodsSteps.shop;
import static com.dorvonor.shop.goods.GoodsSteps.shows;
import static com.dorvonor.shop.goods.GoodsSteps.tabWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One goods' detail: my own with its specs and share poster; a supplier's, listed in my shop. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Each test gets its own AppRule, and its api() is the store that shops, goods, applications
     * and listings are written to and checked in.
     */
    @Rule
    public AppRule app = new AppRule();

    /** A goods' detail as the market and goods lists open it (extraGoodsId). */
    private GoodsDetailActivity openDetail(Object goodsId) {
        // Opens the screen the way the market and goods lists do, so the extra key and its int
        // type must match what GoodsDetailActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        // Row ids come back from the store as some Number type, so they are narrowed to the int
        // the screen expects.
        intent.putExtra("extraGoodsId", ((Number) goodsId).intValue());
        GoodsDetailActivity detail = AppRule.start(GoodsDetailActivity.class, intent);
        // The stock text is treated as the sign that the detail answer has arrived. settle then
        // runs the work that answer posted.
        AppRule.waitFor(() -> ((TextView) detail.findViewById(R.id.kcText)).getText().length() > 0);
        AppRule.settle();
        return detail;
    }

    /**
     * Two overloads are needed because Activity and View both have findViewById but share no type.
     * Each fails with a cast error if the id is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void seeMyGoodsDetailWithItsSpecsAndShareIt() {
        // The goods is added with two colour specs of stock 12 each, and each spec has a sale
        // price of 59.
        shop(app, "13911000301");
        addGoods(app.api(), "竹纤维毛巾", "18.00", 60, 1, 0);
        addSpecGoods(app.api(), "运动短袖", 12, 9401, 9402);
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        // Lets the pager's first tab make its delayed first load before the row is looked up.
        GoodsSteps.later();
        // Both goods are on sale, so tab 0 must show 2 rows before the spec goods can be tapped.
        rowWith(tabWith(goods, 0, 2), "运动短袖").performClick();
        GoodsDetailActivity detail = follow(goods, GoodsDetailActivity.class);
        AppRule.waitFor(() -> text(detail, R.id.kcText).length() > 0);
        AppRule.settle();

        assertEquals("运动短袖", text(detail, R.id.titleText));
        // The price comes from the specs' sale_price "59", shown with two decimals.
        assertEquals("￥59.00", text(detail, R.id.salePriceText));
        // The total is the sum over the specs: 2 × 12 = 24.
        assertEquals("库存24", text(detail, R.id.kcText));
        ViewGroup specs = detail.findViewById(R.id.listLayout);
        // There is one child row per spec value.
        assertEquals(2, specs.getChildCount());
        assertEquals("红色", text(specs.getChildAt(0), R.id.ruleTitle));
        // The second spec row shows 12, the stock each spec was added with.
        assertEquals("12", text(specs.getChildAt(1), R.id.saleNumText));
        // The single-price block is hidden for goods that have specs.
        assertEquals(View.GONE, detail.findViewById(R.id.singleLayout).getVisibility());
        assertTrue(shows(detail.findViewById(R.id.contentLayout), "运动短袖"));
        // The shop name is loaded separately from the goods, so it is waited for rather than read
        // at once.
        AppRule.waitFor(() -> text(detail, R.id.shopNameText).equals("店铺0301"));
        // My own goods need no listing.
        assertEquals(View.GONE, detail.findViewById(R.id.upGoodsBtn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.fxStatusText).getVisibility());

        // Share opens a popup window, and its xcxBtn then opens a dialog that holds the QR code
        // image.
        detail.findViewById(R.id.shareBtn).performClick();
        AppRule.settle();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.xcxBtn).performClick();
        AppRule.settle();
        assertTrue(dialog().isShowing());
        assertTrue(dialog().findViewById(R.id.qrcodeImage) != null);
    }

    @Test
    public void applyToDistributeASupplierAndListItsGoodsInMyShop() {
        // The supplier adds two market goods (isMarket 1), so its supplied-goods count is 2.
        int supplier = shop(app, "13911000302");
        Map<String, Object> honey = addGoods(app.api(), "百花蜂蜜", "45.00", 80, 1, 1);
        addGoods(app.api(), "枣花蜂蜜", "52.00", 50, 1, 1);
        // Logging in the second shop makes it the logged-in shop, and the approved shop_auth row
        // lets it pass the certification check that the third test fails.
        int me = shop(app, "13911000303");
        GoodsSteps.platformApproves(app.api(), me);

        GoodsDetailActivity detail = openDetail(honey.get("id"));
        assertEquals("百花蜂蜜", text(detail, R.id.titleText));
        assertEquals("建议售价￥45.00", text(detail, R.id.jysjPriceText));
        // The count covers both of the supplier's goods, not only the one shown.
        assertEquals("供应商品：2", text(detail, R.id.goodsNumText));
        AppRule.waitFor(() -> text(detail, R.id.shopNameText).equals(app.api().find("shop", supplier).get("shop_name")));
        // For a supplier's goods the list button is shown, together with the hint that the shop
        // must distribute first.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.upGoodsBtn).getVisibility());
        assertEquals("成为该供应商的分销商后才能上架", text(detail, R.id.fxStatusText));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fxStatusText).getVisibility());

        // Not yet a distributor of this supplier: the app asks to apply first.
        detail.findViewById(R.id.upGoodsBtn).performClick();
        // The dialog is waited for until it has the contact field, so an earlier latest dialog is
        // not mistaken for the application form.
        AppRule.waitFor(() -> dialog() != null && dialog().findViewById(R.id.nameText) != null && dialog().isShowing());
        Dialog apply = dialog();
        // Confirming with the contact empty is refused by a toast, and no request is sent.
        apply.findViewById(R.id.confimBtn).performClick();
        assertEquals("请输入联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.nameText)).setText("王店长");
        ((EditText) apply.findViewById(R.id.phoneText)).setText("13911000303");
        apply.findViewById(R.id.confimBtn).performClick();
        AppRule.waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one fx_apply row links this shop to the supplier, holding the contact that was
        // typed.
        List<Map<String, Object>> applied = app.api().where("fx_apply", "shop_id", me, "s_shop_id", supplier);
        assertEquals(1, applied.size());
        assertEquals("王店长", applied.get(0).get("name"));

        // Once the supplier approves, the goods goes on sale in my shop.
        applied.get(0).put("status", 1);
        // The detail is opened again so that the approved status written into the application row
        // is read on load.
        GoodsDetailActivity again = openDetail(honey.get("id"));
        assertEquals(View.GONE, again.findViewById(R.id.fxStatusText).getVisibility());
        again.findViewById(R.id.upGoodsBtn).performClick();
        AppRule.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful listing finishes the detail screen.
        assertTrue(again.isFinishing());
        // The listing is an fx_goods row of this shop for the goods, with status 1.
        assertEquals(1, app.api().where("fx_goods", "shop_id", me, "goods_id", honey.get("id"), "status", 1).size());
    }

    @Test
    public void aShopNotYetCertifiedIsAskedToCertifyBeforeListing() {
        // No platformApproves is made for the second shop, so it stays uncertified.
        shop(app, "13911000304");
        Map<String, Object> tea = addGoods(app.api(), "高山红茶", "66.00", 30, 1, 1);
        shop(app, "13911000305");

        GoodsDetailActivity detail = openDetail(tea.get("id"));
        detail.findViewById(R.id.upGoodsBtn).performClick();
        // The dialog is matched by a substring of its message, because the full message text is
        // not checked.
        AppRule.waitFor(() -> dialog() != null && shows(dialog().findViewById(R.id.dialogMessage), "还未认证"));
        dialog().findViewById(R.id.dialogPositiveButton).performClick();
        // The positive button leads to ShopNewAuthActivity instead of listing the goods.
        assertEquals(ShopNewAuthActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Nothing is listed for the goods by any shop.
        assertTrue(app.api().where("fx_goods", "goods_id", tea.get("id")).isEmpty());
    }
}
