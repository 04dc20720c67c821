/*
 * Drives the shop's visitor radar end to end under Robolectric: a paid login, a link that opens
 * RadarActivity, then each of its three pager tabs in turn (events by time, goods, visitors). It
 * follows rows from those tabs into a visitor's trail and a goods' visit list. All tabs are read
 * from the same RadarActivity through its listFragments, so a tab must be shown before its list is
 * read. Expected rows come from the seeded answers for this login and are listed newest first.
 */
package com.dorvonor.shop.radar;

import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.R;
import com.dorvonor.shop.utils.JumpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

import static com.dorvonor.shop.find.DiscoverUi.*;
import static com.dorvonor.shop.home.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.RuntimeEnvironment.getApplication;

/** The visitor radar of a shop: its customers' visits by time, by goods and by visitor. */
@RunWith(RobolectricTestRunner.class)
public class RadarTest {

    @Rule
    public AppRule app = new AppRule();

    /** The time, goods and visitor tabs, a goods' visits and one visitor's trail. */
    @Test
    public void visitorRadar() {
        paidLogin(app, "13914000001");
        JumpUtils.jump(getApplication(), Uri.parse("rrds://rrds.com?res=user&page=radar"));
        // The activity is built from the intent the link just started, so the jump must come
        // first.
        RadarActivity radar = AppRule.start(RadarActivity.class, started(RadarActivity.class));
        idle(300);
        RecyclerView times = tab(radar, 0);
        eventually(Arrays.asList("张小满 支付了五常大米 商品详情页", "张小满 下单了五常大米 商品详情页", "刘一手 浏览了土鸡蛋 商品详情页",
                "刘一手 浏览了 商品列表", "黄桃桃 浏览了土鸡蛋 商品详情页", "黄桃桃 转发了店铺 分享", "张小满 加购了五常大米 商品详情页",
                "张小满 浏览了五常大米 商品详情页", "张小满 访问了 店铺首页"), () -> column(times, R.id.contentText));
        // The first row carries the visitor's counts: five visits in all, the second of them
        // today.
        assertEquals("总计访问5次   今日第2次", text(row(times, 0), R.id.lookTimeText));

        // Row 4 is the fifth event, a visitor viewing eggs; tapping it starts that visitor's
        // trail, which holds only their two events.
        row(times, 4).performClick();
        TimeListActivity trail = AppRule.start(TimeListActivity.class, started(TimeListActivity.class));
        eventually("黄桃桃", () -> text(trail, R.id.userName));
        assertEquals(Arrays.asList("浏览了土鸡蛋 商品详情页", "转发了店铺 分享"), column(trail.findViewById(R.id.recyclerView), R.id.contentText));

        // The page is switched before tab 1 is read because tab() calls getView() on the fragment,
        // which is null until the fragment has created its view.
        radar.viewPager.setCurrentItem(1);
        AppRule.settle();
        RecyclerView goods = tab(radar, 1);
        eventually(Arrays.asList("有机土鸡蛋 30枚", "东北五常大米 5kg"), () -> column(goods, R.id.titleText));
        View rice = row(goods, R.id.titleText, "东北五常大米 5kg");
        // One visitor took the rice through every step (viewed, added to cart, ordered and paid),
        // so all four counts are 1.
        assertEquals(Arrays.asList("1", "1", "1", "1"), Arrays.asList(text(rice, R.id.visitorNumText), text(rice, R.id.cartNumText),
                text(rice, R.id.orderNumText), text(rice, R.id.payNumText)));
        // The goods tab's own search field, sent with the IME action, narrows the two goods to the
        // rice alone.
        EditText search = ((RadarGoodsFragment) radar.listFragments.get(1)).inputSearch;
        search.setText("大米");
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRule.settle();
        eventually(Collections.singletonList("东北五常大米 5kg"), () -> column(goods, R.id.titleText));
        row(goods, R.id.titleText, "东北五常大米 5kg").performClick();
        RadarGoodsInfoActivity riceVisits = AppRule.start(RadarGoodsInfoActivity.class, started(RadarGoodsInfoActivity.class));
        RecyclerView riceRows = riceVisits.findViewById(R.id.recyclerView);
        eventually(4, () -> column(riceRows, R.id.contentText).size());
        // Row 1 of the rice's four visits belongs to the buyer, so the trail shows the buyer's
        // name and phone.
        row(riceRows, 1).performClick();
        TimeListActivity buyer = AppRule.start(TimeListActivity.class, started(TimeListActivity.class));
        eventually("张小满", () -> text(buyer, R.id.userName));
        assertEquals("13600001401", text(buyer, R.id.phoneText));

        radar.viewPager.setCurrentItem(2);
        AppRule.settle();
        RecyclerView visitors = tab(radar, 2);
        eventually(Arrays.asList("张小满 支付了五常大米 商品详情页", "刘一手 浏览了土鸡蛋 商品详情页", "黄桃桃 浏览了土鸡蛋 商品详情页"),
                () -> column(visitors, R.id.contentText));
        View head = row(visitors, 0);
        // Before any date is chosen the head counts three visitors, all new, none returning.
        eventually(Arrays.asList("3", "3", "0"), () -> Arrays.asList(text(head, R.id.allCountText), text(head, R.id.newCountText), text(head, R.id.oldCountText)));
        // Visitors since today: one came back, one is new.
        head.findViewById(R.id.startTimeText).performClick();
        View dates = popup();
        ((WheelView) dates.findViewById(R.id.dateYear)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 2020);
        dates.findViewById(R.id.wheelConfirm).performClick();
        AppRule.settle();
        eventually(Arrays.asList("张小满 支付了五常大米 商品详情页", "刘一手 浏览了土鸡蛋 商品详情页"), () -> column(visitors, R.id.contentText));
        eventually(Arrays.asList("2", "1", "1"), () -> Arrays.asList(text(head, R.id.allCountText), text(head, R.id.newCountText), text(head, R.id.oldCountText)));
    }

    /**
     * Returns the RecyclerView inside the given tab's fragment view: index 0 is time, 1 goods, 2
     * visitors.
     */
    private static RecyclerView tab(RadarActivity radar, int index) {
        return radar.listFragments.get(index).getView().findViewById(R.id.recyclerView);
    }
}
