/*
 * Base screen with a tab strip over a ViewPager of fragments, one tab per category. initView reads
 * the starting tab from the intent, asks the subclass for the categories and their fragments,
 * sizes the tabs, builds the pager, then calls initData. Selecting a page calls that fragment's
 * init and enlarges its tab title. Both lists are indexed by the same positions, so they must
 * match in length and order.
 */
package com.dorvonor.shop.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerActivity extends BaseTitleActivity {
    /**
     * Intent extra for the starting tab position; absent means 0.
     */
    public static final String EXTRA_SELECT_INDEX = "extraSelectIndex";
    public static final String EXTRA_SELECT_CHILDE_INDEX = "extraSelectChildIndex";
    @BindView(R.id.slidingTabLayout)
    public SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.corLayout)
    public LinearLayout corLayout;
    @BindView(R.id.bottomLayout)
    public LinearLayout bottomLayout;
    public List<CateInfo> lists = new ArrayList<CateInfo>();
    public List<BaseMainFragment> listFragments = new ArrayList<BaseMainFragment>();
    public int selectIndex = 0;
    /**
     * Read from EXTRA_SELECT_CHILDE_INDEX, 0 when absent.
     */
    public int selectChildIndex = 0;

    /**
     * initView makes the pages anew from getListFragments, with categories the system can't give
     * back, so the pages a recreated screen would get back are not restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which is where FragmentActivity restores saved fragments
        // from the bundle.
        dropSavedFragments(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        init();
        selectIndex = getIntent().getIntExtra(EXTRA_SELECT_INDEX, 0);
        selectChildIndex = getIntent().getIntExtra(EXTRA_SELECT_CHILDE_INDEX, 0);
        lists = getLists();
        listFragments = getListFragments();
        // The screen width is split evenly by integer division, so 1080 across 4 categories gives
        // 270 before px2dp converts it; an empty category list would divide by zero.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(getIndicatorWidth());
        initPager();
        initData();
    }

    protected void init() {

    }

    protected abstract void initData();

    private void initPager() {
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // An offscreen limit equal to the tab count keeps every page's fragment alive.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(selectIndex);
        // Applied here as well as in onPageSelected, so the starting page gets init and the large
        // title even without a page change; init should cope with being called more than once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(selectIndex).init();
                initFontSize(selectIndex);
            }
        },200);
    }

    private void initFontSize(int position) {
        // Uses the fragment count as the tab range: the selected title gets size 16 and the rest
        // get 14.
        for (int i = 0; i < listFragments.size(); i++) {
            if (position == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    protected int getIndicatorWidth() {
        return 60;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_pager;
    }

    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> lists) {
            super(fm);
            categoryList = lists;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the subclass's prebuilt fragment; FragmentPagerAdapter calls this only when
            // no fragment for the position is attached yet.
            return listFragments.get(position);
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

    protected abstract List<CateInfo> getLists();

    protected abstract List<BaseMainFragment> getListFragments();
}
