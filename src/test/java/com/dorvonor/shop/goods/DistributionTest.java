/*
 * Exercises a shop's distribution screens under Robolectric: the unified commission rates, the
 * goods it distributes from a supplier, the goods it supplies to the market, and its lists of
 * suppliers and distributors. Tests seed shops, goods and applications in the api that app.api()
 * exposes. They open screens either from my goods or through app links built by openLink, then
 * compare what the screens show with the rows the api stores. Maps returned by the api are the
 * stored rows, so a later assertion on the same map sees the changes the app made.
 */
package com.dorvonor.shop.goods;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.home.AppListActivity;
import com.dorvonor.shop.mark.FxShopFragment;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
import static org.junit.Assert.assertTrue;

/** Commission rates, distributed goods, supply goods and the followed suppliers and distributors. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {

    @Rule
    public AppRule app = new AppRule();

    /** Opens a screen by a link of the app (the market tab's buttons use these), with their extras. */
    private <T extends android.app.Activity> T openLink(String page, Bundle extras, Class<T> type) {
        // AppListActivity is started only as the screen the link is jumped from; follow returns
        // the screen the link opened, typed as T.
        AppListActivity from = AppRule.start(AppListActivity.class, null);
        // page names the screen to open, and extras is passed on to it.
        JumpUtils.jump(from, Uri.parse("rrds://shop.example?res=user&page=" + page), extras);
        return follow(from, type);
    }

    /**
     * Casts without a check, so it must only be given a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void setTheUnifiedCommissionRates() {
        int me = shop(app, "13911000401");
        addGoods(app.api(), "明前龙井", "98.00", 10, 1, 1);
        GoodsManageActivity goods = AppRule.start(GoodsManageActivity.class, null);
        goods.findViewById(R.id.btn_right_text_menu).performClick();
        SetAmountActivity rates = follow(goods, SetAmountActivity.class);
        ViewGroup table = rates.findViewById(R.id.listLayout);
        // Waits until the rates load and the explanation table has its six rows.
        AppRule.waitFor(() -> table.getChildCount() == 6);
        // A new shop's supply rate starts at 0.
        assertEquals("0", text(rates.findViewById(R.id.ghText)));

        rates.findViewById(R.id.ghLayout).performClick();
        typeInDialog("30");
        // The explanation works on a price of 100: 100 × 30% = 30.
        assertEquals("市场中上架此商品的店铺，每销售一笔，您可获得100*30%=30元成本",
                text(table.getChildAt(0).findViewById(R.id.contentText)));
        rates.findViewById(R.id.hyLayout).performClick();
        typeInDialog("20");
        // A member price below the supply price would leave the selling shops at a loss.
        rates.findViewById(R.id.saveBtn).performClick();
        assertEquals("会员价 必须大于供货价、一二级奖励之和，否则销售店铺会亏损", ShadowToast.getTextOfLatestToast());

        rates.findViewById(R.id.hyLayout).performClick();
        typeInDialog("80");
        rates.findViewById(R.id.recommLayout1).performClick();
        typeInDialog("10");
        rates.findViewById(R.id.recommLayout2).performClick();
        typeInDialog("5");
        // The least profit is the member price less the supply rate and both rewards: 80 − 30 − 10
        // − 5 = 35.
        assertEquals("在有会员、一二级推荐情况下，利润最少，为80-30-10-5=35元。",
                text(table.getChildAt(4).findViewById(R.id.contentText)));
        rates.findViewById(R.id.saveBtn).performClick();
        // The save asks for confirmation first, and its positive button applies the rates.
        dialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rates.isFinishing());
        Map<String, Object> level = app.api().where("member_level", "shop_id", me).get(0);
        // The rates are stored as the typed strings, without decimals.
        assertEquals("30", level.get("agent_rate"));
        assertEquals("80", level.get("buy_rate"));
        assertEquals("10", level.get("commission_first"));
        assertEquals("5", level.get("commission_second"));

        // 覆盖: my goods take their prices from the new rates.
        rowWith(tabWith(goods, 0, 1), "明前龙井").performClick();
        GoodsDetailActivity detail = follow(goods, GoodsDetailActivity.class);
        // The detail loads asynchronously, so the test waits for a supply price before reading it.
        AppRule.waitFor(() -> text(detail.findViewById(R.id.ghPriceText)).length() > 0);
        // Prices follow the rates on the 98.00 goods: 98 × 30% = 29.40 supply, 98 × 80% = 78.40
        // member, and 98 × 10% = 9.80 first reward.
        assertEquals("￥29.40", text(detail.findViewById(R.id.ghPriceText)));
        assertEquals("￥78.40", text(detail.findViewById(R.id.memberPriceText)));
        assertEquals("￥9.80", text(detail.findViewById(R.id.commission_firstText)));
    }

    @Test
    public void manageTheGoodsIDistribute() {
        int supplier = shop(app, "13911000402");
        Map<String, Object> oil = addGoods(app.api(), "山茶油", "98.00", 40, 1, 1);
        Map<String, Object> rice = addGoods(app.api(), "五常大米", "69.00", 60, 1, 1);
        int me = shop(app, "13911000403");
        GoodsSteps.platformApproves(app.api(), me);
        // This supplier takes distributors without review (its supplier settings).
        app.api().find("shop", supplier).put("distribution_type", 2);
        GoodsDetailActivity[] at = new GoodsDetailActivity[1];
        // Both of the supplier's goods are put on sale in my shop from their detail screens.
        for (Map<String, Object> goods : Arrays.asList(oil, rice)) {
            android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
            intent.putExtra("extraGoodsId", ((Number) goods.get("id")).intValue());
            at[0] = AppRule.start(GoodsDetailActivity.class, intent);
            at[0].findViewById(R.id.upGoodsBtn).performClick();
            AppRule.waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast stops the second pass's wait from matching the first goods' 上架成功.
            ShadowToast.reset();
        }

        SaleManageActivity menu = openLink("saleManage", new Bundle(), SaleManageActivity.class);
        menu.findViewById(R.id.fxImageBtn1).performClick();
        SaleGoodsManageActivity sold = follow(menu, SaleGoodsManageActivity.class);
        // Both distributed goods are on the first tab.
        RecyclerView onSale = tabWith(sold, 0, 2);
        View oilRow = rowWith(onSale, "山茶油");
        assertEquals("售价￥98.00", text(oilRow.findViewById(R.id.priceText)));
        // 98.00 less the 5.00 shown here gives the 93.00 at both ends of the profit line.
        assertEquals("￥5.00", text(oilRow.findViewById(R.id.salePriceText)));
        assertEquals(app.api().find("shop", supplier).get("shop_name"), text(oilRow.findViewById(R.id.nameText)));
        assertEquals("利润：￥93.00-93.00", text(oilRow.findViewById(R.id.lrText)));
        // A row taken from a supplier shows no stock button.
        assertEquals(View.GONE, oilRow.findViewById(R.id.changeStockBtn).getVisibility());

        oilRow.findViewById(R.id.downSaleBtn).performClick();
        onSale = tabWith(sold, 0, 1);
        assertEquals(Arrays.asList("五常大米"), texts(onSale, R.id.titleText));
        // Taking it down sets its fx_goods row to status 0 and moves it to the second tab.
        assertEquals(0, ((Number) app.api().where("fx_goods", "shop_id", me, "goods_id", oil.get("id")).get(0).get("status")).intValue());
        ((ViewPager) sold.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(Arrays.asList("山茶油"), texts(tabWith(sold, 1, 1), R.id.titleText));
    }

    @Test
    public void manageTheGoodsISupplyToTheMarket() {
        int me = shop(app, "13911000404");
        Map<String, Object> jam = addGoods(app.api(), "蓝莓果酱", "26.00", 30, 1, 1);
        addGoods(app.api(), "草莓果酱", "24.00", 30, 1, 1);
        addGoods(app.api(), "自制辣酱", "15.00", 10, 1, 0);

        SupplyManageActivity supply = openLink("supplyManage", new Bundle(), SupplyManageActivity.class);
        RecyclerView supplying = tabWith(supply, 0, 2);
        // Only the two goods added with a last argument of 1 are in the supplying tab, newest
        // first.
        assertEquals(Arrays.asList("草莓果酱", "蓝莓果酱"), texts(supplying, R.id.titleText));
        // New goods have no sellers and no deals yet.
        assertEquals("0家供货商在售，已成交0笔", text(rowWith(supplying, "蓝莓果酱").findViewById(R.id.fxNumText)));

        rowWith(supplying, "蓝莓果酱").findViewById(R.id.downSaleBtn).performClick();
        supplying = tabWith(supply, 0, 1);
        // Taking it off the market leaves it on sale in my own shop.
        assertEquals(0, ((Number) jam.get("is_market")).intValue());
        assertEquals(1, ((Number) jam.get("onsale")).intValue());
        ((ViewPager) supply.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals(Arrays.asList("自制辣酱", "蓝莓果酱"), texts(tabWith(supply, 1, 2), R.id.titleText));
        // Back to the market from the other tab.
        rowWith(GoodsSteps.tab(supply, 1), "蓝莓果酱").findViewById(R.id.downSaleBtn).performClick();
        tabWith(supply, 1, 1);
        // is_market is back to 1, and the goods still belongs to me.
        assertEquals(1, ((Number) jam.get("is_market")).intValue());
        assertEquals(me, ((Number) jam.get("shop_id")).intValue());
    }

    @Test
    public void seeTheSuppliersIFollowWithTheOneWhoInvitedMe() {
        int inviter = shop(app, "13911000405");
        int other = shop(app, "13911000406");
        int me = shop(app, "13911000407");
        // p_shop_id marks the inviter; applied then links me to the inviter with status 1 and to
        // other with status 0.
        app.api().find("shop", me).put("p_shop_id", inviter);
        GoodsSteps.applied(app.api(), me, inviter, 1);
        GoodsSteps.applied(app.api(), me, other, 0);

        Bundle extras = new Bundle();
        extras.putInt("extraType", DistributorManageActivity.TYPE_GY);
        DistributorManageActivity suppliers = openLink("distributorManage", extras, DistributorManageActivity.class);
        ViewGroup counts = suppliers.findViewById(R.id.corLayout);
        // Four count cells once loaded; the first and third read 1, and the fourth's number is
        // hidden.
        AppRule.waitFor(() -> counts.getChildCount() == 4);
        assertEquals("1", text(((ViewGroup) counts.getChildAt(0)).getChildAt(0)));
        assertEquals("1", text(((ViewGroup) counts.getChildAt(2)).getChildAt(0)));
        assertEquals(View.INVISIBLE, ((ViewGroup) counts.getChildAt(3)).getChildAt(0).getVisibility());

        FxShopFragment first = (FxShopFragment) suppliers.listFragments.get(0);
        RecyclerView list = first.getView().findViewById(R.id.recyclerView);
        // Two rows: the inviter with parentFlag shown, then the other supplier.
        AppRule.waitFor(() -> GoodsSteps.count(list) == 2);
        // The shop that invited me is pinned on top, once, then my suppliers.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.parentFlag).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.parentFlag).getVisibility());
        assertEquals(app.api().find("shop", inviter).get("shop_name"), text(row(list, 0).findViewById(R.id.nameText)));

        // The followed suppliers screen pins the inviter in the same way.
        AttenSupplyActivity followed = openLink("attenSupply", new Bundle(), AttenSupplyActivity.class);
        ViewGroup followedCounts = followed.findViewById(R.id.corLayout);
        AppRule.waitFor(() -> followedCounts.getChildCount() == 4);
        RecyclerView followedList = ((FxShopFragment) followed.listFragments.get(0)).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> GoodsSteps.count(followedList) == 2);
        assertEquals(View.VISIBLE, row(followedList, 0).findViewById(R.id.parentFlag).getVisibility());
    }

    @Test
    public void seeTheDistributorsOfMyGoods() {
        int me = shop(app, "13911000408");
        int retailer = shop(app, "13911000409");
        int refused = shop(app, "13911000410");
        GoodsSteps.applied(app.api(), retailer, me, 1);
        // refused gets status 2 and is left out of the list below.
        GoodsSteps.applied(app.api(), refused, me, 2);
        // Calls shop with the first number again, so the screens below act as that shop rather
        // than the last one made.
        shop(app, "13911000408");

        Bundle extras = new Bundle();
        extras.putInt("extraType", DistributorManageActivity.TYPE_FX);
        DistributorManageActivity distributors = openLink("distributorManage", extras, DistributorManageActivity.class);
        ViewGroup counts = distributors.findViewById(R.id.corLayout);
        AppRule.waitFor(() -> counts.getChildCount() == 4);
        // The approved distributor is counted in the first cell and the refused one in the fourth.
        assertEquals("1", text(((ViewGroup) counts.getChildAt(0)).getChildAt(0)));
        assertEquals("1", text(((ViewGroup) counts.getChildAt(3)).getChildAt(0)));
        RecyclerView list = ((FxShopFragment) distributors.listFragments.get(0)).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> GoodsSteps.count(list) == 1);
        assertEquals(app.api().find("shop", retailer).get("shop_name"), text(row(list, 0).findViewById(R.id.nameText)));
    }
}
