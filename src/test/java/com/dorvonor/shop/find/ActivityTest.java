/*
 * Robolectric tests cover the activity screens reached from the discover tab: the list, the detail
 * page, signing up, sharing, publishing and editing, and the organizer's approval tabs. They use
 * DiscoverUi's helpers (text, row, column, popup, dialog, toast, paidLogin, waitForToast,
 * eventually, layout) and check texts on screen together with activity, activity_sign and alliance
 * rows in app.api(). Tests that need rows the seed lacks insert them, then remove them in finally,
 * so later tests see the seed unchanged. loaded waits for a detail page's data before anything on
 * it is read or tapped.
 */
package com.dorvonor.shop.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.find.nameCard.EditMyNameCardActivity;
import com.dorvonor.shop.goods.EditGoodsInfoActivity;

import kankan.wheel.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dorvonor.shop.auth.AuthSteps.pickPath;
import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.goods.GoodsSteps.follow;
import static com.dorvonor.shop.goods.GoodsSteps.returnResult;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Activities: browsing, signing up, sharing, creating and editing, and verifying sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * Wraps each test and supplies the api() store both the screens and the checks use.
     */
    @Rule
    public AppRule app = new AppRule();

    /** The list of all activities, one activity, a free and a paid sign-up, a poster to share. */
    @Test
    public void browseActivitiesViewOneSignUpAndShare() {
        // Set before the start, so MainActivity opens directly on the discover tab.
        MainActivity.setMenuId(R.id.tab_find);
        MainActivity main = AppRule.start(MainActivity.class, null);
        ViewGroup open = main.findViewById(R.id.activiListLayout);
        // The open activities arrive asynchronously; titles are read only once at least one row is
        // added.
        AppRule.waitFor(() -> open.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < open.getChildCount(); i++) {
            shown.add(text(open.getChildAt(i), R.id.titleText));
        }
        // The five newest activities still open; the camping day is over.
        assertTrue(shown.size() <= 5 && shown.contains("门店私域运营线上课") && !shown.contains("露营装备交流会"));
        main.findViewById(R.id.moreActiviBtn).performClick();
        // The intent the "more" button fired is kept and started only after logging in.
        Intent all = started(FindActiviListActivity.class);

        Map<String, Object> me = paidLogin(app, "13914000005");
        FindActiviListActivity list = AppRule.start(FindActiviListActivity.class, all);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Polls for the salon row, since the list fills in asynchronously.
        AppRule.waitFor(() -> row(rows, R.id.titleText, "社区团购主理人沙龙") != null);
        View salon = row(rows, R.id.titleText, "社区团购主理人沙龙");
        assertEquals("浙江省杭州市西湖区", text(salon, R.id.localText));
        assertEquals("立即报名", text(salon, R.id.statusText));
        // A closed activity's status shows that sign-up has ended.
        assertEquals("报名已截止", text(row(rows, R.id.titleText, "露营装备交流会"), R.id.statusText));

        salon.performClick();
        FindActiviDetailActivity detail = loaded(AppRule.start(FindActiviDetailActivity.class, started(FindActiviDetailActivity.class)));
        assertEquals("社区团购主理人沙龙", text(detail, R.id.titleNameText));
        assertEquals("人工审核", text(detail, R.id.reportConditionText));
        assertEquals("立即报名", text(detail, R.id.sendReportText));
        // For a manually reviewed activity, signing up toasts and turns the button to its
        // pending-review text; the sign row is stored with status 0.
        detail.findViewById(R.id.bottomMenu).performClick();
        waitForToast("报名成功， 请等待审核");
        assertEquals("审核中", text(detail, R.id.sendReportText));
        Map<String, Object> sign = app.api().where("activity_sign", "activity_id", 14001, "merchant_id", me.get("id")).get(0);
        assertEquals(0L, ((Number) sign.get("status")).longValue());

        // A paid sign-up goes to the WeChat mini program to pay; WeChat is absent, so it stays unpaid.
        row(rows, R.id.titleText, "春季花艺体验课").performClick();
        FindActiviDetailActivity paid = loaded(AppRule.start(FindActiviDetailActivity.class, started(FindActiviDetailActivity.class)));
        paid.findViewById(R.id.bottomMenu).performClick();
        // Waits for the sign row, then settles the leftover work before reading paid, which stays
        // 0 without a payment.
        AppRule.waitFor(() -> !app.api().where("activity_sign", "activity_id", 14002, "merchant_id", me.get("id")).isEmpty());
        AppRule.settle();
        Map<String, Object> unpaid = app.api().where("activity_sign", "activity_id", 14002, "merchant_id", me.get("id")).get(0);
        assertEquals(0L, ((Number) unpaid.get("paid")).longValue());
        // Reopening by id shows the sign-up as awaiting payment.
        FindActiviDetailActivity again = loaded(AppRule.start(FindActiviDetailActivity.class,
                new Intent(getApplication(), FindActiviDetailActivity.class).putExtra("extraId", 14002)));
        assertEquals("待支付", text(again, R.id.sendReportText));

        again.findViewById(R.id.shareBtn).performClick();
        // The share popup's poster button opens the poster dialog.
        popup().findViewById(R.id.sharePosterBtn).performClick();
        AppRule.waitFor(() -> dialog() instanceof SharePosterDialog && dialog().isShowing());
    }

    /** What signing up rests on: a login, a name card with a name and a photo, membership where the activity asks for it. */
    @Test
    public void signingUpNeedsALoginANameCardAndMembershipWhereAsked() {
        Intent salon = new Intent(getApplication(), FindActiviDetailActivity.class).putExtra("extraId", 14001);
        // Without a login, signing up leads to the login screen.
        loaded(AppRule.start(FindActiviDetailActivity.class, salon)).findViewById(R.id.bottomMenu).performClick();
        assertNotNull(started(LoginActivity.class));

        Map<String, Object> me = paidLogin(app, "13914100011");
        FindActiviDetailActivity detail = loaded(AppRule.start(FindActiviDetailActivity.class, salon));
        detail.findViewById(R.id.bottomMenu).performClick();
        // A login whose name card isn't complete gets a prompt; confirming it opens the name card
        // editor, and no sign row is stored.
        AppRule.waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("您还未完善信息，先去完善信息再来吧！", text(dialog().getWindow().getDecorView(), R.id.dialogMessage));
        dialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertNotNull(started(EditMyNameCardActivity.class));
        assertTrue(app.api().where("activity_sign", "merchant_id", me.get("id")).isEmpty());

        // An alliance's activity open to its members only (the alliance and the activity are
        // another merchant's, so they are put in the stand-in here and taken out after).
        Map<String, Object> alliance = new LinkedHashMap<>();
        alliance.put("merchant_id", 14002L);
        alliance.put("name", "花店联盟");
        app.api().insert("alliance", alliance);
        // The new activity copies 14001's fields, tied to the alliance, with verify type 3 and a
        // sign-up requirement of [1].
        Map<String, Object> members = new LinkedHashMap<>(app.api().find("activity", 14001));
        members.put("alliance_id", alliance.get("id"));
        members.put("verify_type", 3L);
        members.put("sign_require_json", "[1]");
        app.api().insert("activity", members);
        // Both inserted rows are removed in finally even if an assertion fails.
        try {
            paidLogin(app, "13914000004");
            FindActiviDetailActivity onlyMembers = loaded(AppRule.start(FindActiviDetailActivity.class,
                    new Intent(getApplication(), FindActiviDetailActivity.class).putExtra("extraId", ((Number) members.get("id")).intValue())));
            assertEquals("联盟成员", text(onlyMembers, R.id.reportConditionText));
            onlyMembers.findViewById(R.id.bottomMenu).performClick();
            // The dialog text is checked only by its opening words.
            AppRule.waitFor(() -> dialog() != null && dialog().isShowing()
                    && text(dialog().getWindow().getDecorView(), R.id.dialogMessage).startsWith("该活动要求联盟成员"));
            dialog().findViewById(R.id.dialogPositiveButton).performClick();
            // Confirming opens that alliance's detail with its id under "extraAllianceId", and
            // still no sign row exists.
            assertEquals(((Number) alliance.get("id")).intValue(), started(AllianceDetailActivity.class).getIntExtra("extraAllianceId", 0));
            assertTrue(app.api().where("activity_sign", "activity_id", members.get("id")).isEmpty());
        } finally {
            app.api().table("activity").remove(members);
            app.api().table("alliance").remove(alliance);
        }
    }

    /** An alliance owner publishes two activities, edits one, pauses and resumes its sign-up. */
    @Test
    public void publishEditAndPauseActivities() {
        Map<String, Object> me = paidLogin(app, "13914100012");
        // The merchant owns an alliance (made in the alliance screens; put in the stand-in
        // here and taken out after).
        Map<String, Object> alliance = new LinkedHashMap<>();
        alliance.put("merchant_id", me.get("id"));
        alliance.put("name", "城西商户联盟");
        app.api().insert("alliance", alliance);
        try {
            // The alliance row is removed in finally even when the flow inside fails.
            publishEditAndPause(me, ((Number) alliance.get("id")).intValue());
        } finally {
            app.api().table("alliance").remove(alliance);
        }
    }

    private void publishEditAndPause(Map<String, Object> me, int allianceId) {
        // extraAllianceId and extraIsOwn open the alliance's own list, where the publish button is
        // offered.
        FindActiviListActivity list = AppRule.start(FindActiviListActivity.class, new Intent(getApplication(), FindActiviListActivity.class)
                .putExtra("extraAllianceId", allianceId).putExtra("extraIsOwn", 1));
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        publish(list, "周末市集", 1, null);
        publish(list, "会员答谢会", 3, "20");
        // Newest first, so the second activity published is listed on top.
        assertEquals(Arrays.asList("会员答谢会", "周末市集"), column(rows, R.id.titleText));
        // Rows show the alliance's name in their header.
        assertEquals("城西商户联盟", text(row(rows, 0), R.id.headNameText));
        Map<String, Object> market = app.api().where("activity", "name", "周末市集").get(0);
        assertEquals(((Number) me.get("id")).longValue(), ((Number) market.get("merchant_id")).longValue());
        // The condition picked at index 1 is stored as verify_type 1; index 3, with the member
        // toggle, is stored as the requirement [1].
        assertEquals(1L, ((Number) market.get("verify_type")).longValue());
        assertEquals("[1]", app.api().where("activity", "name", "会员答谢会").get(0).get("sign_require_json"));

        assertEquals("浙江省杭州市西湖区", text(row(rows, R.id.titleText, "周末市集"), R.id.localText));
        row(rows, R.id.titleText, "周末市集").performClick();
        FindActiviDetailActivity detail = loaded(AppRule.start(FindActiviDetailActivity.class, started(FindActiviDetailActivity.class)));
        // The page shows the text block written in the content editor during publish.
        assertEquals(Arrays.asList("周末市集，欢迎参加"), texts(detail.contentLayout));
        detail.findViewById(R.id.editActionText).performClick();
        CreateHdActivity edit = AppRule.start(CreateHdActivity.class, started(CreateHdActivity.class));
        // The edit form loads the activity asynchronously, so the name is awaited before it is
        // replaced.
        eventually("周末市集", () -> text(edit, R.id.hdNameText));
        ((EditText) edit.findViewById(R.id.hdNameText)).setText("周末创意市集");
        edit.findViewById(R.id.sendBtn).performClick();
        waitForToast("编辑成功");
        // The open detail page updates its title after the edit, and the stored name matches.
        AppRule.waitFor(() -> "周末创意市集".equals(detail.titleNameText.getText().toString()));
        assertEquals("周末创意市集", app.api().find("activity", market.get("id")).get("name"));

        // The action toggles sign-up between paused and open: open_status goes to 0 and then back
        // to 1, with both labels swapping.
        assertEquals("暂停报名", detail.reportActionText.getText().toString());
        detail.reportActionText.performClick();
        AppRule.waitFor(() -> "报名已暂停".equals(text(detail, R.id.sendReportText)));
        assertEquals("继续报名", detail.reportActionText.getText().toString());
        assertEquals(0L, ((Number) app.api().find("activity", market.get("id")).get("open_status")).longValue());
        detail.reportActionText.performClick();
        AppRule.waitFor(() -> "立即报名".equals(text(detail, R.id.sendReportText)));
        assertEquals(1L, ((Number) app.api().find("activity", market.get("id")).get("open_status")).longValue());
    }

    /** Fills in and sends the publish form as the owner does; verify is the index of the sign-up condition. */
    private void publish(FindActiviListActivity list, String name, int verify, String limit) {
        // Sending the empty form first checks the name prompt.
        list.findViewById(R.id.sendBtn).performClick();
        Intent open = started(CreateHdActivity.class);
        CreateHdActivity create = AppRule.start(CreateHdActivity.class, open);
        create.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入活动名称", toast());

        ((EditText) create.findViewById(R.id.hdNameText)).setText(name);
        ((View) create.findViewById(R.id.selectAreaText).getParent()).performClick();
        pickPath(create, 1, 0, 0);
        ((EditText) create.findViewById(R.id.addressText)).setText("西溪路 8 号");
        create.findViewById(R.id.logoImageLayout).performClick();
        pickImage(create, "https://img.example/discover/cover-" + verify + ".png");
        create.findViewById(R.id.editHdInfoBtn).performClick();
        // follow opens the content editor the tap started, and returnResult hands its result back
        // to the form.
        EditGoodsInfoActivity editor = follow(create, EditGoodsInfoActivity.class);
        editor.findViewById(R.id.addContentBtn).performClick();
        popup().findViewById(R.id.textBtn).performClick();
        ((EditText) editor.findViewById(R.id.inputText)).setText(name + "，欢迎参加");
        editor.findViewById(R.id.btn_right_text_menu).performClick();
        returnResult(create, editor);
        // The activity runs 6 to 7 days out, and sign-up runs from today to day 5, so it closes
        // before the start.
        pickDay(create, R.id.startTimeText, 6);
        pickDay(create, R.id.endTimeText, 7);
        pickDay(create, R.id.rpStartTimeText, 0);
        pickDay(create, R.id.rpEndTimeText, 5);
        if (limit != null) {
            ((EditText) create.findViewById(R.id.memberNumText)).setText(limit);
        }
        create.findViewById(R.id.verifyBtn).performClick();
        ListView choices = popup().findViewById(R.id.screenList);
        // The verify index is used both for the item's child view and as its position in the
        // popup's list.
        choices.performItemClick(choices.getChildAt(verify), verify, verify);
        // Condition 3 also needs the member toggle.
        if (verify == 3) {
            create.findViewById(R.id.isMarkTrueLayout).performClick();
        }
        create.findViewById(R.id.sendBtn).performClick();
        waitForToast("发布成功");
        assertTrue(create.isFinishing());
        // The list reloads only on the create screen's result, which is delivered by hand with
        // RESULT_OK.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        AppRule.waitFor(() -> column(list.findViewById(R.id.recyclerView), R.id.titleText).contains(name));
    }

    /** Taps a date field and confirms the day that many days from today in its date wheel. */
    private static void pickDay(CreateHdActivity create, int field, int days) {
        // The wheel index counts days from today.
        create.findViewById(field).performClick();
        View wheel = popup();
        ((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(days);
        // The popup is measured, laid out and drawn once off-screen at 1080 wide before the
        // confirm tap.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        wheel.layout(0, 0, 1080, wheel.getMeasuredHeight());
        wheel.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
        wheel.findViewById(R.id.wheelConfirm).performClick();
    }

    /** The organizer approves one pending sign-up and rejects another. */
    @Test
    public void verifySignUps() {
        // The organizer of activity 14003 sees its count of 3 sign-ups.
        paidLogin(app, "13914000002");
        FindActiviDetailActivity detail = loaded(AppRule.start(FindActiviDetailActivity.class,
                new Intent(getApplication(), FindActiviDetailActivity.class).putExtra("extraId", 14003)));
        assertEquals("3", text(detail, R.id.reportCountText));
        detail.findViewById(R.id.sendReportBtn).performClick();
        ActiviVerifyActivity verify = AppRule.start(ActiviVerifyActivity.class, started(ActiviVerifyActivity.class));
        // Gives the verify screen's tabs time to load before the pending tab is read.
        idle(300);
        RecyclerView pending = tab(verify, 0);
        // The pending tab lists two sign-ups, in the order shown.
        eventually(Arrays.asList("吴敏  13914000004", "周航  13914000003"), () -> column(pending, R.id.nameText));

        // Approving one and rejecting the other, each confirmed by its toast, empties the pending
        // tab and stores status 1 for approved and 2 for rejected.
        row(pending, R.id.nameText, "周航  13914000003").findViewById(R.id.yesBtn).performClick();
        waitForToast("已通过");
        row(pending, R.id.nameText, "吴敏  13914000004").findViewById(R.id.noBtn).performClick();
        waitForToast("已拒绝");
        assertTrue(column(pending, R.id.nameText).isEmpty());
        assertEquals(1L, ((Number) app.api().find("activity_sign", 14001).get("status")).longValue());
        assertEquals(2L, ((Number) app.api().find("activity_sign", 14002).get("status")).longValue());

        // 已通过 has reloaded for the approval; it is drawn as it slides in, then its tab is chosen.
        RecyclerView passed = tab(verify, 1);
        AppRule.waitFor(() -> passed.getAdapter().getItemCount() > 0);
        com.dorvonor.shop.home.Screens.row(passed, 1);
        ((View) verify.slidingTabLayout.getTitleView(1).getParent()).performClick();
        eventually(Arrays.asList("周航  13914000003", "郑凯  13914000005"), () -> column(passed, R.id.nameText));
        ((View) verify.slidingTabLayout.getTitleView(2).getParent()).performClick();
        eventually(Arrays.asList("吴敏  13914000004"), () -> column(tab(verify, 2), R.id.nameText));
        View rejected = row(tab(verify, 2), R.id.nameText, "吴敏  13914000004");
        // Rejected rows show only the approve button.
        assertEquals(View.GONE, rejected.findViewById(R.id.noBtn).getVisibility());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.yesBtn).getVisibility());
    }

    /** Waits for the activity's detail to come back, and lays out its page. */
    private static FindActiviDetailActivity loaded(FindActiviDetailActivity detail) {
        // findActiviInfo is set once the detail answer arrives; the page's list is laid out so its
        // rows can be found.
        AppRule.waitFor(() -> detail.findActiviInfo != null);
        layout(detail.findViewById(R.id.recyclerView));
        return detail;
    }

    /**
     * Each tab's list lives in the view of its fragment, so the fragment must already have its
     * view.
     */
    private static RecyclerView tab(ActiviVerifyActivity verify, int index) {
        return verify.listFragments.get(index).getView().findViewById(R.id.recyclerView);
    }
}
