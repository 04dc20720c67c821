/*
 * Checks the gate a shop meets when it is not paid. Following the radar link sends an unpaid shop
 * to BuyShopActivity with a toast. That screen's pay button hands off to a WeChat mini program and
 * marks nothing paid, and its cancel button returns to the main screen on the Find tab. Only the
 * store's own markShopPaid, called by the test, lifts the gate, after which the radar loads its
 * visit rows instead. Screens come up by taking intents from home.Screens.started and launching
 * them with AppRule.start.
 */
package com.dorvonor.shop.find;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.radar.RadarActivity;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** Buying a shop: the gate of an unpaid shop, the mini program it opens, back to the Find tab. */
@RunWith(RobolectricTestRunner.class)
public class BuyShopTest {

    @Rule
    public AppRule app = new AppRule();

    /** An unpaid shop's request opens the offer to open the shop; paying is the mini program's, so it stays unpaid. */
    @Test
    public void anUnpaidShopIsOfferedToOpenAndStaysUnpaid() {
        app.login("13914100041");
        MainActivity main = AppRule.start(MainActivity.class, null);
        started();
        // The radar link is handled by the app's link code, and the radar, finding the shop
        // unpaid, starts BuyShopActivity after a delay, so the clock runs before awaiting it.
        JumpUtils.jump(main, Uri.parse("rrds://rrds.com?res=user&page=radar"));
        AppRule.start(RadarActivity.class, started(RadarActivity.class));
        idle(300);
        BuyShopActivity buy = AppRule.start(BuyShopActivity.class, awaitStarted(BuyShopActivity.class));
        waitForToast("店铺未开通");

        // Settle lets any request from the button finish; the stored shop must still be unpaid and
        // no screen must have started, as paying belongs to the mini program.
        buy.findViewById(R.id.button).performClick();
        AppRule.settle();
        Map<String, Object> shop = app.api().find("shop", AppConfig.getLoginAccount().shop_id);
        assertEquals(0L, ((Number) shop.get("paid")).longValue());
        assertEquals(0, started().size());

        // Cancel sets the main screen's static menuId to the Find tab, starts MainActivity and
        // finishes the gate.
        buy.findViewById(R.id.cancenBtn).performClick();
        assertEquals(R.id.tab_find, MainActivity.menuId);
        assertEquals(MainActivity.class.getName(), started().get(0).getComponent().getClassName());
        assertTrue(buy.isFinishing());
    }

    /** A seeded shop's login meets the gate too; only the test's own call opens the shop to it. */
    @Test
    public void aSeededShopIsUnpaidToItsLoginUntilMarkedPaid() {
        app.login("13914000001");
        JumpUtils.jump(getApplication(), Uri.parse("rrds://rrds.com?res=user&page=radar"));
        AppRule.start(RadarActivity.class, started(RadarActivity.class));
        idle(300);
        AppRule.start(BuyShopActivity.class, awaitStarted(BuyShopActivity.class));
        waitForToast("店铺未开通");

        // Marking the shop paid is done on the store directly, which is the only way the shop
        // stops being gated.
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        JumpUtils.jump(getApplication(), Uri.parse("rrds://rrds.com?res=user&page=radar"));
        RadarActivity radar = AppRule.start(RadarActivity.class, started(RadarActivity.class));
        idle(300);
        RecyclerView visits = radar.listFragments.get(0).getView().findViewById(R.id.recyclerView);
        // After payment the radar's first list fragment must show nine visit rows; eventually
        // waits for them since they load asynchronously.
        eventually(9, () -> column(visits, R.id.contentText).size());
        // A null here means the gate screen was not started a second time.
        assertNull(started(BuyShopActivity.class));
    }
}
