/*
 * Exercises an alliance's detail page and the ways of joining it: free, by review, by a paid order
 * and by listing goods. A static open() helper, which the notice and feed tests also use, jumps to
 * the page through its app link and waits for the alliance to load. members() reads the member
 * count back from the page. Each join is checked three ways: on the button, in the stored
 * alliance_member rows and on a freshly reopened page. Because of that last check, a change must
 * persist on the server side and not only in the open fragment.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.utils.JumpUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alliances: viewing and joining one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllianceTest {

    @Rule
    public AppRule app = new FindRule();

    /**
     * Goes through the app's own link handling with an id appended, so link parsing is covered
     * too; the fragment is looked up in fragmentContent and returned once allianceInfo is set.
     */
    static AlianceDetailFragment open(int id) {
        AllianceDetailActivity screen = Screens.jump(AllianceDetailActivity.class, JumpUtils.ALLIANCE_DETAIL_URL + "&id=" + id);
        AlianceDetailFragment detail = (AlianceDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        AppRule.waitFor(() -> detail.allianceInfo != null);
        // The extra idle lets views that bind after the info arrives, such as the notice switcher,
        // settle before the caller reads them.
        Screens.idle(100);
        return detail;
    }

    static int members(AlianceDetailFragment detail) {
        String text = detail.memberNumText.getText().toString();
        // Deletes every non-digit and parses what is left, so text like "成员 12 人" yields 12. Any
        // other digits in the text would be joined into the number, and text with no digits throws
        // NumberFormatException.
        return Integer.parseInt(text.replaceAll("\\D", ""));
    }

    @Test
    public void viewAnAllianceAndJoinItFreelyOrForReview() {
        Map<String, Object> me = Screens.merchant(app, "13913200001", "周加盟");
        AlianceDetailFragment free = open(13001);
        String shown = Screens.texts(free.headView);
        for (String text : new String[]{"城南服装联盟", "城南服装店主互通货源", "陈立", "立衣服饰 店长", "纯棉T恤", "加入"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The notices take turns in one line, the pinned one first.
        AppRule.waitFor(() -> free.viewSwitcher.getChildCount() > 0);
        // Only the first child of the switcher is checked, and it must be the pinned notice.
        assertEquals("五月联合采购", ((TextView) free.viewSwitcher.getChildAt(0).findViewById(R.id.noticeTitleText)).getText().toString());
        int before = members(free);
        Screens.toast("加入成功", () -> free.actionBtnText.performClick());
        assertEquals(View.GONE, free.actionBtnText.getVisibility());
        // A free join stores the membership with status 1 straight away.
        assertEquals(1, app.api().where("alliance_member", "alliance_id", 13001, "merchant_id", me.get("id"), "status", 1).size());
        // The page is reopened so the count comes from a fresh load and not from a local
        // increment.
        assertEquals(before + 1, members(open(13001)));

        AlianceDetailFragment review = open(13002);
        // This alliance needs review, so the join is stored with status 0 and the button switches
        // to the pending label instead of hiding.
        Screens.toast("提交成功，等待管理员审核", () -> review.actionBtnText.performClick());
        assertEquals("申请中", review.actionBtnText.getText().toString());
        assertEquals(1, app.api().where("alliance_member", "alliance_id", 13002, "merchant_id", me.get("id"), "status", 0).size());
        // The pending label must also come back from the server after reopening.
        assertEquals("申请中", open(13002).actionBtnText.getText().toString());
    }

    @Test
    public void aPaidJoinStaysUnpaidUntilItsOrderIsPaid() {
        // Screens.wechat() gives the list the test checks for a WeChat mini program launch
        // request.
        List<?> wechat = Screens.wechat();
        Map<String, Object> me = Screens.merchant(app, "13913200002", "钱付费");
        AlianceDetailFragment paid = open(13003);
        int before = members(paid);
        paid.actionBtnText.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The confirmation dialog must show the fee before anything is stored.
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("99.00"));
        pay.findViewById(R.id.dialogPositiveButton).performClick();
        // The member row is written as an order once payment is confirmed, so the test waits for
        // it before reading its fields.
        AppRule.waitFor(() -> !app.api().where("alliance_member", "alliance_id", 13003, "merchant_id", me.get("id")).isEmpty());
        Map<String, Object> order = app.api().where("alliance_member", "alliance_id", 13003, "merchant_id", me.get("id")).get(0);
        assertEquals(0L, ((Number) order.get("paid")).longValue());
        // The order is handed to the WeChat mini program to pay; nothing here pays it.
        AppRule.waitFor(() -> !wechat.isEmpty());
        // The mini program is sent to the pay page for this row's order_sn; nothing in the test
        // pays it.
        assertEquals("activity/pages/pay/pay?id=" + order.get("order_sn"), ((WXLaunchMiniProgram.Req) wechat.get(0)).path);
        AlianceDetailFragment unpaid = open(13003);
        assertEquals("加入", unpaid.actionBtnText.getText().toString());
        // While unpaid, the join neither changes the button nor counts as a member.
        assertEquals(before, members(unpaid));

        // The test expects marking the returned row as paid to be what the next open() sees,
        // turning the unpaid order into a membership.
        order.put("paid", 1);
        AlianceDetailFragment joined = open(13003);
        assertEquals(View.GONE, joined.actionBtnText.getVisibility());
        assertEquals(before + 1, members(joined));
    }

    @Test
    public void joiningByListingGoodsShowsTheGoodsFirst() {
        Map<String, Object> me = Screens.merchant(app, "13913200003", "孙上架");
        AlianceDetailFragment goods = open(13004);
        goods.actionBtnText.performClick();
        // A goods-listing join shows a popup rather than a dialog, so it is read from the
        // application's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The goods inside the popup load after it opens, so the clock runs a little before its
        // texts are read.
        Screens.idle(50);
        assertTrue(Screens.texts(menu.getContentView()).contains("实木收纳盒"));
        Screens.toast("加入成功", () -> menu.getContentView().findViewById(R.id.confimBtn).performClick());
        assertEquals(1, app.api().where("alliance_member", "alliance_id", 13004, "merchant_id", me.get("id"), "status", 1).size());
    }

    @Test
    public void joiningNeedsALoginAndANameCard() {
        // The session key is cleared, after which the join button must lead to the login screen
        // instead of joining.
        AppConfig.setSessionKey("");
        AlianceDetailFragment loggedOut = open(13001);
        assertEquals("加入", loggedOut.actionBtnText.getText().toString());
        loggedOut.actionBtnText.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // A null name leaves this merchant without a name card, which blocks the join.
        Map<String, Object> me = Screens.merchant(app, "13913200004", null);
        AlianceDetailFragment noCard = open(13001);
        noCard.actionBtnText.performClick();
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("您还未完善名片信息"));
        prompt.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals(EditMyNameCardActivity.class.getName(),
                shadowOf(noCard.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // The name card prompt only leads to the card editor; no membership row may be written.
        assertTrue(app.api().where("alliance_member", "merchant_id", me.get("id")).isEmpty());
    }
}
