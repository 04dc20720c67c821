/*
 * Drives MainActivity's shop tab under Robolectric and checks the results in AppRule's API tables.
 * One test switches the account to another shop it owns and checks that the create-shop card
 * launches a WeChat mini program. It then follows an order of the newly paid shop to its detail
 * screen. The other test taps upgrade, checks that the upgrade order stays unpaid and the shop's
 * version unchanged, then saves the invite poster to disk. Both tests begin with openShopTab,
 * because the paid login has to happen before MainActivity is built.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.find.BuyShopActivity;
import com.dorvonor.shop.info.ProfileSteps;
import com.dorvonor.shop.order.OrderSteps;
import com.dorvonor.shop.order.OrderDetailActivty;
import com.dorvonor.shop.order.OrderListActivity;
import com.dorvonor.shop.order.OrderListFragment;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching shops and creating one, upgrading to the brand edition and the invite poster. */
@RunWith(RobolectricTestRunner.class)
public class ShopEditionTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Logs in with a paid shop and sets the menu id before the activity starts, so MainActivity
     * comes up on the shop tab. The click and settle then run the work the tab queues, before
     * callers look up its buttons.
     */
    private MainActivity openShopTab(String mobile) {
        ProfileSteps.loginPaid(app, mobile);
        MainActivity.setMenuId(R.id.tab_shop);
        MainActivity main = AppRule.start(MainActivity.class, null);
        main.findViewById(R.id.tab_shop).performClick();
        AppRule.settle();
        return main;
    }

    @Test
    public void switchToMyOtherShopWhichIsUnpaidOrStartCreatingOne() {
        // This account owns two shops, so the change screen's list is awaited until it holds
        // exactly two rows. Row 1 is the brand shop.
        MainActivity main = openShopTab("13986000002");
        main.findViewById(R.id.changeShopBtn).performClick();
        ChangeShopActivity change = ProfileSteps.startNext(main);
        AppRule.waitFor(() -> change.getLists().size() == 2);
        // row lays the change screen out at phone size; without that layout, findViewByPosition
        // has no bound row to return.
        View brand = ProfileSteps.row(change, 1);
        assertEquals("江南茶社品牌店", ((TextView) brand.findViewById(R.id.nameText)).getText().toString());
        assertEquals("品牌版总店", ((TextView) brand.findViewById(R.id.brandText)).getText().toString());

        // Creating a shop is paid in the mini program: its card opens the mini program's invite page.
        change.findViewById(R.id.createBtn).performClick();
        CreateNewShopActivity create = ProfileSteps.startNext(change);
        // recordWeChat is started before the click so that the launch request is captured. The
        // first element of its first entry is the WXLaunchMiniProgram request whose path is
        // checked.
        List<Object[]> wechat = Screens.recordWeChat();
        create.findViewById(R.id.imageLayout2).performClick();
        assertEquals("/pages/invite/index/index?recid=ms4", ((WXLaunchMiniProgram.Req) wechat.get(0)[0]).path);

        // The item click is sent straight to the adapter with the brand row's view and position 1,
        // not through a touch.
        ChangeShopActivity.ShopListAdapter shops = change.getAdapter();
        shops.getOnItemClickListener().onItemClick(shops, brand, 1);
        AppRule.waitFor(change::isFinishing);
        ProfileSteps.assertToast("切换成功");
        // The switch is read back from the API's account table: account 8602 must now hold shop_id
        // 8604.
        assertEquals(8604L, app.api().find("account", 8602).get("shop_id"));
        // The shops refresh for the new shop, which has not been paid for: the app asks to open it.
        ProfileSteps.started(BuyShopActivity.class);

        // Once it is paid for, the new shop's order waiting to be sent shows its 发货 bar.
        app.api().markShopPaid(8604);
        // The order list is started by the system, so it is built from the intent that started
        // finds.
        main.findViewById(R.id.todayOrderNumBtn).performClick();
        OrderListActivity orders = AppRule.start(OrderListActivity.class, ProfileSteps.started(OrderListActivity.class));
        RecyclerView list = Screens.fragment(orders, OrderListFragment.class).getView().findViewById(R.id.recyclerView);
        OrderSteps.await(() -> list.getAdapter().getItemCount() > 1);
        Screens.row(list, 0);
        OrderSteps.rowWith(list, "C202405080008").performClick();
        OrderDetailActivty detail = AppRule.start(OrderDetailActivty.class, ProfileSteps.started(OrderDetailActivty.class));
        TextView status = detail.findViewById(R.id.statusText);
        // The status text fills in asynchronously, so the test waits for 待发货 before checking that
        // the bottom bar is visible.
        AppRule.waitFor(() -> "待发货".contentEquals(status.getText()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void upgradeStaysUnpaidAndTheInvitePosterIsSaved() {
        MainActivity main = openShopTab("13986100006");
        // The shop id is taken before upgrading, so the upgrade order can be looked up by it
        // afterwards.
        Object shopId = AppConfig.getLoginAccount().shop_id;
        View upgrade = main.findViewById(R.id.upShopBtn);
        // The upgrade button turns visible once the tab's data loads, so the test waits instead of
        // clicking at once.
        AppRule.waitFor(() -> upgrade.getVisibility() == View.VISIBLE);
        upgrade.performClick();
        InviteShopActivity invite = ProfileSteps.startNext(main);
        invite.payBtn.performClick();
        // Paying inserts an upgrade_order row. The test waits for it, settles any remaining
        // callbacks, then expects paid 0 and shop version 1, since nothing here completes the
        // payment.
        AppRule.waitFor(() -> !app.api().where("upgrade_order", "shop_id", shopId).isEmpty());
        AppRule.settle();
        List<Map<String, Object>> orders = app.api().where("upgrade_order", "shop_id", shopId);
        assertEquals(0, orders.get(0).get("paid"));
        assertEquals(1, ((Number) app.api().find("shop", shopId).get("version")).intValue());

        // The poster the shop's data names, as the brand invite page opens it, is saved (sharing it
        // needs the phone's gallery, which Robolectric lacks).
        String poster = AppConfig.getLoginAccount().invite_bill;
        // The same activity, opened with extraCodeUrl, shows the poster and hides its pay button.
        InviteShopActivity share = AppRule.start(InviteShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteShopActivity.class).putExtra("extraCodeUrl", poster));
        assertEquals(View.GONE, share.payBtn.getVisibility());
        share.findViewById(R.id.btn_right_text_menu).performClick();
        // The saved file is named after the MD5 of the poster URL plus .jpg under the app's image
        // path, so the test can predict the name and wait for a non-empty file.
        File saved = new File(RootFile.createImagePath(RootFile.md5(poster) + ".jpg"));
        AppRule.waitFor(() -> saved.length() > 0);
        ProfileSteps.assertToast("图片保存在：" + saved.getPath());
    }
}
