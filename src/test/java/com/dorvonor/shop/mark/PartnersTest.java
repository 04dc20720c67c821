/*
 * Checks the DistributorManageActivity partner lists, reached from two buttons on the market tab:
 * one for suppliers, one for retailers, each with four tabs. open logs in, marks the shop paid,
 * clicks the given button and starts the screen from the intent it fired, then idles 300 ms. shops
 * switches to a tab, waits for its FxShopFragment to load, and reads each row's name with "(上级)"
 * added where the parent flag shows. counts reads the number shown above each tab, or an empty
 * string when it is hidden.
 */
package com.dorvonor.shop.mark;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.goods.DistributorManageActivity;
import com.dorvonor.shop.home.Screens;
import com.dorvonor.shop.home.SuperMarkFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The distribution partner lists: my suppliers with the parent shop pinned, my retailers, by visit and review. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

    @Rule
    public AppRule app = new AppRule();

    MainActivity main;

    DistributorManageActivity open(int button) {
        app.login("13970000005");
        app.api().markShopPaid(AppConfig.getLoginAccount().shop_id);
        main = Screens.main(R.id.tab_mark);
        // The button id alone decides whether the supplier or the retailer lists open.
        Screens.fragment(main, SuperMarkFragment.class).getView().findViewById(button).performClick();
        DistributorManageActivity manage = AppRule.start(DistributorManageActivity.class, Screens.started(DistributorManageActivity.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return manage;
    }

    /** The shop names a tab lists, with "(上级)" after a pinned parent shop. */
    static List<String> shops(DistributorManageActivity manage, int tab) {
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(tab);
        FxShopFragment page = (FxShopFragment) manage.listFragments.get(tab);
        // isInit keeps the wait from passing on a page that has not loaded yet; rows or a visible
        // empty view then end it.
        AppRule.waitFor(() -> page.isInit && (!page.lists.isEmpty() || page.emptyView.getVisibility() == View.VISIBLE));
        // Lets pending main-thread work finish before row views are read.
        AppRule.settle();
        List<String> names = new ArrayList<>();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < page.lists.size(); i++) {
            View card = Screens.row(list, i);
            // The pinned parent is told apart only by its visible parentFlag, not by its position.
            boolean parent = card.findViewById(R.id.parentFlag).getVisibility() == View.VISIBLE;
            names.add(((TextView) card.findViewById(R.id.nameText)).getText() + (parent ? "(上级)" : ""));
        }
        return names;
    }

    /** The counts above the four tabs. */
    static List<String> counts(DistributorManageActivity manage) {
        ViewGroup row = manage.findViewById(R.id.corLayout);
        AppRule.waitFor(() -> row.getChildCount() == 4);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The first child of each count cell holds the number, and a hidden number reads as
            // "".
            TextView count = (TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(0);
            counts.add(count.getVisibility() == View.VISIBLE ? count.getText().toString() : "");
        }
        return counts;
    }

    @Test
    public void mySuppliersWithTheParentShopPinned() {
        DistributorManageActivity manage = open(R.id.attenSupplyBtn);
        // The empty fourth tab has its count hidden, so it reads as "".
        assertEquals(List.of("1", "1", "1", ""), counts(manage));
        assertEquals(List.of("潮流服饰工厂(上级)", "绿源农庄"), shops(manage, 0));
        assertEquals(List.of("家居好物仓"), shops(manage, 1));
        assertEquals(List.of("山野茶社"), shops(manage, 2));
        assertEquals(List.of(), shops(manage, 3));

        // A row opens that supplier's page; refreshing keeps the parent on top.
        FxShopFragment first = (FxShopFragment) manage.listFragments.get(0);
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Row 1 is the second supplier, below the pinned parent, and opens its page by id.
        Screens.row(first.getView().findViewById(R.id.recyclerView), 1).performClick();
        assertEquals(7101, Screens.started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));
        // After a pull to refresh the parent must still sort first.
        Screens.pullToRefresh(first.getView().findViewById(R.id.referLayout));
        AppRule.settle();
        assertEquals(List.of("潮流服饰工厂(上级)", "绿源农庄"), shops(manage, 0));
    }

    @Test
    public void myRetailersAndCallingThem() {
        DistributorManageActivity manage = open(R.id.shopListBtn);
        assertEquals(List.of("1", "1", "1", "1"), counts(manage));
        assertEquals(List.of("家居好物仓"), shops(manage, 0));
        assertEquals(List.of("家居好物仓"), shops(manage, 1));
        assertEquals(List.of("山野茶社"), shops(manage, 2));
        assertEquals(List.of("绿源农庄"), shops(manage, 3));

        // The retailer's contact phone opens the dialer.
        Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:13870007103"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(dial, dialer);
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(0);
        FxShopFragment retailers = (FxShopFragment) manage.listFragments.get(0);
        Screens.started();
        // The tap goes to the row's contact area, not the whole row.
        Screens.row(retailers.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.contactLayout).performClick();
        assertEquals("tel:13870007103", Screens.started().get(0).getDataString());
    }
}
