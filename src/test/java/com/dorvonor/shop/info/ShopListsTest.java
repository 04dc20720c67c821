/*
 * Drives the shop's list screens under Robolectric, signed in as a paid account. Each test opens a
 * screen with ProfileSteps.openLink, and some first seed or clear rows through app.api(). Rows are
 * read back from the RecyclerView adapter's data rather than from drawn views. tapRow fires the
 * adapter's item click listener directly, so no layout or touch is needed. The @Before login must
 * run before any openLink call, because each screen loads its data for that account.
 */
package com.dorvonor.shop.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.home.VipSetActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop's lists of people and shops: VIP members, visitors, invited shops,
 * shops waiting to open, fans and follows. The seeded account's shop is 8605.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void login() {
        ProfileSteps.loginPaid(app, "13986000003");
    }

    /** Waits until the list screen shows these names in its rows. */
    private static void assertShown(Activity screen, String... rows) {
        // The whole list is compared in order, so an extra, missing or reordered row fails. If the
        // wait ends in an AssertionError, the catch repeats the comparison with assertEquals so
        // that the failure prints the expected and actual lists.
        try {
            AppRule.waitFor(() -> names(screen).equals(List.of(rows)));
        } catch (AssertionError timedOut) {
            assertEquals(List.of(rows), names(screen));
        }
    }

    private static List<String> names(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Every adapter row is cast to ShopInfo, so this helper only suits lists whose adapter
        // holds ShopInfo items.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ShopInfo info = (ShopInfo) row;
            // Visitor rows carry visit_member_info and the other lists only shop_name. A row that
            // has visit_member_info always reports the member's name, even if shop_name is also
            // filled.
            names.add(info.visit_member_info != null ? info.visit_member_info.name : info.shop_name);
        }
        return names;
    }

    private static void tapRow(Activity screen, int row) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        // The listener gets a fresh bare View, not the row's own view, and row is an adapter
        // position that is not range-checked here.
        adapter.getOnItemClickListener().onItemClick(adapter, new View(screen), row);
    }

    @Test
    public void vipMembersNewestFirstWithTheMemberSettingsAtHand() {
        ShopMemberActivity members = ProfileSteps.openLink("shopMember");
        assertShown(members, "李大壮", "王小丫");
        // Reads the phone from row 0, the newest member, through the view that ProfileSteps.row
        // binds.
        assertEquals("13600000002", ((TextView) ProfileSteps.row(members, 0).findViewById(R.id.phoneText)).getText().toString());
        members.findViewById(R.id.btn_right_text_menu).performClick();
        // The right-hand text menu leads to the member settings, identified by the class name of
        // the next intent the screen starts.
        assertEquals(VipSetActivity.class.getName(), ProfileSteps.nextStarted(members).getComponent().getClassName());
    }

    @Test
    public void visitorsOfYesterdayTodayAndThisMonth() {
        // Builds today's midnight in local time, to the second; the milliseconds left in the
        // Calendar are dropped by the format below.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One hour before midnight gives yesterday at 23:00:00, and one minute after gives today
        // at 00:01:00. Both stay inside their own day whatever the hour of the run.
        String yesterday = format.format(midnight.getTimeInMillis() - 3600 * 1000L);
        String today = format.format(midnight.getTimeInMillis() + 60 * 1000L);
        visit("昨晚的客人", yesterday);
        visit("今早的客人", today);

        VisitorActivity visitors = ProfileSteps.openLink("visitor");
        assertShown(visitors, "昨晚的客人");
        // The screen opens on the first menu entry, yesterday's visitors; child 1 lists today's
        // and child 2 this month's.
        visitors.menuLayout.getChildAt(1).performClick();
        assertShown(visitors, "今早的客人");
        visitors.menuLayout.getChildAt(2).performClick();
        // substring(0, 7) is the yyyy-MM prefix. On a run on the first day of a month, yesterday
        // falls in the previous month, so the month list holds only today's visitor.
        if (yesterday.substring(0, 7).equals(today.substring(0, 7))) {
            assertShown(visitors, "今早的客人", "昨晚的客人");
        } else {
            assertShown(visitors, "今早的客人");
        }
    }

    private void visit(String name, String time) {
        Map<String, Object> visit = new java.util.LinkedHashMap<>();
        // The visit is stored under the seeded account's shop so that the visitor screen lists it;
        // u_time decides which menu entry shows it.
        visit.put("shop_id", 8605);
        visit.put("name", name);
        visit.put("mobile", "13600001111");
        visit.put("u_time", time);
        app.api().insert("visitor", visit);
    }

    @Test
    public void invitedShopsSearchCallAndVisit() {
        InviteShopActivity invited = ProfileSteps.openLink("inviteShop");
        assertShown(invited, "阿福烘焙", "林记粮油", "小林水果");
        EditText search = invited.findViewById(R.id.inputSearch);
        search.setText("林");
        // The search runs on IME_ACTION_SEND, and the matching rows keep their original order.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertShown(invited, "林记粮油", "小林水果");

        // Calling needs the phone permission: the first tap asks for it.
        tapRow(invited, 1);
        ProfileSteps.pickMenuRow(0);
        ProfileSteps.assertToast("请确认是否允许拨打电话权限");
        // Grants the permission to the application itself, so the second tap goes straight to
        // ACTION_CALL.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapRow(invited, 1);
        ProfileSteps.pickMenuRow(0);
        Intent call = ProfileSteps.nextStarted(invited);
        // Calling uses ACTION_CALL, which dials at once, unlike the waiting-shop row, which starts
        // a tel: view intent.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000010", call.getDataString());

        // "一键访问" opens the shop's home in the mini program.
        List<BaseReq> wechat = com.dorvonor.shop.find.Screens.wechat();
        // The recorder was taken before this tap, so its first entry is the request this tap
        // sends.
        tapRow(invited, 1);
        ProfileSteps.pickMenuRow(1);
        assertEquals("pages/home/home?strkey=s8610", ((WXLaunchMiniProgram.Req) wechat.get(0)).path);
    }

    @Test
    public void shopsWaitingToOpenAndCallingTheirOwner() {
        // The package manager is given an activity for exactly this tel: VIEW intent. The number
        // must match the first waiting shop's phone, or the intent will not resolve.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:13700000014")), dialer);
        WaitShopActivity waiting = ProfileSteps.openLink("waitShop");
        assertShown(waiting, "好邻居超市", "米粒童装");
        // Tapping the row itself starts the dial; there is no menu step here.
        tapRow(waiting, 0);
        assertEquals("tel:13700000014", ProfileSteps.nextStarted(waiting).getDataString());
    }

    @Test
    public void fansAndFollowedShops() {
        FansActivity fans = ProfileSteps.openLink("fans");
        assertShown(fans, "阿福烘焙", "小林水果");
        // I follow 小林水果 back, not 阿福烘焙.
        assertEquals(View.INVISIBLE, ProfileSteps.row(fans, 0).findViewById(R.id.attentionBtn).getVisibility());
        assertEquals(View.VISIBLE, ProfileSteps.row(fans, 1).findViewById(R.id.attentionBtn).getVisibility());

        AttentionShopActivity follows = ProfileSteps.openLink("attentionShop");
        // The pager loads its first page 200 ms after it shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // Fragment 0 is the followed-shops tab; the cast depends on the fragment manager listing
        // the pages in tab order.
        AttentionShopFragment followed = (AttentionShopFragment) follows.getSupportFragmentManager().getFragments().get(0);
        AppRule.waitFor(() -> followed.lists.size() == 2);
        assertEquals("山野茶庄", followed.lists.get(0).shop_name);
        followed.adapter.getOnItemClickListener().onItemClick(followed.adapter, new View(follows), 0);
        Intent supplier = ProfileSteps.nextStarted(follows);
        // Opening a followed shop passes its id as extraShopId; the default 0 would show that the
        // extra is missing.
        assertEquals(8620, supplier.getIntExtra("extraShopId", 0));

        follows.viewPager.setCurrentItem(1);
        // The second fragment is read after switching tabs, and the test waits for its two rows
        // before the table is cleared.
        FansFragment fansTab = (FansFragment) follows.getSupportFragmentManager().getFragments().get(1);
        AppRule.waitFor(() -> fansTab.lists.size() == 2);
        // Every follow either way ends elsewhere; a pull on each tab leaves it empty.
        app.api().table("shop_follow").clear();
        com.dorvonor.shop.home.Screens.pullToRefresh(followed.referLayout);
        com.dorvonor.shop.home.Screens.pullToRefresh(fansTab.referLayout);
        // Both refreshes must finish before the lists are checked, because a list is only replaced
        // when its load ends.
        AppRule.waitFor(() -> !followed.referLayout.isRefreshing() && !fansTab.referLayout.isRefreshing());
        assertEquals(0, followed.lists.size());
        assertEquals(View.VISIBLE, followed.emptyView.getVisibility());
        assertEquals(0, fansTab.lists.size());
        assertEquals(View.VISIBLE, fansTab.emptyView.getVisibility());
    }
}
