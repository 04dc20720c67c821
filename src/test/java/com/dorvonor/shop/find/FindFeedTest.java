/*
 * Tests the Discover tab and the forum posts it leads to. Discover is opened logged out, where it
 * lists alliances by member count, open activities, the shop ranking and the public feed. A post
 * is read, then liked and unliked both on the post and on a comment, and commented on. Every check
 * is made on screen and on the stored bbs_like and bbs_comment rows. The last test shows a
 * members-only post to a reader only after they join its alliance, and lists it under the tab's
 * second page.
 */
package com.dorvonor.shop.find;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab and the forum posts it leads to. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FindFeedTest {

    @Rule
    public AppRule app = new FindRule();

    @Test
    public void browseDiscoverLoggedOutShowsAlliancesAndPublicPosts() {
        // With the session key cleared, the tab loads as it does for a guest.
        AppConfig.setSessionKey("");
        FindFragment find = Screens.findTab();
        // Both the alliance row and the first feed fragment load on their own, so the test waits
        // for both before reading either.
        AppRule.waitFor(() -> find.lmRecyclerView.getChildCount() > 0 && find.listFragments.get(0).lists.size() > 0);
        Screens.idle(100);
        // Every alliance is in the row, the ones with the most members first.
        List<String> names = find.allianceInfos.stream().map(a -> a.name).collect(Collectors.toList());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("城南服装联盟", "社区生鲜联盟", "精品咖啡联盟", "家居好物联盟", "滨江餐饮联盟")));
        // Comparing only the first and last member counts checks the ends of the ordering, not
        // every pair.
        assertTrue(find.allianceInfos.get(0).member_count >= find.allianceInfos.get(names.size() - 1).member_count);
        assertTrue(Screens.texts(find.lmRecyclerView).startsWith(names.get(0)));
        RecyclerView feed = find.listFragments.get(0).getRecyclerView();
        List<String> posts = find.listFragments.get(0).lists.stream().map(p -> p.content).collect(Collectors.toList());
        assertTrue(posts.toString(), posts.containsAll(Arrays.asList("新豆烘焙完成欢迎试饮", "今日到货新鲜草莓", "夏季新款T恤到店")));
        assertTrue(Screens.texts(feed).contains(posts.get(0)));
        // A post shown only to an alliance's members stays out of the public feed.
        assertFalse(posts.contains("联盟成员专享进货价"));

        // Open activities and the shop ranking head the tab (served by the activities' routes).
        AppRule.waitFor(() -> find.activiListLayout.getChildCount() > 0 && find.viewSwitcher.getChildCount() > 0);
        String activities = Screens.texts(find.activiListLayout);
        // The literal "null" in an activity's text would mean a missing field was printed.
        assertFalse(activities, activities.contains("null"));
        assertFalse(Screens.texts(find.viewSwitcher).trim().isEmpty());
        find.activiListLayout.getChildAt(0).performClick();
        assertEquals(FindActiviDetailActivity.class.getName(),
                shadowOf(find.getActivity()).getNextStartedActivity().getComponent().getClassName());

        find.lmRecyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals(AllianceDetailActivity.class.getName(), detail.getComponent().getClassName());
        feed.getChildAt(0).performClick();
        Intent post = shadowOf(find.getActivity()).getNextStartedActivity();
        assertEquals(BbsInfoActivity.class.getName(), post.getComponent().getClassName());
        // The post's id travels as the extraId int extra; zero would mean it was not passed.
        assertTrue(post.getIntExtra("extraId", 0) > 0);
    }

    @Test
    public void readAPostLikeItAndAComment() {
        Map<String, Object> me = Screens.merchant(app, "13913100001", "读者一");
        BbsInfoActivity post = Screens.jump(BbsInfoActivity.class, JumpUtils.BBS_INFO_URL + "&id=13001");
        AppRule.waitFor(() -> post.bbsInfo != null && post.lists.size() > 0);
        Screens.idle(100);
        String shown = Screens.texts(post.getWindow().getDecorView());
        for (String text : new String[]{"夏季新款T恤到店", "陈立", "店长", "立衣成衣店", "纯棉T恤", "款式不错", "王芳"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The post starts with one like before this reader acts.
        assertEquals("1", post.parseNumText.getText().toString());

        // Tapping the like area toggles the like: the first tap adds a bbs_like row with from_type
        // 1 for the post.
        post.parseLayout.performClick();
        AppRule.waitFor(() -> "2".equals(post.parseNumText.getText().toString()));
        assertEquals(1, app.api().where("bbs_like", "from_type", 1, "from_id", 13001, "merchant_id", me.get("id")).size());
        // Position 1 is the first comment, as position 0 holds the post header; its like is stored
        // with from_type 2.
        post.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.parseLayout).performClick();
        AppRule.waitFor(() -> post.lists.get(0).if_like == 1);
        assertEquals(1, app.api().where("bbs_like", "from_type", 2, "from_id", 13001, "merchant_id", me.get("id")).size());
        // A second tap on the post's like removes the row and brings the count back to 1.
        post.parseLayout.performClick();
        AppRule.waitFor(() -> "1".equals(post.parseNumText.getText().toString()));
        assertTrue(app.api().where("bbs_like", "from_type", 1, "from_id", 13001, "merchant_id", me.get("id")).isEmpty());

        // An empty comment is stopped in the dialog; a written one is stored.
        post.commentBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty field shows a toast and keeps the dialog open, which lets the
        // same dialog be reused below.
        dialog.findViewById(R.id.dialogPositiveButton).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dialogEdit)).setText("什么时候补货？");
        Screens.toast("评论成功，审核中", () -> dialog.findViewById(R.id.dialogPositiveButton).performClick());
        assertEquals(1, app.api().where("bbs_comment", "bbs_id", 13001, "content", "什么时候补货？", "merchant_id", me.get("id")).size());
        BbsInfoActivity again = Screens.jump(BbsInfoActivity.class, JumpUtils.BBS_INFO_URL + "&id=13001");
        // Reopening gives two comments, with the new one first, so new comments are listed ahead
        // of older ones.
        AppRule.waitFor(() -> again.lists.size() == 2);
        assertEquals("什么时候补货？", again.lists.get(0).content);
        assertEquals("2", again.commentNumText.getText().toString());
    }

    @Test
    public void postsForAnAllianceAreSeenByItsMembersOnly() {
        Screens.merchant(app, "13913100002", "读者二");
        BbsInfoActivity refused = Screens.jump(BbsInfoActivity.class, JumpUtils.BBS_INFO_URL + "&id=13003");
        // A non-member asking for an alliance-only post gets a toast and the screen keeps bbsInfo
        // null.
        AppRule.waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, refused.bbsInfo);

        // Joining the free alliance through its page is what opens the post to this reader.
        Screens.toast("加入成功", () -> AllianceTest.open(13001).actionBtnText.performClick());
        BbsInfoActivity shown = Screens.jump(BbsInfoActivity.class, JumpUtils.BBS_INFO_URL + "&id=13003");
        AppRule.waitFor(() -> shown.bbsInfo != null);
        assertEquals("联盟成员专享进货价", shown.bbsInfo.content);

        // The Discover tab's "联盟" tab holds the posts of the member's alliances.
        FindFragment find = Screens.findTab();
        // Page 1 is the alliance page; selecting it makes its fragment load, and the test waits
        // for the rows.
        find.viewPager.setCurrentItem(1);
        LmListFragment alliances = find.listFragments.get(1);
        AppRule.waitFor(() -> !alliances.lists.isEmpty());
        List<String> posts = alliances.lists.stream().map(p -> p.content).collect(Collectors.toList());
        assertTrue(posts.toString(), posts.contains("联盟成员专享进货价") && posts.contains("夏季新款T恤到店"));
        // This list holds only posts tied to the reader's alliances, so a post from another
        // alliance stays out.
        assertFalse(posts.toString(), posts.contains("新豆烘焙完成欢迎试饮"));
    }
}
