/*
 * Exercises the alliance notice screens end to end against the store behind app.api(). One helper
 * opens an alliance page and follows its notice button. Another picks up the editor a screen just
 * started for a result, fills it, saves it and hands the editor's result code back so the opener
 * reloads. The owner test creates, pins, edits and deletes notices, checking both what is shown
 * and what is stored. The other test checks that a reader sees notices but gets no write controls.
 * Each step waits on the screen's own state, since answers arrive in their own time.
 */
package com.dorvonor.shop.find;

import android.app.Activity;
import android.view.View;

import com.dorvonor.shop.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alliance notices: list, read, create, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllianceNoticeTest {

    /**
     * FindRule is the same rule the other alliance and feed tests use, so each test starts from
     * the store that rule provides.
     */
    @Rule
    public AppRule app = new FindRule();

    /** The notices of an alliance, opened from its page. */
    private LmNoticeActivity notices(int allianceId) {
        AlianceDetailFragment detail = AllianceTest.open(allianceId);
        detail.lmNoticeBtn.performClick();
        LmNoticeActivity notices = Screens.start(LmNoticeActivity.class, shadowOf(detail.getActivity()).getNextStartedActivity());
        // Waiting for either rows or the empty view lets this helper also serve an alliance with
        // no notices; waiting on rows alone would time out there.
        AppRule.waitFor(() -> notices.lists.size() > 0 || notices.emptyView.getVisibility() == View.VISIBLE);
        Screens.idle(100);
        return notices;
    }

    /** Fills the editor opened by a screen, saves it, and hands its result back to that screen. */
    private EditLmNoticeActivity edit(Activity from, String title, String content, boolean top) {
        // Only takes the activity the opener most recently started for a result, so the click that
        // opens the editor must come right before this call.
        ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        EditLmNoticeActivity editor = Screens.start(EditLmNoticeActivity.class, opened.intent);
        // A tag on the pinned option is the sign this helper uses that the editor has finished
        // setting up; filling it earlier could race its own setup.
        AppRule.waitFor(() -> editor.isSaleTrueLayout.getTag() != null);
        // A null title leaves the editor open and untouched, which the owner test uses to try
        // saving an empty form.
        if (title != null) {
            editor.inputTitle.setText(title);
            editor.inputContent.setText(content);
            (top ? editor.isSaleTrueLayout : editor.isSaleFalseLayout).performClick();
            editor.saveBtn.performClick();
            AppRule.waitFor(editor::isFinishing);
            // Robolectric never delivers results by itself, so the editor's result code is passed
            // back by hand; without it the list or detail screen would not reload.
            shadowOf(from).receiveResult(opened.intent, shadowOf(editor).getResultCode(), null);
        }
        return editor;
    }

    @Test
    public void theOwnerWritesEditsAndDeletesNotices() {
        Screens.merchant(app, "13913000005", null);
        LmNoticeActivity notices = notices(13005);
        assertEquals(View.VISIBLE, notices.createBtn.getVisibility());

        notices.createBtn.performClick();
        // No title is passed, so the editor comes back unsaved and still open, and saving it
        // should only raise the missing-title toast.
        EditLmNoticeActivity empty = edit(notices, null, null, false);
        empty.saveBtn.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        // The empty editor is finished by hand, because its failed save leaves it open.
        empty.finish();

        notices.createBtn.performClick();
        edit(notices, "周一例会", "周一下午三点开会", false);
        notices.createBtn.performClick();
        edit(notices, "停水通知", "周二全天停水", true);
        // The second notice was saved with top set to true, so it must reach the first row even
        // though it was created after the first notice.
        AppRule.waitFor(() -> notices.lists.size() >= 2 && "停水通知".equals(notices.lists.get(0).title));
        Screens.idle(100);
        String shown = Screens.texts(notices.recyclerView);
        assertTrue(shown, shown.indexOf("停水通知") < shown.indexOf("周一例会"));
        List<Map<String, Object>> stored = app.api().where("alliance_notice", "alliance_id", 13005, "title", "停水通知");
        // Choosing isSaleTrueLayout in the editor is what stores is_top as 1 on the saved row.
        assertEquals(1L, ((Number) stored.get(0).get("is_top")).longValue());

        Screens.row(notices.recyclerView, "周一例会").performClick();
        NoticeDetailActivity detail = Screens.start(NoticeDetailActivity.class, shadowOf(notices).getNextStartedActivity());
        AppRule.waitFor(() -> "周一下午三点开会".equals(detail.contentText.getText().toString()));
        assertEquals(View.VISIBLE, detail.editBtn.getVisibility());
        detail.editBtn.performClick();
        edit(detail, "周一例会", "例会改到周三", false);
        AppRule.waitFor(() -> "例会改到周三".equals(detail.contentText.getText().toString()));
        assertEquals(1, app.api().where("alliance_notice", "alliance_id", 13005, "content", "例会改到周三").size());

        detail.editBtn.performClick();
        // Opened by hand rather than through edit(), because this pass deletes instead of saving
        // and must wait for the stored content to load first.
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        EditLmNoticeActivity editor = Screens.start(EditLmNoticeActivity.class, opened.intent);
        AppRule.waitFor(() -> "例会改到周三".equals(editor.inputContent.getText().toString()));
        editor.deleteBtn.performClick();
        AppRule.waitFor(editor::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(opened.intent, shadowOf(editor).getResultCode(), null);
        // Once it gets the delete result, the detail screen closes itself, since the notice it
        // showed no longer exists.
        assertTrue(detail.isFinishing());
        assertTrue(app.api().where("alliance_notice", "alliance_id", 13005, "title", "周一例会").isEmpty());
    }

    @Test
    public void othersReadNoticesButCannotWriteThem() {
        Screens.merchant(app, "13913400001", "褚读者");
        LmNoticeActivity notices = notices(13001);
        // For an account that is not the owner, both the create button here and the edit button
        // below are GONE rather than just disabled.
        assertEquals(View.GONE, notices.createBtn.getVisibility());
        Screens.row(notices.recyclerView, "五月联合采购").performClick();
        NoticeDetailActivity detail = Screens.start(NoticeDetailActivity.class, shadowOf(notices).getNextStartedActivity());
        AppRule.waitFor(() -> "五月十日前报名联合采购".equals(detail.contentText.getText().toString()));
        assertEquals(View.GONE, detail.editBtn.getVisibility());
    }
}
