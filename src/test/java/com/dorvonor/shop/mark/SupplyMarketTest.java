/*
 * Drives the supply-market tab of the main screen under Robolectric against the backend that
 * AppRule serves, then checks both what the tab shows and the rows that backend stores. Each test
 * first calls openMarket, which logs in, marks the shop paid and fills the tab and shopId fields
 * that row, goods and the backend queries read. Taps on a row's button lead either to a changed
 * button, an application dialog or a refusal dialog. awaitDialog catches each new dialog by
 * comparing it with the one that was latest before the tap.
 */
package com.dorvonor.shop.mark;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.auth.ShopNewAuthActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.home.Screens;
import com.dorvonor.shop.home.SuperMarkFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The supply-market tab: browse the recommended goods, put them on sale, apply to distribute when asked. */
@RunWith(RobolectricTestRunner.class)
public class SupplyMarketTest {

    /**
     * A new rule per test, so every test logs in and queries the backend through its own app
     * state.
     */
    @Rule
    public AppRule app = new AppRule();

    /**
     * Both fields are set by openMarket: tab is null and shopId is 0 until it runs.
     */
    View tab;
    int shopId;

    /**
     * The shop is marked paid before the main screen opens, so the tab loads for a paid shop; the
     * wait needs more than one item because position 0 is the header.
     */
    void openMarket(String mobile) {
        app.login(mobile);
        shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        MainActivity main = Screens.main(R.id.tab_mark);
        tab = Screens.fragment(main, SuperMarkFragment.class).getView();
        AppRule.waitFor(() -> goods().getAdapter().getItemCount() > 1);
    }

    /**
     * Looked up again on every call from the tab's root view, so it sees the current list.
     */
    RecyclerView goods() {
        return tab.findViewById(R.id.recyclerView);
    }

    /**
     * The id must name a TextView inside row, or the cast throws.
     */
    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row (after the header) of the recommended goods with this title. */
    View row(String title) {
        // Starts at 1 to skip the header; rows Screens.row gives back as null, or that lack a
        // goods name, are passed over, and a missing title fails the test through the
        // AssertionError.
        for (int i = 1; i < goods().getAdapter().getItemCount(); i++) {
            View row = Screens.row(goods(), i);
            if (row != null && row.findViewById(R.id.goodsNameText) != null && text(row, R.id.goodsNameText).equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void browseThenPutGoodsOnSaleOrApplyToTheirSupplier() {
        openMarket("13970000003");
        // The platform's recommended goods of other shops, newest first, with their profit.
        View first = Screens.row(goods(), 1);
        assertEquals("高山红茶 250g", text(first, R.id.goodsNameText));
        assertEquals("售价￥128.00", text(first, R.id.priceText));
        assertEquals("￥38.00", text(first, R.id.moneyText));
        // The goods-on-sale count starts at 0 for the new shop; after the refresh below it is 1,
        // because only the dress went on sale.
        assertEquals("0", text(tab, R.id.fxGoodsNumText));

        // A supplier that needs no review: on sale at once.
        TextView dress = row("女士碎花连衣裙").findViewById(R.id.upBtn);
        assertEquals("立即上架", dress.getText().toString());
        // A supplier without review puts the goods on sale directly: the button changes its text,
        // is disabled, and one fx_goods row with status 1 is stored for goods 7206.
        dress.performClick();
        AppRule.waitFor(() -> dress.getText().toString().equals("已上架"));
        assertFalse(dress.isEnabled());
        assertEquals(1, app.api().where("fx_goods", "shop_id", shopId, "goods_id", 7206, "status", 1).size());

        // A supplier that reviews its distributors asks for an application first.
        row("高山红茶 250g").findViewById(R.id.upBtn).performClick();
        // The tea's supplier needs an application, so the tap opens a dialog naming the supplier
        // shop instead of changing the button.
        Dialog apply = awaitDialog();
        assertEquals("山野茶社", ((TextView) apply.findViewById(R.id.shopNameText)).getText().toString());
        // Confirming with the name field empty is refused with a toast, and nothing is submitted.
        apply.findViewById(R.id.confimBtn).performClick();
        assertTrue(ShadowToast.showedToast("请输入联系人"));
        ((EditText) apply.findViewById(R.id.nameText)).setText("赵敏");
        ((EditText) apply.findViewById(R.id.phoneText)).setText("13970000003");
        apply.findViewById(R.id.confimBtn).performClick();
        AppRule.waitFor(() -> ShadowToast.showedToast("申请成功"));
        // The application is stored with status 0 for supplier shop 7104, and goods 7211 gets no
        // fx_goods row: applying does not put the goods on sale.
        assertEquals(0, ((Number) app.api().where("fx_apply", "shop_id", shopId, "s_shop_id", 7104).get(0).get("status")).intValue());
        assertEquals(0, app.api().where("fx_goods", "shop_id", shopId, "goods_id", 7211).size());

        // While the application waits, the goods still can't go on sale and a second application is refused.
        row("高山红茶 250g").findViewById(R.id.upBtn).performClick();
        // Tapping again still opens the dialog, and the submission is refused with a waiting
        // message while the first application is pending.
        Dialog again = awaitDialog();
        ((EditText) again.findViewById(R.id.nameText)).setText("赵敏");
        ((EditText) again.findViewById(R.id.phoneText)).setText("13970000003");
        again.findViewById(R.id.confimBtn).performClick();
        AppRule.waitFor(() -> ShadowToast.showedToast("申请审核中，请耐心等待"));

        // Pulling to refresh reloads from the backend, so the count and the dress's button state
        // are read from stored data, not kept from the earlier tap.
        Screens.pullToRefresh(tab.findViewById(R.id.referLayout));
        AppRule.waitFor(() -> text(tab, R.id.fxGoodsNumText).equals("1"));
        assertEquals("已上架", ((TextView) row("女士碎花连衣裙").findViewById(R.id.upBtn)).getText().toString());
    }

    @Test
    public void aShopNotYetAuthenticatedIsSentToAuthenticate() {
        // For this account the tap ends in a refusal dialog saying the shop is not authenticated.
        openMarket("13970000013");
        row("男士纯棉T恤").findViewById(R.id.upBtn).performClick();
        Dialog dialog = awaitDialog();
        assertEquals("商品上架失败，您的店铺还未认证审核！", ((TextView) dialog.findViewById(R.id.dialogMessage)).getText().toString());
        // The dialog's positive button starts the authentication screen, and no fx_goods row is
        // stored for the shop.
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertNotNull(Screens.started(ShopNewAuthActivity.class));
        assertTrue(app.api().where("fx_goods", "shop_id", shopId).isEmpty());
    }

    /**
     * The dialog latest before the tap is kept so that only a different one that is showing counts
     * as the new dialog.
     */
    Dialog awaitDialog() {
        Dialog before = Screens.latestDialog();
        AppRule.waitFor(() -> Screens.latestDialog() != before && Screens.latestDialog().isShowing());
        return Screens.latestDialog();
    }
}
