/*
 * Supplier list screen with a sliding tab bar over a ViewPager. initView reads the optional search
 * term and wires the search button. It then adds the single "all" category, and initPager builds
 * one MarkShopListFragment for each category. When a term is given, the first fragment receives it
 * before paging starts. Selecting a page calls init on its fragment and enlarges that tab's title.
 * lists, listFragments and the adapter's pages share the same index order.
 */
package com.dorvonor.shop.mark;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseTitleActivity {

    /**
     * Intent key for the search term that SearchShopFragment passes; it may be absent.
     */
    public static final String EXTRA_SHOP_NAME = "extraShopName";
    List<CateInfo> lists = new ArrayList<>();
    List<MarkShopListFragment> listFragments = new ArrayList<>();
    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;

    @BindView(R.id.titleParentLayout)
    View titleParentLayout;

    @BindView(R.id.btn_search)
    View btn_search;

    String shopName;

    @Override
    public void initView() {
        super.initView();
        setActionTitle("供应商列表");
        ButterKnife.bind(that);
        shopName = getIntent().getStringExtra(EXTRA_SHOP_NAME);
        viewPager = findViewById(R.id.viewPager);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        slidingTabLayout.setTabWidth(100);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps a single SearchGoodsActivity. An open one is finished before a new one
                // starts with extraType 1.
                if (application.getActivityMap().get(SearchGoodsActivity.class.getSimpleName()) != null) {
                    ((Activity) application.getActivityMap().get(SearchGoodsActivity.class.getSimpleName())).finish();
                }
                Intent i = new Intent(that, SearchGoodsActivity.class);
                i.putExtra("extraType", 1);
                startActivity(i);
            }
        });
        // Hides the title bar.
        titleParentLayout.setVisibility(View.GONE);
        // The only category, so the pager holds one page.
        lists.add(new CateInfo(0, "全部"));
        initPager();
    }

    private void initPager() {
        // The steps below read listFragments.get(0), so an empty category list stops here.
        if (lists.size() == 0) {
            return;
        }
        for (CateInfo info : lists) {
            // Fragments are built once, or taken back from the fragment manager after a restore, in
            // tab order. The adapter and initFontSize index this list by tab position.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + listFragments.size());
            listFragments.add(restored instanceof MarkShopListFragment
                    ? (MarkShopListFragment) restored : MarkShopListFragment.newInstance(info));
        }
        // Only the first fragment receives the term.
        if (!TextUtils.isEmpty(shopName)) {
            listFragments.get(0).search(shopName);
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // init runs on every selection, so returning to a page calls it again.
                listFragments.get(i).init();
                initFontSize(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The limit equals the page count, so no page is destroyed once it has been created.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(0);
        listFragments.get(0).init();//必须要设置，否则第一个页面不会加载数据
        initFontSize(0);
    }

    /**
     * The selected tab's title is 16sp and every other title is 14sp. Titles are indexed by
     * fragment position, so the tab count must match listFragments.
     */
    private void initFontSize(int select) {
        for (int l = 0; l < listFragments.size(); l++) {
            if (select == l) {
                slidingTabLayout.getTitleView(l).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(l).setTextSize(14);
            }
        }
    }

    /**
     * Pages come from the activity's listFragments by position, while titles and count come from
     * the category list, so both lists must have the same length.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> list) {
            super(fm);
            this.categoryList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_list;
    }
}
