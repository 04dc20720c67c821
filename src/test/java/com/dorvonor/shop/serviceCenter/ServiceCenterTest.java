/*
 * Exercises the agent service center and the screens it hands on to: the balance, income and role
 * cards, the period menu and rights panel, the team pager and the allowance pager. Each test logs
 * in a seeded shop, opens a screen by link or intent and waits for the answer to fill
 * serviceCenterData before it reads any view. The cards helper flattens the visible role cards
 * into lists of texts so one assertion covers every card. The tab helpers reach into a pager
 * screen's fragment list for its RecyclerView.
 */
package com.dorvonor.shop.serviceCenter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.find.BuyShopActivity;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.wallet.WithDrawActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The service (agent) center: income and balance, the period figures per role, the team, the allowances. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCenterTest {

    @Rule
    public AppRule app = new AppRule();

    /** A sponsor's center: balance, income, the four cards in total and today, the level rights. */
    @Test
    public void serviceCenter() {
        // This login holds every role, so all four cards appear; aNewShopSeesOnlyItsShopkeeperCard
        // uses a shop that holds none.
        paidLogin(app, "13914000001");
        JumpUtils.jump(getApplication(), Uri.parse("rrds://rrds.com?res=user&page=serviceCenter"));
        ServiceCenterActivity center = AppRule.start(ServiceCenterActivity.class, started(ServiceCenterActivity.class));
        eventually("林晓", () -> text(center, R.id.nameText));
        // The rights title is awaited as well as the data, so the cards are read only once the
        // screen has drawn what it got.
        AppRule.waitFor(() -> center.serviceCenterData != null && !text(center, R.id.qyTitleText).isEmpty());
        assertEquals("￥1280.50", text(center, R.id.balanceText));
        assertEquals("￥930.00", text(center, R.id.incomeText));
        // The cards run shopkeeper, service provider, city operator, sponsor; only the sponsor
        // card has a third column, and its count reads done over target, 1 of 10.
        assertEquals(Arrays.asList(
                Arrays.asList("店主", "累计推荐人 >", "3", "推荐店铺收益 >", "￥200.00"),
                Arrays.asList("服务商", "服务人数 >", "3", "服务津贴 >", "￥60.00"),
                Arrays.asList("城市运营商", "区域店铺", "1", "区域服务津贴 >", "￥20.00"),
                Arrays.asList("发起人", "全额返店数 >", "1/10", "服务津贴 >", "￥50.00", "平台津贴 >", "￥600.00")), cards(center));

        ViewGroup menu = center.findViewById(R.id.menuLayout);
        // Menu child 2 switches the figures from totals to the period's, which lowers every count
        // and amount, e.g. the shopkeeper's income from 200.00 to 100.00.
        menu.getChildAt(2).performClick();
        assertEquals(Arrays.asList(
                Arrays.asList("店主", "累计推荐人 >", "1", "推荐店铺收益 >", "￥100.00"),
                Arrays.asList("服务商", "服务人数 >", "1", "服务津贴 >", "￥30.00"),
                Arrays.asList("城市运营商", "区域店铺", "0", "区域服务津贴 >", "￥0.00"),
                Arrays.asList("发起人", "全额返店数 >", "0/10", "服务津贴 >", "￥0.00", "平台津贴 >", "￥0.00")), cards(center));

        center.findViewById(R.id.qyBtn).performClick();
        assertEquals(View.VISIBLE, center.findViewById(R.id.qyLayout).getVisibility());
        center.findViewById(R.id.qyLayout).performClick();

        ((ViewGroup) center.findViewById(R.id.listLayout)).getChildAt(1).findViewById(R.id.layout1).performClick();
        // The service provider card's first column opens the team with extraType 0; myTeam follows
        // the shopkeeper card's column instead, to tab 1.
        assertEquals(0, started(TeamActivity.class).getIntExtra("extraType", -1));
        center.findViewById(R.id.withDrawBtn).performClick();
        // The balance is passed without the currency sign, so the withdrawal screen receives
        // 1280.50 as a plain number string.
        assertEquals("1280.50", started(WithDrawActivity.class).getStringExtra("extraMoney"));
    }

    /** A shop that is no agent sees only its own shopkeeper card, with nothing yet. */
    @Test
    public void aNewShopSeesOnlyItsShopkeeperCard() {
        paidLogin(app, "13914100051");
        // Started by a direct intent rather than a link; only the paid login decides what the
        // center shows.
        ServiceCenterActivity center = AppRule.start(ServiceCenterActivity.class, new Intent(getApplication(), ServiceCenterActivity.class));
        // Once serviceCenterData is in, the single shopkeeper card is read with all of its figures
        // at zero.
        AppRule.waitFor(() -> center.serviceCenterData != null);
        assertEquals("￥0.00", text(center, R.id.balanceText));
        assertEquals(Collections.singletonList(Arrays.asList("店主", "累计推荐人 >", "0", "推荐店铺收益 >", "￥0.00")), cards(center));
    }

    /** An unpaid shop is offered to open its shop; back on the empty center, a period tab and 提现 do nothing. */
    @Test
    public void anUnpaidShopBackFromTheOfferTapsTheEmptyCenter() {
        // Unlike paidLogin, a plain login leaves the shop unpaid, so opening the center starts the
        // offer to open a shop.
        app.login("13914100051");
        ServiceCenterActivity center = AppRule.start(ServiceCenterActivity.class, new Intent(getApplication(), ServiceCenterActivity.class));
        BuyShopActivity buy = AppRule.start(BuyShopActivity.class, awaitStarted(BuyShopActivity.class));
        // Back from the offer the center has no data: the period tab and the withdraw button must
        // then start nothing, and no card is visible.
        buy.onBackPressed();
        ((ViewGroup) center.findViewById(R.id.menuLayout)).getChildAt(2).performClick();
        center.findViewById(R.id.withDrawBtn).performClick();
        AppRule.settle();
        assertNull(started(WithDrawActivity.class));
        assertEquals(Collections.emptyList(), cards(center));
    }

    /** The team: all, direct, left and waiting to pay, and a search. */
    @Test
    public void myTeam() {
        paidLogin(app, "13914000001");
        ServiceCenterActivity center = AppRule.start(ServiceCenterActivity.class, new Intent(getApplication(), ServiceCenterActivity.class));
        // Cards are tapped only after the data is in, since their columns are what start the team
        // screen.
        AppRule.waitFor(() -> center.serviceCenterData != null);
        // The shopkeeper card's 累计推荐人 opens the team on its direct members (tab 1).
        ((ViewGroup) center.findViewById(R.id.listLayout)).getChildAt(0).findViewById(R.id.layout1).performClick();
        // Answers that come back before the window is first laid out are handled first, as on a
        // phone: the screen is resumed, the answers in flight are let in, then it is shown.
        ActivityController<TeamActivity> opening = Robolectric.buildActivity(TeamActivity.class, started(TeamActivity.class))
                .create().start().postCreate(null).resume();
        AppRule.settle();
        // AppRule.start is handed the controller itself, so the screen keeps the lifecycle state
        // the steps above gave it.
        TeamActivity team = AppRule.start(opening.visible().topActivityResumed(true));
        idle(300);
        // Tab 1 is already shown; visiting 0, 2 and 3 makes each fragment create its view so tab()
        // can read its list.
        for (int i : new int[]{0, 2, 3}) {
            team.viewPager.setCurrentItem(i);
            AppRule.settle();
        }
        // Tab 0 is the whole team, tab 1 the direct members, tab 2 those who left and tab 3 those
        // still to pay; one shop shows in both the direct and the left lists.
        eventually(Arrays.asList("果然鲜水果", "好邻居便利", "米粒烘焙"), () -> column(tab(team, 0), R.id.shopNameText));
        RecyclerView direct = tab(team, 1);
        eventually(Arrays.asList("果然鲜水果", "好邻居便利", "老街茶铺"), () -> column(direct, R.id.shopNameText));
        View fresh = row(direct, 0);
        assertEquals(Arrays.asList("陈果", "13914000011", "累计推荐店铺1个"),
                Arrays.asList(text(fresh, R.id.nameText), text(fresh, R.id.phoneText), text(fresh, R.id.inviteNumText)));
        // The join date is formatted from the shop's own c_time in the stub API, so the expected
        // text holds on whatever day the test runs.
        assertEquals(day(app.api().find("shop", 14011).get("c_time")) + "由林晓推荐加入", text(fresh, R.id.timeText));
        // A direct member's row nests the shops it recommended in shopListLayout.
        assertEquals("米粒烘焙", text(fresh.findViewById(R.id.shopListLayout), R.id.shopNameText));
        eventually(Collections.singletonList("老街茶铺"), () -> column(tab(team, 2), R.id.shopNameText));
        View left = row(tab(team, 2), 0);
        assertEquals("老街茶铺", text(left, R.id.shopNameText));
        // The leaving date is likewise taken from the shop's out_time.
        assertEquals(day(app.api().find("shop", 14014).get("out_time")) + "脱离团队", text(left, R.id.inviteNumText));
        eventually(Arrays.asList("小雨童装", "阿强五金"), () -> column(tab(team, 3), R.id.nameText));

        EditText search = team.findViewById(R.id.inputSearch);
        search.setText("阿强");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRule.settle();
        // A search applies to the tab on show: on tab 3 it filters the waiting list, and after
        // switching to tab 1 a new search filters the direct list.
        eventually(Collections.singletonList("阿强五金"), () -> column(tab(team, 3), R.id.nameText));
        team.viewPager.setCurrentItem(1);
        search.setText("好邻居");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRule.settle();
        eventually(Collections.singletonList("好邻居便利"), () -> column(direct, R.id.shopNameText));
    }

    /** The service, area and sponsor allowance lists (by link). */
    @Test
    public void allowancesAndDividends() {
        paidLogin(app, "13914000001");
        JumpUtils.jump(getApplication(), Uri.parse("rrds://rrds.com?res=user&page=serviceCenterMoney"));
        ServiceCenterMoneyActivity money = AppRule.start(ServiceCenterMoneyActivity.class, started(ServiceCenterMoneyActivity.class));
        idle(300);
        // Tab 0 is shown on opening; tabs 1 and 2 are visited so their fragments have views before
        // tab() reads them.
        for (int i : new int[]{1, 2}) {
            money.viewPager.setCurrentItem(i);
            AppRule.settle();
        }
        // Tab 0 holds one 30.00 service allowance per shop opened, tab 1 one area entry, tab 2 a
        // single 600.00, the same figure as the sponsor card's platform allowance.
        eventually(Arrays.asList("果然鲜水果 开店", "米粒烘焙 开店"), () -> column(tab(money, 0), R.id.desText));
        assertEquals("+￥30.00", text(row(tab(money, 0), 0), R.id.moneyText));
        eventually(Collections.singletonList("西湖书房 开店"), () -> column(tab(money, 1), R.id.desText));
        eventually(Collections.singletonList("+￥600.00"), () -> column(tab(money, 2), R.id.moneyText));
    }

    /** Each card's title and its columns' titles and figures, as shown. */
    private static List<List<String>> cards(ServiceCenterActivity center) {
        List<List<String>> cards = new ArrayList<>();
        ViewGroup list = center.findViewById(R.id.listLayout);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Hidden cards are skipped, so a shop without a role yields only its shopkeeper card,
            // and the empty center yields an empty list.
            if (list.getChildAt(i).getVisibility() == View.VISIBLE) {
                List<String> texts = texts(list.getChildAt(i));
                // List.remove(Object) drops only the first entry equal to the right menu button's
                // text, leaving the title and the columns.
                texts.remove(text(list.getChildAt(i), R.id.rightMenuBtn));
                cards.add(texts);
            }
        }
        return cards;
    }

    /**
     * Parses a stub timestamp string with ComputingTime.getTime and renders it with dots as
     * year.month.day, the form the team rows use; a value that is not a String fails the cast.
     */
    private static String day(Object time) {
        return ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime((String) time));
    }

    /**
     * Works for any BasePagerActivity; the fragment at index must already have created its view,
     * or getView() returns null.
     */
    private static RecyclerView tab(com.dorvonor.shop.base.BasePagerActivity screen, int index) {
        return screen.listFragments.get(index).getView().findViewById(R.id.recyclerView);
    }

    /**
     * The same lookup for the team screen, taken from its own listFragments.
     */
    private static RecyclerView tab(TeamActivity team, int index) {
        return team.listFragments.get(index).getView().findViewById(R.id.recyclerView);
    }
}
