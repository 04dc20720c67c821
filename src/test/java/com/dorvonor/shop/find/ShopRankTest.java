/*
 * Walks the shop ranking from the Find tab: the top three in the header flipper, then the full
 * list with each shop's rank text, badge and goods strip. It then checks the login gate before a
 * shop or goods opens. It builds on AppRule with the DiscoverUi helpers and home.Screens.started
 * instead of this package's Screens.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.LoginActivity;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The shop ranking: shops by their trade of the last 30 days. */
@RunWith(RobolectricTestRunner.class)
public class ShopRankTest {

    @Rule
    public AppRule app = new AppRule();

    /** The Find tab's top three, the whole ranking, a shop and a goods of it (a shop needs a login). */
    @Test
    public void shopRanking() {
        // Set before the start so MainActivity opens on the Find tab.
        MainActivity.setMenuId(R.id.tab_find);
        MainActivity main = AppRule.start(MainActivity.class, null);
        ViewFlipper top = main.findViewById(R.id.viewSwitcher);
        // Three children mean the top three have loaded into the flipper.
        AppRule.waitFor(() -> top.getChildCount() == 3);
        List<String> topNames = new ArrayList<>();
        for (int i = 0; i < top.getChildCount(); i++) {
            topNames.add(text(top.getChildAt(i), R.id.shopRankNameText));
        }
        assertEquals(Arrays.asList("晴天花坊", "晓林优选", "航行户外"), topNames);

        main.findViewById(R.id.shopMoreBtn).performClick();
        ShopRankActivity rank = AppRule.start(ShopRankActivity.class, started(ShopRankActivity.class));
        RecyclerView rows = rank.findViewById(R.id.recyclerView);
        eventually(Arrays.asList("晴天花坊", "晓林优选", "航行户外", "敏思文具", "凯越茶行"), () -> column(rows, R.id.nameText));
        // Rows are zero-based: row 1 is second place and shows the badge, row 3 is fourth and
        // shows none.
        View second = row(rows, 1);
        assertEquals("三十天交易额第2", text(second, R.id.phoneText));
        assertEquals(View.VISIBLE, second.findViewById(R.id.rankImage).getVisibility());
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.rankImage).getVisibility());
        RecyclerView goods = second.findViewById(R.id.recyclerView);
        assertEquals(3, goods.getAdapter().getItemCount());

        // The first tap, logged out, only starts LoginActivity; after paidLogin the same row opens
        // its shop.
        row(rows, 0).performClick();
        assertNotNull(started(LoginActivity.class));
        paidLogin(app, "13914100031");
        row(rows, 0).performClick();
        assertEquals(14002, started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));
        // Lays the goods strip out first, since findViewHolderForAdapterPosition only finds
        // holders that are laid out.
        layout(goods);
        goods.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(14002, started(GoodsDetailActivity.class).getIntExtra("extraGoodsId", 0));
    }
}
