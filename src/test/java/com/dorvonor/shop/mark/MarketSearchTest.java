/*
 * Exercises searching the market. It covers goods lists by category in ListMarkActivity,
 * SearchGoodsActivity with its hot list and history chips, and supplier search that leads to
 * ShopListActivity. login records the account's shopId, marks that shop paid and opens
 * MainActivity on the market tab. Each search is fired through the editor action, and the screen
 * it requests is then started by hand from the captured intent with AppRule.start and
 * Screens.started. Search history is checked in the search_log table under shopId and also on
 * screen.
 */
package com.dorvonor.shop.mark;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvonor.shop.AppRule;
import com.dorvonor.shop.MainActivity;
import com.dorvonor.shop.R;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.goods.GoodsSteps;
import com.dorvonor.shop.home.ListMarkFragment;
import com.dorvonor.shop.home.Screens;
import com.dorvonor.shop.home.SuperMarkFragment;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Searching the market: goods by category and title with history and hot list, suppliers by name. */
@RunWith(RobolectricTestRunner.class)
public class MarketSearchTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Set by login; search_log rows are queried by this id.
     */
    int shopId;

    MainActivity login(String mobile) {
        app.login(mobile);
        shopId = AppConfig.getLoginAccount().shop_id;
        // The shop is marked paid before the main screen opens, so the market tab loads for a paid
        // shop.
        app.api().markShopPaid(shopId);
        return Screens.main(R.id.tab_mark);
    }

    /** The titles a list of goods shows, once its first page has come. */
    static List<String> titles(Fragment page) {
        // Waits for either data or a visible empty view, so an empty result does not hang. An
        // empty view yields an empty list.
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()
                || page.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Goods lists and supplier lists share this helper: a GoodsInfo row gives its title,
            // and any other row is cast to ShopInfo for its shop_name.
            titles.add(item instanceof GoodsInfo ? ((GoodsInfo) item).title : ((ShopInfo) item).shop_name);
        }
        return titles;
    }

    static void search(SearchGoodsActivity search, String words) {
        EditText input = search.findViewById(R.id.inputSearch);
        input.setText(words);
        // IME_ACTION_SEARCH is the action the search box reacts to; the screen it opens is read
        // through Screens.started.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void goodsByCategoryAndByTitleWithHistory() {
        // A supplier makes a goods in its own app (no seeded profit figures).
        GoodsSteps.shop(app, "13970000031");
        GoodsSteps.addGoods(app.api(), "手工桂花糕", "36.00", 10, 1, 1);
        AppConfig.setSessionKey("");
        MainActivity main = login("13970000003");
        Screens.fragment(main, SuperMarkFragment.class).getView().findViewById(R.id.selectGoodsBtn).performClick();
        ListMarkActivity list = AppRule.start(ListMarkActivity.class, Screens.started(ListMarkActivity.class));
        SlidingTabLayout tabs = list.findViewById(R.id.slidingTabLayout);
        // The category tabs arrive with loaded data, so their count is waited for before tab 2's
        // title is read.
        AppRule.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("服装", tabs.getTitleView(2).getText().toString());
        // All: the market's goods of other shops, ten to a page.
        List<String> all = titles(list.listFragments.get(0));
        // A full first page is ten rows. The goods just added by the other shop sorts first.
        assertEquals(10, all.size());
        assertEquals(List.of("手工桂花糕", "社区鲜鸡蛋 30枚"), all.subList(0, 2));
        View made = Screens.row(list.listFragments.get(0).getView().findViewById(R.id.recyclerView), 0);
        // For the newly added goods, both ends of the profit range are the same amount.
        assertEquals("利润空间：￥31.00~￥31.00", ((TextView) made.findViewById(R.id.lrText)).getText().toString());
        ((ViewPager) list.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(List.of("女士针织开衫", "男士休闲长裤", "女士碎花连衣裙", "男士纯棉T恤"), titles(list.listFragments.get(2)));

        list.findViewById(R.id.searchBtn).performClick();
        SearchGoodsActivity search = AppRule.start(SearchGoodsActivity.class, Screens.started(SearchGoodsActivity.class));
        // Advances the main looper by 300 ms so that work the search screen posted for later has
        // run before the hot list is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        SearchGoodsFragment goodsTab = (SearchGoodsFragment) search.listFragments.get(0);
        RecyclerView hot = goodsTab.getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> hot.getAdapter().getItemCount() == 6);
        search(search, "茶");
        // The results screen receives the words as EXTRA_SEARCH_TITLE and is started from that
        // intent.
        Intent found = Screens.started(ListMarkActivity.class);
        assertEquals("茶", found.getStringExtra("EXTRA_SEARCH_TITLE"));
        ListMarkActivity results = AppRule.start(ListMarkActivity.class, found);
        // The results screen builds its four list fragments only after loading, so the count is
        // waited for before fragment 0 is read.
        AppRule.waitFor(() -> results.listFragments.size() == 4);
        assertEquals(List.of("高山红茶 250g"), titles(results.listFragments.get(0)));
        // The search is kept, by the app and by the stand-in, and shows as a chip.
        assertEquals("茶", app.api().where("search_log", "shop_id", shopId, "type", "goods").get(0).get("value"));
        ViewGroup chips = goodsTab.getView().findViewById(R.id.searchHisLayout);
        // The chip appears on the search screen still open, not only on a new one.
        assertEquals("茶", ((TextView) chips.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());

        // Nothing matching: the empty view.
        search(search, "不存在的商品");
        ListMarkActivity none = AppRule.start(ListMarkActivity.class, Screens.started(ListMarkActivity.class));
        AppRule.waitFor(() -> none.listFragments.size() == 4);
        assertEquals(List.of(), titles(none.listFragments.get(0)));

        // A new screen shows the history from the stand-in, latest first.
        SearchGoodsActivity later = AppRule.start(SearchGoodsActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup history = later.listFragments.get(0).getView().findViewById(R.id.searchHisLayout);
        AppRule.waitFor(() -> history.getChildCount() == 2);
        assertEquals("不存在的商品", ((TextView) history.getChildAt(0).findViewById(R.id.textTitle)).getText().toString());
    }

    @Test
    public void suppliersByNameAndTheHotList() {
        login("13970000004");
        Intent intent = new Intent();
        intent.putExtra(SearchGoodsActivity.EXTRA_TYPE, SearchGoodsActivity.TYPE_SHOP);
        SearchGoodsActivity search = AppRule.start(SearchGoodsActivity.class, intent);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        // With EXTRA_TYPE set to TYPE_SHOP, the supplier tab is fragment 1 of the same screen.
        SearchShopFragment shops = (SearchShopFragment) search.listFragments.get(1);
        RecyclerView hot = shops.getView().findViewById(R.id.recyclerView);
        AppRule.waitFor(() -> hot.getAdapter().getItemCount() == 5);
        // Ranked by the shops distributing their goods: the supplier with the most leads.
        assertEquals("绿源农庄", ((TextView) Screens.row(hot, 0).findViewById(R.id.rankNameText)).getText().toString());
        // Tapping a hot-list row opens that supplier's page with its id as extraShopId.
        Screens.row(hot, 0).performClick();
        assertEquals(7101, Screens.started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));

        search(search, "潮流");
        Intent found = Screens.started(ShopListActivity.class);
        ShopListActivity list = AppRule.start(ShopListActivity.class, found);
        assertEquals(List.of("潮流服饰工厂"), titles(list.listFragments.get(0)));
        View card = Screens.row(list.listFragments.get(0).getView().findViewById(R.id.recyclerView), 0);
        // A supplier card shows its goods count and a nested list with one entry per goods.
        assertEquals("4件商品", ((TextView) card.findViewById(R.id.phoneText)).getText().toString());
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        card.performClick();
        assertEquals(7102, Screens.started(ShopMarkInfoActivity.class).getIntExtra("extraShopId", 0));
        // Supplier searches are logged under type shop, separate from goods searches.
        assertEquals("潮流", app.api().where("search_log", "shop_id", shopId, "type", "shop").get(0).get("value"));
        RecyclerView history = shops.getView().findViewById(R.id.hisRecyclerView);
        assertEquals("潮流", ((TextView) Screens.row(history, 0).findViewById(R.id.rankNameText)).getText().toString());
    }
}
