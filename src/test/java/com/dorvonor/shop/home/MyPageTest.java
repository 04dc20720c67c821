/*
 * Checks the My tab of MainActivity: balances, the per-shop income list, withdrawing from a shop,
 * the card share and the help centre. openMyTab logs in a paid account, starts MainActivity and
 * waits until the shop list has rows, which is taken as the page having loaded. WeChat requests
 * are read from the list returned by com.dorvonor.shop.find.Screens.wechat, which is always taken
 * before the click that sends them. Withdrawing also changes the account's current shop on the
 * backend, and the later invitation checks that the dashboard picks up that shop.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.info.ProfileSteps;
import com.dorvonor.shop.wallet.WithDrawActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The My page and the help centre it opens. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Returns only after listLayout has children, so a test expecting an empty shop list cannot
     * use it.
     */
    private MainActivity openMyTab(String mobile) {
        ProfileSteps.loginPaid(app, mobile);
        MainActivity main = AppRule.start(MainActivity.class, null);
        main.findViewById(R.id.tab_my).performClick();
        AppRule.waitFor(() -> ((LinearLayout) main.findViewById(R.id.listLayout)).getChildCount() > 0);
        return main;
    }

    @Test
    public void myPageShowsBalancesAndEachShopsIncomeAndWithdrawsFromAShop() {
        MainActivity main = openMyTab("13986000001");
        // balanceText puts a full-width yen sign before the account's mer_balance, while
        // merAllianceAmount uses the half-width sign.
        assertEquals("￥" + AppConfig.getLoginAccount().mer_balance, ((TextView) main.findViewById(R.id.balanceText)).getText().toString());
        assertEquals("¥120.50", ((TextView) main.findViewById(R.id.merAllianceAmount)).getText().toString());
        // A merchant with such income and recommended people sees the 推广 block.
        assertEquals(View.VISIBLE, main.findViewById(R.id.spreadLayout).getVisibility());
        LinearLayout shops = main.findViewById(R.id.listLayout);
        // There is one row per shop of the merchant.
        assertEquals(2, shops.getChildCount());
        TextView second = shops.getChildAt(1).findViewById(R.id.shopNameText);
        assertEquals("晨光二店", second.getText().toString());

        // Withdrawing from the second shop, paid for too, first makes it the current shop.
        app.api().markShopPaid(8602);
        TextView balance = shops.getChildAt(1).findViewById(R.id.blanceText);
        assertEquals("90.00", balance.getText().toString());
        balance.performClick();
        Intent withdraw = ProfileSteps.started(WithDrawActivity.class);
        // The backend keeps account 8601's shop_id as a long, so it is compared with 8602L.
        assertEquals(8602L, app.api().find("account", 8601).get("shop_id"));
        assertEquals("90.00", withdraw.getStringExtra("extraMoney"));
        // extraIsShop 1 marks a shop withdrawal, and extraMoney carries the row's balance text
        // unchanged.
        assertEquals(1, withdraw.getIntExtra("extraIsShop", 0));

        // The dashboard's invitation to open a shop now comes from the second shop.
        List<BaseReq> sent = com.dorvonor.shop.find.Screens.wechat();
        main.findViewById(R.id.tab_shop).performClick();
        AppRule.settle();
        main.findViewById(R.id.shareBtn).performClick();
        shadowOf(getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.openShopBtn).performClick();
        // recid and strkey are both s followed by 8602, which shows the invitation uses the
        // switched shop.
        assertEquals("pages/invite/index/index?source=app&recid=s8602&strkey=s8602",
                ((WXMiniProgramObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject).path);
    }

    @Test
    public void myPageShowsMyCardsFiguresAndSharesTheCardToWeChat() {
        // The card's avatar is an image the stand-in holds, so the share has its thumbnail.
        app.api().find("account", 14002).put("avatar", app.api().baseUrl() + "/uploads/image?id=8601");
        ProfileSteps.loginPaid(app, "13914000002");
        MainActivity main = AppRule.start(MainActivity.class, null);
        // A recorder stands where WeChat would be, as the SDK itself turns a card into a web page without it.
        List<BaseReq> sent = com.dorvonor.shop.find.Screens.wechat();
        main.findViewById(R.id.tab_my).performClick();
        TextView visitors = main.findViewById(R.id.visitorNumText);
        // Polls until the visitor count shows 12, then reads the other figures of the same load.
        AppRule.waitFor(() -> "12".equals(visitors.getText().toString()));
        assertEquals("苏晴", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.friendNumText)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.followNumText)).getText().toString());
        // Company and title are joined by three spaces.
        assertEquals("晴天花坊   店长", ((TextView) main.findViewById(R.id.companyText)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.spreadLayout).getVisibility());

        // The card button gets its listener only after the card data loads, so the click waits for
        // it.
        AppRule.waitFor(() -> main.findViewById(R.id.smallAppBtn).hasOnClickListeners());
        main.findViewById(R.id.smallAppBtn).performClick();
        AppRule.waitFor(() -> !sent.isEmpty());
        SendMessageToWX.Req card = (SendMessageToWX.Req) sent.get(0);
        assertEquals("苏晴的名片", card.message.title);
        // merchant_id and my_merchant_id are both 14002 because the user shares their own card.
        assertEquals("/discover/pages/find/card/card?merchant_id=14002&my_merchant_id=14002",
                ((WXMiniProgramObject) card.message.mediaObject).path);
    }

    @Test
    public void helpCentreListsTopicsAndOpensOne() {
        MainActivity main = openMyTab("13986000003");
        main.findViewById(R.id.helpBtn).performClick();
        HelpActivity help = ProfileSteps.startNext(main);
        // Three topics are expected. Opening the first starts HelpInfoActivity with the topic name
        // as its title and two content rows.
        AppRule.waitFor(() -> help.adapter.getData().size() == 3);
        assertEquals("新手入门", help.adapter.getData().get(0).name);
        help.adapter.getOnItemClickListener().onItemClick(help.adapter, null, 0);
        HelpInfoActivity info = ProfileSteps.startNext(help);
        AppRule.waitFor(() -> info.infoLayout.getChildCount() == 2);
        assertEquals("新手入门", ((TextView) info.findViewById(R.id.tv_action_title)).getText().toString());
    }
}
