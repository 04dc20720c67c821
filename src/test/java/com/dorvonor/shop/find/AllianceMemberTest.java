/*
 * Walks an alliance's membership rules through the owner's and members' screens. The apply helper
 * signs in a new merchant, taps the alliance's action button and waits for an alliance_member
 * record. The record helper reads that record back; directory opens the member list from the
 * alliance page; confirm presses the latest dialog's positive button; and pendingJoins opens the
 * review screen's first tab. Statuses read from the records tie the screens to stored state: 1
 * after approval, 2 after rejection, and 5 while an exit awaits review. The steps depend on their
 * order, since each one signs in as the account whose screen comes next.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alliance members: the directory, join and exit reviews, removal and leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllianceMemberTest {

    @Rule
    public AppRule app = new FindRule();

    /** A new merchant asks to join the alliance through its page. */
    private Map<String, Object> apply(String mobile, String name, int allianceId) {
        Map<String, Object> merchant = Screens.merchant(app, mobile, name);
        AlianceDetailFragment detail = AllianceTest.open(allianceId);
        detail.actionBtnText.performClick();
        // The member record exists as soon as the merchant applies, before any review, so the
        // helper waits for it to appear.
        AppRule.waitFor(() -> !app.api().where("alliance_member", "alliance_id", allianceId, "merchant_id", merchant.get("id")).isEmpty());
        return merchant;
    }

    private Map<String, Object> record(Map<String, Object> merchant, int allianceId) {
        // Takes the first match and throws if there is none, so call it only while the merchant
        // still has a record.
        return app.api().where("alliance_member", "alliance_id", allianceId, "merchant_id", merchant.get("id")).get(0);
    }

    /** The owner's member directory, opened from the alliance page. */
    private LmMemberInfoActivity directory(int allianceId) {
        AlianceDetailFragment detail = AllianceTest.open(allianceId);
        detail.memberMoreBtn.performClick();
        // Screens.start is given the intent captured from the alliance page and starts the
        // directory activity from it.
        LmMemberInfoActivity directory = Screens.start(LmMemberInfoActivity.class, shadowOf(detail.getActivity()).getNextStartedActivity());
        AppRule.waitFor(() -> directory.lists.size() > 0);
        Screens.idle(100);
        return directory;
    }

    private void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
    }

    @Test
    public void theOwnerReviewsJoinsThenSearchesAndRemovesMembers() {
        Map<String, Object> zheng = apply("13913300001", "郑申请", 13005);
        Map<String, Object> feng = apply("13913300002", "冯申请", 13005);
        Screens.merchant(app, "13913000005", null);
        LmMemberInfoActivity directory = directory(13005);
        // The review tile counts pending joins. At least two are expected: the pair that just
        // applied.
        assertTrue(Integer.parseInt(directory.checkNumText.getText().toString()) >= 2);
        directory.checkLayout.performClick();
        LmMemberCheckActivity check = Screens.start(LmMemberCheckActivity.class, shadowOf(directory).getNextStartedActivity());
        Screens.idle(300);
        MemberFragment pending = check.listFragments.get(0);
        AppRule.waitFor(() -> pending.lists.size() >= 2);
        Screens.idle(100);
        // Each review action shows a toast. The status checks below confirm that approving stores
        // 1 and rejecting stores 2.
        Screens.toast("已通过", () -> Screens.row(pending.recyclerView, "郑申请").findViewById(R.id.yesBtn).performClick());
        Screens.idle(100);
        Screens.toast("已拒绝", () -> Screens.row(pending.recyclerView, "冯申请").findViewById(R.id.noBtn).performClick());
        assertEquals(1L, ((Number) record(zheng, 13005).get("status")).longValue());
        assertEquals(2L, ((Number) record(feng, 13005).get("status")).longValue());
        Screens.idle(100);
        // Once approved, the applicant's row leaves the pending list.
        assertFalse(Screens.texts(pending.recyclerView).contains("郑申请"));

        // The rejected list offers only to let the merchant in after all.
        check.viewPager.setCurrentItem(1);
        MemberFragment rejected = check.listFragments.get(1);
        AppRule.waitFor(() -> rejected.lists.stream().anyMatch(m -> m.merchant_id == ((Number) feng.get("id")).intValue()));
        Screens.idle(100);
        View row = Screens.row(rejected.recyclerView, "冯申请");
        // On a rejected row the reject button is hidden and the approve button stays.
        assertEquals(View.GONE, row.findViewById(R.id.noBtn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.yesBtn).getVisibility());

        LmMemberInfoActivity members = directory(13005);
        String shown = Screens.texts(members.recyclerView);
        // The directory lists approved members only, so the rejected applicant is absent.
        assertTrue(shown, shown.contains("吴刚") && shown.contains("赵敏") && shown.contains("郑申请") && !shown.contains("冯申请"));
        members.inputSearch.setText("郑申请");
        // The search runs on the keyboard's send action, not on each keystroke.
        members.inputSearch.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRule.waitFor(() -> members.lists.size() == 1);
        Screens.idle(100);
        assertFalse(Screens.texts(members.recyclerView).contains("赵敏"));

        Screens.row(members.recyclerView, "郑申请").findViewById(R.id.clearText).performClick();
        confirm();
        // Removing the only search hit empties the filtered list. The member record is deleted,
        // not merely hidden.
        AppRule.waitFor(() -> members.lists.isEmpty());
        assertTrue(app.api().where("alliance_member", "alliance_id", 13005, "merchant_id", zheng.get("id")).isEmpty());
        members.inputSearch.setText("");
        // Clearing the search text reloads the full directory without another send action.
        AppRule.waitFor(() -> members.lists.size() >= 2);
        Screens.idle(100);
        shown = Screens.texts(members.recyclerView);
        assertTrue(shown, shown.contains("赵敏") && !shown.contains("郑申请"));
    }

    /** The owner's pending joins, opened from the directory's review tile. */
    private MemberFragment pendingJoins(LmMemberInfoActivity directory) {
        directory.checkLayout.performClick();
        LmMemberCheckActivity check = Screens.start(LmMemberCheckActivity.class, shadowOf(directory).getNextStartedActivity());
        Screens.idle(300);
        return check.listFragments.get(0);
    }

    @Test
    public void leavingIsAtOnceOrAfterTheOwnersReview() {
        Map<String, Object> wei = apply("13913300003", "卫退出", 13001);
        LmMemberInfoActivity mine = directory(13001);
        // For a member, the directory's action button offers to leave.
        assertEquals("退出", mine.actionBtnText.getText().toString());
        mine.actionBtnText.performClick();
        // In alliance 13001 leaving takes effect at once: after the confirmation, the screen
        // closes and the record is deleted.
        Screens.toast("退出成功", this::confirm);
        assertTrue(mine.isFinishing());
        assertTrue(app.api().where("alliance_member", "alliance_id", 13001, "merchant_id", wei.get("id")).isEmpty());

        Map<String, Object> jiang = apply("13913300004", "蒋退出", 13005);
        Screens.merchant(app, "13913000005", null);
        MemberFragment pending = pendingJoins(directory(13005));
        AppRule.waitFor(() -> pending.lists.stream().anyMatch(m -> m.merchant_id == ((Number) jiang.get("id")).intValue()));
        Screens.idle(100);
        Screens.toast("已通过", () -> Screens.row(pending.recyclerView, "蒋退出").findViewById(R.id.yesBtn).performClick());

        // A member can't review; this alliance asks its owner to let members go.
        Screens.merchant(app, "13913300004", null);
        MemberFragment notMine = pendingJoins(directory(13005));
        // For a member the review screen opens, but it shows this toast and loads no rows.
        AppRule.waitFor(() -> "只有联盟创建者可以审核".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(notMine.lists.isEmpty());
        LmMemberInfoActivity member = directory(13005);
        member.actionBtnText.performClick();
        Screens.toast("退出成功", this::confirm);
        // In this alliance leaving only moves the record to status 5, and the alliance page then
        // shows the exit-pending label.
        assertEquals(5L, ((Number) record(jiang, 13005).get("status")).longValue());
        assertEquals("退出待审核", AllianceTest.open(13005).actionBtnText.getText().toString());

        Screens.merchant(app, "13913000005", null);
        LmMemberInfoActivity owner = directory(13005);
        // uncheckText counts the exits waiting for review, and noPassLayout opens them.
        assertTrue(Integer.parseInt(owner.uncheckText.getText().toString()) >= 1);
        owner.noPassLayout.performClick();
        CheckLmMemberActivity exits = Screens.start(CheckLmMemberActivity.class, shadowOf(owner).getNextStartedActivity());
        AppRule.waitFor(() -> exits.lists.size() >= 1);
        Screens.idle(100);
        Screens.toast("已通过", () -> Screens.row(exits.recyclerView, "蒋退出").findViewById(R.id.yesBtn).performClick());
        // Approving the exit deletes the member record, the same end state as an immediate exit.
        assertTrue(app.api().where("alliance_member", "alliance_id", 13005, "merchant_id", jiang.get("id")).isEmpty());
    }
}
