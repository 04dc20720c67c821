/*
 * Checks the message tab of MainActivity: per-category unread badges, the list of the chosen
 * category, marking one message read by opening it, and reading a whole category. The tab's view
 * is kept in the field tab, which badge, row and rows all read, so it must be set before any of
 * them is called. Each read is checked both on screen and as rows of shop_message_read for the
 * shop. The counts seeded for this account are 1, 3, none, 1 and 1 across the five categories, and
 * reading changes only the chosen one.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.notice.NoticeFragment;
import com.dorvonor.shop.order.OrderDetailActivty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message tab: unread counts by type, the list, reading one, reading all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set once the NoticeFragment view exists. The helpers below throw a NullPointerException if
     * called earlier.
     */
    View tab;

    /** The unread badge of a category (营销, 订单, 代理, 系统, 雷达), "" when hidden. */
    String badge(int index) {
        // Each child of noticeTypeLayout is one category, and that child's second child is its
        // count TextView.
        TextView count = (TextView) ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.noticeTypeLayout)).getChildAt(index)).getChildAt(1);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    String row(int position, int id) {
        // Returns the text of view id inside the row at that adapter position. Screens.row gives
        // null for a row it could not bind, which would throw here.
        return ((TextView) Screens.row(tab.findViewById(R.id.recyclerView), position).findViewById(id)).getText().toString();
    }

    int rows() {
        // Counts the adapter's data rather than bound views, so the count is right even before
        // layout.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter()).getData().size();
    }

    @Test
    public void readingMessagesByTypeOneAtATimeAndAll() {
        app.login("13970000002");
        int shopId = AppConfig.getLoginAccount().shop_id;
        app.api().markShopPaid(shopId);
        MainActivity main = Screens.main(R.id.tab_message);
        tab = Screens.fragment(main, NoticeFragment.class).getView();
        // Once the order count shows 3, the counts have loaded and the others are compared
        // directly.
        AppRule.waitFor(() -> badge(1).equals("3"));
        assertEquals("1", badge(0));
        assertEquals("", badge(2));
        assertEquals("1", badge(3));
        assertEquals("1", badge(4));
        // The first category is on show: the platform's market message.
        AppRule.waitFor(() -> rows() == 1);
        assertEquals("618供货节报名开启", row(0, R.id.titleText));

        // Orders: newest first, each unread.
        ((ViewGroup) tab.findViewById(R.id.noticeTypeLayout)).getChildAt(1).performClick();
        AppRule.waitFor(() -> rows() == 3);
        assertEquals("订单S7322已付款，请及时发货。", row(0, R.id.contentText));
        assertEquals("2024-05-04 11:00:00", row(0, R.id.timeText));
        assertEquals("买家申请退款", row(2, R.id.titleText));
        assertEquals(View.VISIBLE, Screens.row(tab.findViewById(R.id.recyclerView), 0).findViewById(R.id.unreadDot).getVisibility());

        // Opening one marks it read and follows its link.
        Screens.started();
        Screens.row(tab.findViewById(R.id.recyclerView), 0).performClick();
        Intent order = Screens.started(OrderDetailActivty.class);
        // The order id 7322 comes from the message's link, the same order named in its content
        // text.
        assertEquals(7322, order.getIntExtra("extraOrderId", 0));
        AppRule.waitFor(() -> badge(1).equals("2"));
        assertTrue(Screens.row(tab.findViewById(R.id.recyclerView), 0).findViewById(R.id.unreadDot).getVisibility() != View.VISIBLE);
        // One read row now exists for the shop, matching the badge drop from 3 to 2.
        assertEquals(1, app.api().where("shop_message_read", "shop_id", shopId).size());

        // Read all of the category; the others keep their counts.
        tab.findViewById(R.id.readAllBtn).performClick();
        AppRule.waitFor(() -> badge(1).isEmpty());
        assertFalse(tab.findViewById(R.id.readAllBtn).isEnabled());
        // Read all adds rows for the two orders still unread, making 3 in all rather than 4: the
        // message already read is not recorded twice.
        assertEquals(3, app.api().where("shop_message_read", "shop_id", shopId).size());
        assertEquals("1", badge(0));

        // A category with nothing unread offers no "read all".
        ((ViewGroup) tab.findViewById(R.id.noticeTypeLayout)).getChildAt(2).performClick();
        AppRule.waitFor(() -> tab.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // Category 2 has no unread messages, so read all stays disabled there.
        assertFalse(tab.findViewById(R.id.readAllBtn).isEnabled());

        // Counts come back as the stand-in holds them when the tab is shown again.
        main.findViewById(R.id.tab_shop).performClick();
        main.findViewById(R.id.tab_message).performClick();
        AppRule.waitFor(() -> badge(4).equals("1"));
        assertEquals("", badge(1));
    }
}
