/*
 * Hosts a tabbed team screen. Four CateInfo categories become four ViewPager pages under a
 * SlidingTabLayout; id 3 gets a WaitPayFragment and every other id gets a TeamFragment. The
 * starting tab comes from the intent extra and loads after a short delay, and later tab switches
 * call init() on the selected page and enlarge its title. The search box pushes its trimmed text
 * to every page through search(). A submit key or an emptied box makes the current TeamFragment
 * reload. listFragments is shared with the pager adapter, which swaps in the instances the
 * fragment manager actually attaches.
 */
package com.dorvonor.shop.serviceCenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseTitleActivity {
    /**
     * The TYPE values are page positions, not CateInfo ids: TYPE_ZS = 1 opens the second tab,
     * whose id is 0.
     */
    public static final String EXTRA_TYPE = "extraType";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ZS = 1;
    public static final int TYPE_TL = 2;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab order here fixes both the page order and the titles; listFragments is built in the same
     * order.
     */
    List<CateInfo> lists = new ArrayList<>();
    List<BaseMainFragment> listFragments = new ArrayList<>();
    int selectType;
    @BindView(R.id.inputSearch)
    EditText inputSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("我的团队");
        ButterKnife.bind(that);
        selectType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ALL);
        // Ids differ from positions: id 0 makes its TeamFragment use the invite-shop request, and
        // ids 1 and 2 use the partner-shop request with that id.
        CateInfo cateInfoAll = new CateInfo(1, "全部");
        CateInfo cateInfo1 = new CateInfo(0, "直属");
        CateInfo cateInfo2 = new CateInfo(2, "已脱离");
        CateInfo cateInfo3 = new CateInfo(3, "待付款店铺");
        lists.add(cateInfoAll);
        lists.add(cateInfo1);
        lists.add(cateInfo2);
        lists.add(cateInfo3);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        // Splits the screen width evenly over the four tabs, for example 1080 px / 4 = 270 px,
        // before conversion with px2dp.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(50);
        initPager();
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Editor action id 4 or a key event with code 66 reloads only the current page,
                // and only if it is a TeamFragment. Returning false leaves the default handling in
                // place.
                if (actionId == 4 || (event != null && event.getKeyCode() == 66)) {
                    if (listFragments.get(viewPager.getCurrentItem()) instanceof TeamFragment) {
                        ((TeamFragment) listFragments.get(viewPager.getCurrentItem())).refres();
                    }
                    return false;
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every page gets the new keywords on each edit, but setting them starts no
                // request by itself.
                for (BaseMainFragment fragment : listFragments) {
                    fragment.search(inputSearch.getText().toString().trim());
                }
                // Clearing the box reloads the current TeamFragment so its unfiltered list comes
                // back.
                if (inputSearch.getText().toString().trim().length() == 0) {
                    if (listFragments.get(viewPager.getCurrentItem()) instanceof TeamFragment) {
                        ((TeamFragment) listFragments.get(viewPager.getCurrentItem())).refres();
                    }
                }
            }
        });
    }

    /**
     * Must run after lists is filled, since it builds one fragment per category and sizes the
     * pager from that list.
     */
    private void initPager() {
        for (CateInfo cateInfo : lists) {
            if (cateInfo.id == 3) {
                listFragments.add(WaitPayFragment.newInstance(cateInfo));
            } else {
                listFragments.add(TeamFragment.newInstance(cateInfo));
            }
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        slidingTabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(selectType);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Loads a page the first time it is selected; the fragment's own flag makes repeat
                // selections do nothing.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Keeping all four pages alive holds every fragment, with its loaded list and init flag,
        // across tab switches.
        viewPager.setOffscreenPageLimit(lists.size());
        // After 200 ms, loads the starting tab and sizes its title. setCurrentItem comes before the
        // page listener, so the starting tab loads only here, once the pager has made its views.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(selectType).init();
                initFontSize(selectType);
            }
        }, 200);
    }

    /**
     * Gives the selected tab a 16 title size and the others 14; it assumes one tab title per entry
     * of listFragments.
     */
    private void initFontSize(int position) {
        for (int i = 0; i < listFragments.size(); i++) {
            if (position == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }


    /**
     * Serves pages from listFragments rather than creating new ones, so the activity and the pager
     * share the same instances.
     */
    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {

        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            // The manager may hand back a fragment it restored instead of the one from getItem.
            // Storing it keeps init, search and reload calls aimed at the attached page.
            listFragments.set(position, (BaseMainFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).title;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }


    }
}
