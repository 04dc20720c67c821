/*
 * Builds the category tabs for the goods list. It fetches the category list, puts an id-0 "全部"
 * entry first, and creates one ListMarkFragment per entry, shown in a ViewPager tied to a
 * SlidingTabLayout. lists, listFragments and the pager share one index, so position i is category
 * i, fragment i and tab i. A page loads its data only when it becomes selected, through
 * ListMarkFragment.init, and the selected tab's title is drawn larger than the rest. The search
 * button opens SearchMarkGoodsActivity.
 */
package com.dorvonor.shop.home;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MarkFragment extends BaseMainFragment {

    SlidingTabLayout slidingTabLayout;
    ViewPager viewPager;
    View searchBtn;
    List<CateInfo> lists = new ArrayList<>();
    /**
     * Fragments in tab order; instantiateItem swaps entries for the instances the pager actually
     * attaches.
     */
    List<ListMarkFragment> listFragments = new ArrayList<>();

    public static MarkFragment newInstance() {
        return new MarkFragment();
    }

    @Override
    protected void initView() {
        View statusBar = findViewById(R.id.statusBar);
        // From KitKat on, the spacer is sized to the real status bar height; below that its layout
        // height is left as set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AppUtils.getStatusBarHeight(baseActivity);
            statusBar.getLayoutParams().height = statusBarHeight;
        }
        searchBtn = findViewById(R.id.searchBtn);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);

        slidingTabLayout.setTabWidth(100);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.goTargetActivity(SearchMarkGoodsActivity.class);
            }
        });

        // The loading indicator appears after a 100 ms delay and is hidden when the category
        // response succeeds.
        baseActivity.postDelayed(new Runnable() {
            @Override
            public void run() {
                showLoadingProgressBar();
            }
        }, 100);
        ConfigManage.getInstance().getMarkCate(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isLoadCache) {
                hideLoadingProgressBar();
                CateListData result = (CateListData) response;
                if (result.getErrcode() != 0) {
                    showMessage(result.errmsg);
                    return;
                }
                // The first tab lists every category; its id 0 is what that ListMarkFragment sends
                // as the category id.
                lists.add(new CateInfo(0, "全部"));
                if (AppConfig.getMarkCateListData() != null) {
                    lists.addAll(result.data);
                }
                initPager();
            }
        });
    }

    private void initPager() {
        // With no entries, listFragments would stay empty and the get(0) below would throw.
        if (lists.size() == 0) {
            return;
        }
        for (CateInfo e : lists) {
            listFragments.add(ListMarkFragment.newInstance(e));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page triggers its first load; later selections of the same page do
                // nothing there, because init runs once.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // Keeps every page alive (5 categories give a limit of 5), so pages scrolled away keep
        // their views instead of being rebuilt.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(0);
        // Called by hand because the listener is not told about the initial page, which is already
        // 0.
        listFragments.get(0).init();
        initFontSize(0);
    }

    /**
     * 设置选中和未选中的字体大小
     */
    private void initFontSize(int realPos) {
        // Loops over the fragment count, which equals the tab count because one fragment is built
        // per category.
        for (int index = 0; index < listFragments.size(); index++) {
            if (realPos == index) {
                slidingTabLayout.getTitleView(index).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(index).setTextSize(14);
            }
        }
    }

    @Override
    protected void initialize() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mark;
    }


    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt fragment; the pager asks only for positions it holds no
            // fragment for yet.
            return listFragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base method may return a fragment the FragmentManager already holds under this
            // position's tag, for instance after recreation, instead of calling getItem. Storing
            // it keeps listFragments pointing at the fragment on screen, so init reaches the live
            // one.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (ListMarkFragment) fragment);
            return fragment;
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
}
