/*
 * Shows a two-tab pager of GoodsManageFragment lists, with one tab per CateInfo, and a search box
 * that feeds every tab. initView reads the starting tab from EXTRA_TYPE and builds the CateInfo
 * list. initPager then creates one fragment per entry in the same order, so lists and
 * listFragments share their indices with the pager positions. Page changes and the delayed start
 * both call init on the chosen fragment and restyle the tab titles. Typing pushes the query to all
 * fragments through search, while Enter, send or clearing the box calls refres on the visible one.
 */
package com.dorvonor.shop.goods;

import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.mark.ListMarkActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SaleGoodsManageActivity extends BaseTitleActivity {
    /**
     * Intent key for the starting tab index. The index goes straight into listFragments, so only 0
     * and 1 are valid with the two tabs built here.
     */
    public static final String EXTRA_TYPE = "extraType";

    @BindView(R.id.addGoodsBtn)
    View addGoodsBtn;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.inputSearch)
    EditText inputSearch;

    /**
     * Tab descriptors in tab order. initPager, the adapter and the tab width all derive from this
     * list, so it must be filled before initPager runs.
     */
    List<CateInfo> lists = new ArrayList<>();

    /**
     * Holds one fragment per entry of lists, at the same index. The adapter overwrites entries
     * with the instances it actually attaches.
     */
    List<GoodsManageFragment> listFragments = new ArrayList<>();

    /**
     * Starting tab, read in initView before initPager uses it for setCurrentItem and the delayed
     * init.
     */
    int type = 0;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("分销管理");
        // Reads from the extras bundle when one exists and otherwise falls back to getIntExtra.
        // Both paths default to tab 0.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getInt(EXTRA_TYPE, 0);
        } else {
            type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        }
        ButterKnife.bind(that);

        CateInfo skSaleInfo = new CateInfo(1, "出售中");
        skSaleInfo.goodsType = 2;
        CateInfo skOffsaleInfo = new CateInfo(0, "已下架");
        skOffsaleInfo.goodsType = 2;

        skSaleInfo.requestType = 2;
        skOffsaleInfo.requestType = 2;

        lists.add(skSaleInfo);
        lists.add(skOffsaleInfo);
        viewPager = findViewById(R.id.viewPager);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        // Splits the screen width evenly across the tabs before converting to dp. For example, a
        // 1080 px screen with two tabs gives 540 px per tab.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, (getScreenWidth() / lists.size())));

        slidingTabLayout.setIndicatorWidth(50f);

        initPager();

        addGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, ListMarkActivity.class);
                startActivity(intent);
            }
        });

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on the keyboard's send action or a hardware Enter key and reloads only the
                // visible page. Returning false leaves the event unconsumed.
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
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
                // Every text change sends the trimmed query to all fragments, including those off
                // screen, so switching tabs shows results for the same query.
                for (GoodsManageFragment goodsManageFragment : listFragments) {
                    goodsManageFragment.search(inputSearch.getText().toString().trim());
                }
                // When the box is emptied, the current page is also reloaded.
                if (inputSearch.getText().toString().trim().length() == 0) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
            }
        });

    }

    private void initPager() {
        for (CateInfo cateInfo : lists) {
            // Fragments are created up front, in the order of lists and before the adapter is
            // attached, so getItem can return them by position.
            listFragments.add(GoodsManageFragment.newInstance(cateInfo));

        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), lists);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        slidingTabLayout.setViewPager(viewPager);

        // Keeps every page alive, so all fragments stay instantiated to receive search calls and
        // keep their state while off screen.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(type);

        // Runs init and title sizing for the starting page after 200 ms. This covers type 0, where
        // setCurrentItem leaves the page unchanged and so selects nothing new.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(type).init();
                initFontSize(type);
            }
        }, 200);
    }

    private void initFontSize(int position) {
        // The selected title gets 16 sp and the rest get 14. The loop bound is the fragment count,
        // which matches the tab count because both come from lists.
        for (int i = 0; i < listFragments.size(); i++) {
            if (position == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_manage;
    }

    /**
     * Serves the prebuilt fragments and the CateInfo titles that the SlidingTabLayout shows on its
     * tabs.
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
            // Writes back whatever instance the superclass returns for this position, so later
            // refres, search and init calls reach the attached fragment.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (GoodsManageFragment) fragment);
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
