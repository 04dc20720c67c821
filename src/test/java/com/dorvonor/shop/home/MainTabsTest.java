/*
 * Drives MainActivity's bottom tabs under Robolectric and checks which screens they open, using
 * the backend held by AppRule to log in and pay shops. The first test starts on Find while logged
 * out and shows that every other tab opens the login and leaves Find selected. It then logs in,
 * pays the shop and checks that the shop and message tabs swap visibility. The second test logs in
 * to an unpaid shop and checks three things: the shop tab routes to BuyShopActivity, cancelling
 * returns to Find, and a refresh after payment loads the shop name. Screens.started drains the
 * record of started screens, so each check sees only starts since the previous call.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.brand.BrandFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.find.BuyShopActivity;
import com.dorvonor.shop.notice.NoticeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The five main tabs and the licence gate of an unpaid shop. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads ShopFragment's nameText. It returns "" while that fragment is not added, so waits can
     * poll it before the tab exists. Once the fragment is found, its view must already be created.
     */
    static String shopName(MainActivity main) {
        ShopFragment shop = Screens.fragment(main, ShopFragment.class);
        return shop == null ? "" : ((TextView) shop.getView().findViewById(R.id.nameText)).getText().toString();
    }

    @Test
    public void findWorksLoggedOutAndTheOtherTabsAskForLoginThenSwitch() {
        // Set before the activity is built so its start-up reads it. Menu id 0 matches no tab, and
        // Find ends up selected, as the next assertion shows.
        AppConfig.setBooleanByKey("isShowArgee", true);
        MainActivity main = Screens.main(0);
        assertTrue(main.findViewById(R.id.tab_find).isSelected());
        assertNotNull(Screens.fragment(main, BrandFragment.class));
        // Empties the start record so the login checks in the loop see only starts caused by the
        // clicks.
        Screens.started();

        // Logged out, every tab but Find opens the login and stays on Find.
        for (int tab : new int[]{R.id.tab_shop, R.id.tab_mark, R.id.tab_message, R.id.tab_my}) {
            main.findViewById(tab).performClick();
            assertNotNull(Screens.started(LoginActivity.class));
            assertTrue(main.findViewById(R.id.tab_find).isSelected());
        }

        app.login("13970000002");
        // Payment is marked on the backend before the shop tab is clicked, so the tab gets past
        // the open-a-shop gate.
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        main.findViewById(R.id.tab_shop).performClick();
        // The name arrives asynchronously, so this polls until shopName reads the seeded shop's
        // name.
        AppRule.waitFor(() -> "小王水果".equals(shopName(main)));
        main.findViewById(R.id.tab_message).performClick();
        AppRule.settle();
        // One tab on show at a time: the message tab's list, the dashboard hidden.
        assertEquals(R.id.tab_message, MainActivity.getMenuId());
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
        assertEquals(View.VISIBLE, Screens.fragment(main, NoticeFragment.class).getView().getVisibility());
        assertEquals(View.GONE, Screens.fragment(main, ShopFragment.class).getView().getVisibility());
        assertTrue(!main.findViewById(R.id.tab_shop).isSelected());
        // Null means no login was started since the loop's last check, because started drains the
        // record each time.
        assertNull(Screens.started(LoginActivity.class));
    }

    @Test
    public void anUnpaidShopIsSentToOpenAShopAndStaysSoUntilPaid() {
        app.login("13970000011");
        int shopId = AppConfig.getLoginAccount().shop_id;
        // The account is logged in before MainActivity starts directly on the shop tab, so the
        // unpaid check opens BuyShopActivity instead of the login.
        MainActivity main = Screens.main(R.id.tab_shop);
        Intent buy = Screens.started(BuyShopActivity.class);
        assertNotNull(buy);
        assertEquals("", shopName(main));

        // Cancel goes back to the Find tab; the shop stays unpaid and the next call is gated again.
        BuyShopActivity buyShop = AppRule.start(BuyShopActivity.class, buy);
        // cancenBtn sets the static menu id back to Find and starts MainActivity again, as the two
        // checks after it show.
        buyShop.findViewById(R.id.cancenBtn).performClick();
        assertEquals(R.id.tab_find, MainActivity.getMenuId());
        assertNotNull(Screens.started(MainActivity.class));
        main.findViewById(R.id.tab_mark).performClick();
        AppRule.settle();
        assertNotNull(Screens.started(BuyShopActivity.class));
        // The backend row keeps paid at 0. The value comes back as a Number, so it is compared
        // through intValue.
        assertEquals(0, ((Number) app.api().find("shop", shopId).get("paid")).intValue());

        app.api().markShopPaid(shopId);
        main.findViewById(R.id.tab_shop).performClick();
        // Fires the dashboard's refresh listener so the shop is loaded again after payment.
        Screens.pullToRefresh(Screens.fragment(main, ShopFragment.class).getView().findViewById(R.id.referLayout));
        AppRule.waitFor(() -> !"".equals(shopName(main)));
        // No new BuyShopActivity start means the paid shop passed the gate.
        assertNull(Screens.started(BuyShopActivity.class));
    }
}
