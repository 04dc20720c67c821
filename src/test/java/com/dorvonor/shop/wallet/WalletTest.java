package com.dorvonor.shop.wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.EbsApplication;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet: overview, withdrawing, the withdrawal account, the withdrawal history and the income
 * and trade lists. Shops whose owner's number starts with 1391900 have the seeded customer history
 * (stubs/api/seed/ptwallet.json): balance 602.05 on the shop ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void overviewShowsBalanceIncomeAndEachSectionByPeriod() {
        // loginPaid, below, logs in and marks that account's shop paid in the test API.
        loginPaid("13919000001");
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // Both the balance and all seven sections must have arrived before the sections are read.
        AppRule.waitFor(() -> "￥602.05".equals(text(wallet, R.id.balanceText)) && sections(wallet).size() == 7);
        assertEquals("￥902.05", text(wallet, R.id.incomeText));
        assertEquals("￥875.50", text(wallet, R.id.tradeIncomeText));
        assertEquals("￥130.00", text(wallet, R.id.shopIncomeText));
        List<View> sections = sections(wallet);
        assertEquals("自营商品", text(sections.get(0), R.id.titleText));
        assertEquals("推荐店铺", text(sections.get(3), R.id.titleText));
        assertEquals("发起人津贴", text(sections.get(6), R.id.titleText));
        // Yesterday first: one own order of 36.50 earning 32.85.
        assertEquals("1", text(sections.get(0), R.id.inTitleText1));
        assertEquals("￥32.85", text(sections.get(0), R.id.inTitleText2));
        assertEquals("￥36.50", text(sections.get(0), R.id.inTitleText3));

        // todayText switches each section to today's figures: the second label changes wording and
        // section 3 hides the block that holds inTitleText3.
        wallet.findViewById(R.id.todayText).performClick();
        assertEquals("2", text(sections.get(0), R.id.inTitleText1));
        assertEquals("今日收益", text(sections.get(0), R.id.inDesText2));
        assertEquals("￥168.30", text(sections.get(0), R.id.inTitleText2));
        assertEquals("1", text(sections.get(2), R.id.inTitleText1));
        assertEquals("￥48.00", text(sections.get(2), R.id.inTitleText2));
        assertEquals("￥50.00", text(sections.get(3), R.id.inTitleText2));
        assertEquals(View.GONE, ((View) sections.get(3).findViewById(R.id.inTitleText3).getParent()).getVisibility());

        // withDrawBtn starts WithDrawActivity with the balance as the string "602.05" and
        // extraIsShop 1, the shop ledger.
        wallet.findViewById(R.id.withDrawBtn).performClick();
        Intent withDraw = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), withDraw.getComponent().getClassName());
        assertEquals("602.05", withDraw.getStringExtra("extraMoney"));
        assertEquals(1, withDraw.getIntExtra("extraIsShop", 0));
    }

    /** The team's and the area's allowances, as the service center counts them, and an alliance's fees. */
    @Test
    public void anAgentsAndAnAllianceOwnersSectionsShowTheirRecords() {
        loginPaid("13914000001");
        WalletActivity agent = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // This account's wallet has seven sections, with the team and area allowances at positions
        // 4 and 5.
        AppRule.waitFor(() -> sections(agent).size() == 7);
        List<View> sections = sections(agent);
        assertEquals("掌门津贴", text(sections.get(4), R.id.titleText));
        assertEquals("城市运营商津贴", text(sections.get(5), R.id.titleText));
        agent.findViewById(R.id.todayText).performClick();
        // Today one shop joined the team and its allowance of 30.00 came in.
        assertEquals("1", text(sections.get(4), R.id.inTitleText1));
        assertEquals("￥30.00", text(sections.get(4), R.id.inTitleText2));

        // Logging in as another number within the same test replaces the session; this wallet has
        // four sections, the last one the alliance.
        loginPaid("13913000003");
        WalletActivity owner = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        AppRule.waitFor(() -> sections(owner).size() == 4);
        View alliance = sections(owner).get(3);
        assertEquals("联盟", text(alliance, R.id.titleText));
        // Yesterday a merchant's paid join of 99.00.
        assertEquals("￥99.00", text(alliance, R.id.inTitleText1));
        assertEquals("昨日联盟会费", text(alliance, R.id.inDesText1));
        assertEquals("￥0.00", text(alliance, R.id.inTitleText2));
    }

    @Test
    public void withdrawAfterSettingTheAccount() {
        Object shopId = loginPaid("13919000002");
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // The withdraw button's tag is set once the wallet answer is in; the test waits for it
        // before clicking.
        AppRule.waitFor(() -> wallet.findViewById(R.id.withDrawBtn).getTag() != null);
        wallet.findViewById(R.id.withDrawBtn).performClick();
        // Built with an ActivityController, not start, so the same screen can later be paused and
        // resumed to reload the account.
        ActivityController<WithDrawActivity> screen = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(wallet).getNextStartedActivity()).setup();
        WithDrawActivity withDraw = screen.get();
        // The minimum loads asynchronously; note it shows as 10.0 here but as 10.00 in the refusal
        // toast.
        AppRule.waitFor(() -> "最低提现10.0元".equals(text(withDraw, R.id.minText)));
        EditText input = withDraw.findViewById(R.id.inputMoney);
        assertEquals("可提现金额602.05", input.getHint().toString());

        // An empty amount is refused at once, with no request.
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // allBtn fills the whole balance; with the 2.00 fee, 602.05 − 2.00 = 600.05 arrives.
        withDraw.findViewById(R.id.allBtn).performClick();
        assertEquals("602.05", input.getText().toString());
        assertEquals("手续费2.00元，实际到账600.05元", text(withDraw, R.id.sxfText));
        // With no account saved yet, the refusal comes back asynchronously.
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        AppRule.waitFor(() -> "请先设置提现账号".equals(ShadowToast.getTextOfLatestToast()));

        // setAccountBtn starts SetAccountActivity, which saveAccount fills and saves.
        withDraw.findViewById(R.id.setAccountBtn).performClick();
        saveAccount(start(shadowOf(withDraw).getNextStartedActivity()), "6222020200112233445");
        // Pausing and resuming brings the withdraw screen back to the front, after which it shows
        // the saved card number.
        screen.pause().resume();
        AppRule.waitFor(() -> "6222020200112233445".equals(text(withDraw, R.id.bankNumText)));

        // 100 − 2.00 = 98.00; the fee is the same 2.00 as for 602.05.
        input.setText("100");
        assertEquals("手续费2.00元，实际到账98.00元", text(withDraw, R.id.sxfText));
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        AppRule.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(withDraw.isFinishing());
        // One stored withdrawal, with amount and fee as two-decimal strings, status 1 and the shop
        // ledger.
        List<Map<String, Object>> made = app.api().where("wallet_withdraw", "shop_id", shopId);
        assertEquals(1, made.size());
        assertEquals("100.00", made.get(0).get("amount"));
        assertEquals("2.00", made.get(0).get("fee_amount"));
        assertEquals(1, made.get(0).get("status"));
        assertEquals("shop", made.get(0).get("ledger"));

        WalletActivity again = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // 602.05 − 100 = 502.05, so the fee comes out of the 100 and not on top of it.
        AppRule.waitFor(() -> "￥502.05".equals(text(again, R.id.balanceText)));
    }

    @Test
    public void setTheWithdrawalAccountPersonalOrCorporate() {
        Object shopId = loginPaid("13919000003");
        // shopLedgerExtras gives extraIsShop 1, so the account is saved for the shop ledger.
        SetAccountActivity account = open("rrds://rrds.com?res=user&page=setAccount", shopLedgerExtras());
        // Both answers are in: the banks, and the (empty) account, whose bank id becomes a tag.
        AppRule.waitFor(() -> count((RecyclerView) account.findViewById(R.id.recyclerView)) == 5
                && account.findViewById(R.id.bankNameText).getTag() != null);
        // A new account: personal, nothing filled in.
        assertEquals("个人账户", text(account, R.id.bankTypeText));
        account.findViewById(R.id.saveBtn).performClick();
        // Saving with nothing filled stops at the bank name.
        assertEquals("请输入开户银行", ShadowToast.getTextOfLatestToast());

        // bankLayout shows the bank list; row 1 is the second bank.
        account.findViewById(R.id.bankLayout).performClick();
        assertEquals(View.VISIBLE, account.findViewById(R.id.selectBankLayout).getVisibility());
        rows(account.findViewById(R.id.recyclerView)).get(1).performClick();
        assertEquals("中国农业银行", text(account, R.id.bankNameText));
        ((EditText) account.findViewById(R.id.nameText)).setText("某某商贸有限公司");
        ((EditText) account.findViewById(R.id.cardText)).setText("1234567890123456");
        account.findViewById(R.id.bankTypeLayout).performClick();
        // The account type is chosen from a popup list, found as the application's latest popup
        // window; item 1 is corporate and also shows the bank-firm field.
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.screenList);
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("对公账户", text(account, R.id.bankTypeText));
        assertEquals(View.VISIBLE, account.findViewById(R.id.bankFirmLayout).getVisibility());
        // The corporate type makes the bank-firm number required.
        account.findViewById(R.id.saveBtn).performClick();
        assertEquals("请输入银联号", ShadowToast.getTextOfLatestToast());
        ((EditText) account.findViewById(R.id.inputBankFirm)).setText("103100000026");
        account.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(account.isFinishing());

        Map<String, Object> saved = app.api().where("wallet_account", "shop_id", shopId).get(0);
        assertEquals("shop", saved.get("ledger"));
        assertEquals("中国农业银行", saved.get("bank_name"));
        // bank_type 2 is stored for corporate; the screen started on personal.
        assertEquals(2, saved.get("bank_type"));
        assertEquals("103100000026", saved.get("bank_firm"));
        // Opened again, the screen shows the saved account.
        SetAccountActivity again = open("rrds://rrds.com?res=user&page=setAccount", shopLedgerExtras());
        AppRule.waitFor(() -> "中国农业银行".equals(text(again, R.id.bankNameText)));
        assertEquals("某某商贸有限公司", text(again, R.id.nameText));
        assertEquals("对公账户", text(again, R.id.bankTypeText));
    }

    @Test
    public void historyByStatusAndCancellingAPendingWithdrawal() {
        Object shopId = loginPaid("13919000004");
        // withdraw("50") leaves a pending withdrawal of 50.00 that heads the history.
        withdraw("50");
        WithDrawListActivity history = open("rrds://rrds.com?res=user&page=withDrawList", shopLedgerExtras());
        // 300 ms of looper time lets the pager create its fragments before their views are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // Page 0 lists every status; page 4 lists only the refused ones.
        RecyclerView all = history.listFragments.get(0).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(all) == 4);
        List<View> rows = rows(all);
        // Newest first: the new one, then the platform's three.
        assertEquals("待提现", text(rows.get(0), R.id.statusText));
        assertEquals("￥50.00", text(rows.get(0), R.id.moneyText));
        assertEquals("提现中", text(rows.get(1), R.id.statusText));
        assertEquals("已驳回", text(rows.get(2), R.id.statusText));
        assertEquals("已提现", text(rows.get(3), R.id.statusText));
        // Only the pending row shows a cancel button.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.cancelBtn).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.cancelBtn).getVisibility());

        // Switching the pager to page 4 makes that fragment load its list.
        history.viewPager.setCurrentItem(4);
        RecyclerView refused = history.listFragments.get(4).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(refused) == 1);
        View row = rows(refused).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rejectText).getVisibility());
        assertEquals("户名与卡号不符，请核对后重新申请", text(row, R.id.rejectText));

        // Cancelling goes through a confirm dialog; after the toast the top row reads as cancelled
        // and the stored status is 5.
        rows.get(0).findViewById(R.id.cancelBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        AppRule.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", text(rows(all).get(0), R.id.statusText));
        assertEquals(5, app.api().where("wallet_withdraw", "shop_id", shopId).get(0).get("status"));
        // As on rotation, the screen is made again and lists the same.
        history.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        WithDrawListActivity again = (WithDrawListActivity) EbsApplication.getInstance().getActivityMap().get("WithDrawListActivity");
        RecyclerView allAgain = again.listFragments.get(0).getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> count(allAgain) == 4);
        assertEquals("已取消", text(rows(allAgain).get(0), R.id.statusText));
        // The money is back in the balance.
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        AppRule.waitFor(() -> "￥602.05".equals(text(wallet, R.id.balanceText)));
    }

    @Test
    public void incomeDetailsByOrderRecommendationAndAlliance() {
        loginPaid("13919000005");
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // incomeBtn starts NewIncomeActivity, whose pages 0, 1 and 2 hold orders, recommendations
        // and alliance income.
        wallet.findViewById(R.id.incomeBtn).performClick();
        NewIncomeActivity income = start(shadowOf(wallet).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        View orders = income.listFragments.get(0).getView();
        // count reads the adapter's data, so a load-more footer is not counted.
        AppRule.waitFor(() -> count(orders) == 5);
        View first = rows(orders.findViewById(R.id.recyclerView)).get(0);
        assertEquals("S19002", text(first, R.id.titleText));
        assertEquals("自卖", text(first, R.id.tipText));
        assertEquals("+￥53.10", text(first, R.id.moneyText));
        // day(0) formats today's date as yyyy.MM.dd, the form the row's time text uses.
        assertEquals(day(0), text(first, R.id.timeText));
        // Showing the end of the list asks for the next page; its (empty) answer comes first.
        AppRule.settle();
        ((ViewGroup) orders.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        // The second filter in menuLayout narrows the list to two rows.
        AppRule.waitFor(() -> count(orders) == 2);
        assertEquals("分销", text(rows(orders.findViewById(R.id.recyclerView)).get(0), R.id.tipText));

        income.viewPager.setCurrentItem(1);
        View recommended = income.listFragments.get(1).getView();
        AppRule.waitFor(() -> count(recommended) == 3);
        assertEquals("晨光百货", text(rows(recommended.findViewById(R.id.recyclerView)).get(0), R.id.titleText));
        AppRule.settle();
        ((ViewGroup) recommended.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        AppRule.waitFor(() -> count(recommended) == 2);
        View bounty = rows(recommended.findViewById(R.id.recyclerView)).get(0);
        assertEquals("推荐店铺首单奖励", text(bounty, R.id.titleText));
        assertEquals("+￥20.00", text(bounty, R.id.moneyText));

        income.viewPager.setCurrentItem(2);
        View alliance = income.listFragments.get(2).getView();
        AppRule.waitFor(() -> count(alliance) == 2);
        View supply = rows(alliance.findViewById(R.id.recyclerView)).get(0);
        assertEquals("供货", text(supply, R.id.tipText));
        assertEquals("L19001", text(supply, R.id.titleText));
        assertEquals("+￥26.00", text(supply, R.id.moneyText));
        AppRule.settle();
        ((ViewGroup) alliance.findViewById(R.id.menuLayout)).getChildAt(1).performClick();
        AppRule.waitFor(() -> count(alliance) == 1);
        assertEquals("分销", text(rows(alliance.findViewById(R.id.recyclerView)).get(0), R.id.tipText));
    }

    @Test
    public void accumulatedTradesSplitIntoMySalesAndMySupply() {
        loginPaid("13919000006");
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // ljjyeBtn starts AccumulatedActivity, with my sales on page 0 and my supply on page 1.
        wallet.findViewById(R.id.ljjyeBtn).performClick();
        AccumulatedActivity trades = start(shadowOf(wallet).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        View sales = trades.listFragments.get(0).getView();
        AppRule.waitFor(() -> count(sales) == 7);
        List<View> rows = rows(sales.findViewById(R.id.recyclerView));
        // Newest first: S19008 is a supply order, so the first of mine is S19002 (own goods).
        assertEquals("子订单号：S19002", text(rows.get(0), R.id.titleText));
        assertEquals("自卖", text(rows.get(0), R.id.tipText));
        assertEquals("￥59.00", text(rows.get(0), R.id.moneyText));
        assertEquals("子订单号：S19006", text(rows.get(1), R.id.titleText));
        assertEquals("分销", text(rows.get(1), R.id.tipText));

        trades.viewPager.setCurrentItem(1);
        View supply = trades.listFragments.get(1).getView();
        // The supply page holds two rows, marked as supply orders.
        AppRule.waitFor(() -> count(supply) == 2);
        View row = rows(supply.findViewById(R.id.recyclerView)).get(0);
        assertEquals("供销", text(row, R.id.tipText));
        assertEquals("供销订单", text(row, R.id.desText));
        assertEquals("￥60.00", text(row, R.id.moneyText));
    }

    @Test
    public void recommendedShopIncome() {
        loginPaid("13919000007");
        RecomeShopActivity shops = open("rrds://rrds.com?res=user&page=recommShop", new Bundle());
        RecyclerView list = shops.findViewById(R.id.recyclerView);
        // The recommended-shop list opens straight from its link and holds three rows.
        AppRule.waitFor(() -> count(list) == 3);
        List<View> rows = rows(list);
        assertEquals("晨光百货", text(rows.get(0), R.id.titleText));
        assertEquals("推荐开店奖励", text(rows.get(0), R.id.desText));
        assertEquals("+￥50.00", text(rows.get(0), R.id.moneyText));
        assertEquals("阿福烘焙", text(rows.get(2), R.id.titleText));
        // The empty view stays hidden while rows exist; the new-shop test sees it visible with
        // none.
        assertEquals(View.GONE, shops.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withdrawalsBelowTheMinimumOrAboveTheBalanceAreRefused() {
        Object shopId = loginPaid("13919000008");
        // 5 is under the 10.00 minimum; then 602.06, one cent over the 602.05 balance, is refused
        // too, the screen stays open and no row is stored.
        WithDrawActivity withDraw = withdraw("5");
        AppRule.waitFor(() -> "最低提现10.00元".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withDraw.findViewById(R.id.inputMoney)).setText("602.06");
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        AppRule.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withDraw.isFinishing());
        assertTrue(app.api().where("wallet_withdraw", "shop_id", shopId).isEmpty());
    }

    @Test
    public void theMerchantsWithdrawalsUseTheMerchantLedger() {
        Object shopId = loginPaid("13919000009");
        // The My page opens the screen with the merchant balance and no extraIsShop.
        Bundle extras = new Bundle();
        extras.putString("extraMoney", "66.00");
        // Only extraMoney is given; without extraIsShop, both the saved account and the withdrawal
        // use the merchant ledger.
        WithDrawActivity withDraw = open("rrds://rrds.com?res=user&page=withDraw", extras);
        withDraw.findViewById(R.id.setAccountBtn).performClick();
        saveAccount(start(shadowOf(withDraw).getNextStartedActivity()), "6222020200199887766");
        ((EditText) withDraw.findViewById(R.id.inputMoney)).setText("66.01");
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        AppRule.waitFor(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) withDraw.findViewById(R.id.inputMoney)).setText("66");
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        AppRule.waitFor(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("merchant", app.api().where("wallet_account", "shop_id", shopId).get(0).get("ledger"));
        assertEquals("merchant", app.api().where("wallet_withdraw", "shop_id", shopId).get(0).get("ledger"));
        // The shop's balance is untouched.
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // Still 602.05, so the shop ledger was not touched.
        AppRule.waitFor(() -> "￥602.05".equals(text(wallet, R.id.balanceText)));
    }

    @Test
    public void aNewShopHasAnEmptyWallet() {
        loginPaid("13919900001");
        WalletActivity wallet = open("rrds://rrds.com?res=user&page=wallet", new Bundle());
        // A new shop shows three sections instead of seven, all at zero.
        AppRule.waitFor(() -> "￥0.00".equals(text(wallet, R.id.balanceText)) && sections(wallet).size() == 3);
        assertEquals("￥0.00", text(wallet, R.id.incomeText));
        assertEquals("0", text(sections(wallet).get(0), R.id.inTitleText1));
        RecomeShopActivity shops = open("rrds://rrds.com?res=user&page=recommShop", new Bundle());
        // With no recommended shops the empty view becomes visible.
        AppRule.waitFor(() -> shops.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Object loginPaid(String mobile) {
        // Logs in, marks the account's shop paid in the test API and returns the shop id boxed as
        // Object for the where lookups.
        app.login(mobile);
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        return shopId;
    }

    /** Opens the withdrawal screen as the home screen does, sets an account and asks for the amount. */
    private WithDrawActivity withdraw(String amount) {
        // Passes "602.05" as the balance, the shop ledger with extraIsShop 1, then saves an
        // account before typing the amount.
        Bundle extras = shopLedgerExtras();
        extras.putString("extraMoney", "602.05");
        WithDrawActivity withDraw = open("rrds://rrds.com?res=user&page=withDraw", extras);
        withDraw.findViewById(R.id.setAccountBtn).performClick();
        saveAccount(start(shadowOf(withDraw).getNextStartedActivity()), "6222020200112233445");
        ((EditText) withDraw.findViewById(R.id.inputMoney)).setText(amount);
        withDraw.findViewById(R.id.withDrawBtn).performClick();
        // Waits for a toast other than the account's save toast, so for the withdrawal's own
        // answer, success or refusal.
        AppRule.waitFor(() -> !"设置成功".equals(ShadowToast.getTextOfLatestToast()));
        return withDraw;
    }

    /** A personal account at the first bank of the list. */
    private static void saveAccount(SetAccountActivity account, String cardNumber) {
        // Both the bank list and the loaded account, whose bank id becomes a tag, must be in
        // before fields are set.
        AppRule.waitFor(() -> count((RecyclerView) account.findViewById(R.id.recyclerView)) > 0
                && account.findViewById(R.id.bankNameText).getTag() != null);
        account.findViewById(R.id.bankLayout).performClick();
        // Picks the first bank and leaves the type on personal, the screen's default.
        rows(account.findViewById(R.id.recyclerView)).get(0).performClick();
        ((EditText) account.findViewById(R.id.nameText)).setText("张三");
        ((EditText) account.findViewById(R.id.cardText)).setText(cardNumber);
        account.findViewById(R.id.saveBtn).performClick();
        AppRule.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * extraIsShop 1 selects the shop ledger on the account, withdraw and history screens.
     */
    private static Bundle shopLedgerExtras() {
        Bundle extras = new Bundle();
        extras.putInt("extraIsShop", 1);
        return extras;
    }

    /**
     * The cast to T is unchecked; if the caller's type differs from the activity the link leads
     * to, a ClassCastException appears at the caller.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(String link, Bundle extras) {
        // The screen that follows the link, as the home screen's buttons start it.
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        // The jump starts from a bare activity; its started intent is taken from the shadow and
        // then really started.
        JumpUtils.jump(context, Uri.parse(link), extras);
        return (T) start(shadowOf(context).getNextStartedActivity());
    }

    /**
     * Loads the class named in the intent's component and starts it with that same intent; an
     * unknown class fails the test with an AssertionError.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            return (T) AppRule.start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a list shows, laid out on a phone-sized screen. */
    static List<View> rows(RecyclerView list) {
        // Measuring and laying out at 1080×4000 px makes the RecyclerView create its rows; without
        // it getChildCount is 0, and only rows that fit in 4000 px are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /** The items a list holds (its load-more footer aside). */
    static int count(RecyclerView list) {
        // Casts to BaseQuickAdapter, so a list with any other adapter throws ClassCastException.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    static int count(View fragment) {
        return count((RecyclerView) fragment.findViewById(R.id.recyclerView));
    }

    static String day(int daysAgo) {
        // Subtracts whole days of milliseconds from now and formats the result in the default time
        // zone; daysAgo * 24 * 3600 stays int and becomes long when multiplied by 1000L.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L));
    }

    /**
     * Casts to TextView, so an id of any other view type throws.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<View> sections(WalletActivity wallet) {
        // Returns the direct children of listLayout, one per income section, in screen order.
        ViewGroup list = wallet.findViewById(R.id.listLayout);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }
}
