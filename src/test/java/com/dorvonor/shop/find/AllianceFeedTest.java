/*
 * Drives one alliance's feed through two accounts: the owner pins one post and hides another
 * through each card's menu, then a member opens the same alliance. The moderate helper finds a
 * post's row by its text, checks that the row's action button is labelled as the settings menu,
 * clicks it and picks an entry. The assertions check both the fragment's list order and the stored
 * post record, so the screen and the data must agree.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.TextView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An alliance's post feed, moderated by its owner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class AllianceFeedTest {

    @Rule
    public AppRule app = new FindRule();

    /** Opens a card's "设置" menu and picks an entry. */
    private void moderate(AlianceDetailFragment detail, String post, String entry) {
        View action = Screens.row(detail.recyclerView, post).findViewById(R.id.deleteBtn);
        // The button keeps the id deleteBtn, but for the owner it is labelled as a menu, so the
        // test fails if that label changes.
        assertEquals("设置", ((TextView) action).getText().toString());
        action.performClick();
        Screens.pickMenu(entry);
    }

    @Test
    public void theOwnerPinsAndHidesPostsInTheAllianceFeed() {
        Screens.merchant(app, "13913000005", null);
        AlianceDetailFragment detail = AllianceTest.open(13005);
        AppRule.waitFor(() -> detail.lists.size() >= 2);
        Screens.idle(100);
        assertEquals("收纳盒团购接龙", detail.lists.get(0).content);

        moderate(detail, "本周招牌菜上新", "置顶");
        // Pinning must both move the post to index 0 and set a positive top_time. A check on order
        // alone could pass on a list that never changed.
        AppRule.waitFor(() -> "本周招牌菜上新".equals(detail.lists.get(0).content) && detail.lists.get(0).top_time > 0);
        Screens.idle(100);
        moderate(detail, "收纳盒团购接龙", "不显示");
        AppRule.waitFor(() -> detail.lists.stream().noneMatch(p -> p.content.equals("收纳盒团购接龙")));
        // Hiding is stored on the post itself as its hidden_in list. One entry is expected because
        // the post was hidden in this one alliance only.
        List<?> hidden = (List<?>) app.api().find("bbs_post", 13006).get("hidden_in");
        assertEquals(1, hidden.size());

        // A member of the alliance sees the same feed, without the owner's menu.
        Screens.merchant(app, "13913000004", null);
        AlianceDetailFragment member = AllianceTest.open(13005);
        AppRule.waitFor(() -> member.lists.size() >= 1);
        Screens.idle(100);
        assertEquals("本周招牌菜上新", member.lists.get(0).content);
        assertTrue(member.lists.stream().noneMatch(p -> p.content.equals("收纳盒团购接龙")));
        // A member still gets each card's action button, but it is GONE, so the owner's menu can't
        // be reached.
        assertEquals(View.GONE, Screens.row(member.recyclerView, "本周招牌菜上新").findViewById(R.id.deleteBtn).getVisibility());
    }
}
