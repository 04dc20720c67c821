/*
 * Shows supplied goods in two tabs, one page per CateInfo, with a search box that filters the
 * lists. initView builds the CateInfo list first, and initPager then creates one
 * GoodsManageFragment per entry in the same order, so lists, listFragments, tab titles and pager
 * positions share the same indexes. Selecting a page, or the delayed start, calls init on that
 * page's fragment and enlarges its tab title. Every text change sends the trimmed query to each
 * fragment. Clearing the box, or pressing send or enter, refreshes only the current page.
 */
package com.dorvonor.shop.goods;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SupplyManageActivity extends BaseTitleActivity {

    @BindView(R.id.addGoodsBtn)
    View addGoodsBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    List<CateInfo> lists = new ArrayList<>();
    /**
     * The value is a page index into lists, not a CateInfo status, and it defaults to 0.
     */
    public static final String EXTRA_STATUS = "extraStatus";
    int status;
    List<GoodsManageFragment> listFragments = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // status is later passed to setCurrentItem and used to index listFragments, so it must be
        // 0 or 1 here.
        status = getIntent().getIntExtra(EXTRA_STATUS, 0);
        setActionTitle("供货商品管理");
        ButterKnife.bind(that);
        // Entry order sets page order: index 0 is "供货中" and index 1 is "已下架". Both entries get the
        // same goodsType and requestType.
        CateInfo cateInfo1 = new CateInfo(1, "供货中");
        cateInfo1.goodsType = 1;
        CateInfo cateInfo2 = new CateInfo(0, "已下架");
        cateInfo2.goodsType = 1;
        cateInfo1.requestType = 3;
        cateInfo2.requestType = 3;
        lists.add(cateInfo1);
        lists.add(cateInfo2);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        // The screen width is split evenly between the tabs and converted with px2dp. For example,
        // a 1080 px screen with 2 tabs gives 540 px per tab.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(50);
        // This must run after lists is filled, because initPager builds one fragment per entry.
        initPager();

        addGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jump(that, Uri.parse("rrds://shop.example?res=user&page=createGoods"));
            }
        });

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener fires for the IME send action or a hardware enter key. Returning
                // false leaves default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
                return false;
            }
        });

        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // All fragments get the query, including pages that are off screen, so switching
                // tabs keeps the filter.
                for (GoodsManageFragment goodsManageFragment : listFragments) {
                    goodsManageFragment.search(inputSearch.getText().toString().trim());
                }
                // An empty query after trimming, such as "  ", reloads only the visible page.
                if (inputSearch.getText().toString().trim().length() == 0) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }

            }
        });

    }

    private void initPager() {
        for (CateInfo cateInfo : lists) {
            // listFragments index i matches lists index i, which the adapter and listeners rely
            // on.
            listFragments.add(GoodsManageFragment.newInstance(cateInfo));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // init runs on every selection, so it can run several times for the same fragment.
                listFragments.get(i).init();
                initFontSize(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The limit equals the tab count, so both pages stay alive and keep their fragments.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(status);
        // After 200 ms the page at index status is initialised and its title sized. If
        // setCurrentItem changed the page, onPageSelected may already have called init for it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(status).init();
                initFontSize(status);
            }
        }, 200);
    }

    private void initFontSize(int position) {
        // The loop bound is the fragment count, which equals the tab count. The selected title is
        // set to 16 and the others to 14, in the default sp unit.
        for (int i = 0; i < listFragments.size(); i++) {
            if (position == i)
                slidingTabLayout.getTitleView(i).setTextSize(16);
            else
                slidingTabLayout.getTitleView(i).setTextSize(14);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_manage;
    }

    /**
     * Pages come from the fragments already in listFragments. Titles and count come from
     * categoryList, which is the same list as lists.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<CateInfo> categoryList) {
            super(fragmentManager);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // No new fragment is created here; the instance built in initPager is returned.
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the manager replaces the new instance in listFragments.
            Object item = super.instantiateItem(container, position);
            // Because of this replacement, later calls to init, search and refres reach the
            // fragment actually on screen.
            listFragments.set(position, (GoodsManageFragment) item);
            return item;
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
