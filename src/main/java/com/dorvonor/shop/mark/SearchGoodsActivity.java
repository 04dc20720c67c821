/*
 * A two-tab search screen: a goods tab and a supplier tab, each hosted by its own fragment in a
 * ViewPager under a sliding tab strip. The intent extra picks the starting tab. The search action
 * on the keyboard sends the trimmed text to the fragment of the current page. listFragments, lists
 * and the pager adapter must keep the same order, because a tab's position indexes into all three.
 */
package com.dorvonor.shop.mark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索入口
 */
public class SearchGoodsActivity extends BaseTitleActivity {
    /**
     * 搜索界面
     */
    public static final int TYPE_GOODS = 0;
    /**
     * The tab constants are pager positions: 0 is the goods tab and 1 is the supplier tab.
     */
    public static final int TYPE_SHOP = 1;

    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    List<CateInfo> lists = new ArrayList<>();

    public static final String EXTRA_TYPE = "extraType";

    /**
     * Holds one fragment per tab, in the same order as lists. The pager adapter overwrites an
     * entry with whatever instance it actually shows, so search and init reach the visible
     * fragment.
     */
    List<BaseMainFragment> listFragments = new ArrayList<>();
    int selectType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("搜索");
        ButterKnife.bind(that);

        // Falls back to the goods tab when the extra is absent.
        selectType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_GOODS);
        CateInfo cateInfo = new CateInfo(1,"商品");
        cateInfo.goodsType = 1;
        CateInfo cateInfo1 = new CateInfo(0,"供应商");
        cateInfo1.goodsType = 1;
        cateInfo.requestType = 1;
        cateInfo1.requestType = 1;
        lists.add(cateInfo);
        lists.add(cateInfo1);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        // Each tab gets an equal share of the screen width, converted to dp. For example, 1080 px
        // across 2 tabs gives 540 px per tab before conversion.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));

        slidingTabLayout.setIndicatorWidth(50);
        initPager();

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Sends the search to the current page's fragment. Returning false leaves the
                    // editor to run its default handling of the action as well.
                    listFragments.get(viewPager.getCurrentItem()).search(inputSearch.getText().toString().trim());
                }

                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框的内容发生改变之后的回调方法
             */
            @Override
            public void afterTextChanged(Editable s) {

            }

            /**
             * 编辑框的内容改变之前的回调方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            /**
             * 编辑框的内容正在发生改变时的回调方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
    }

    private void initPager() {
        // The fragments are created in the same order as lists: goods first, supplier second.
        listFragments.add(SearchGoodsFragment.newInstance(lists.get(0)));
        listFragments.add(SearchShopFragment.newInstance(lists.get(1)));

        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), lists);
        viewPager.setAdapter(categoryPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each time a page is selected, that fragment is initialised and the title sizes
                // are refreshed.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(selectType);
        // Initialises the starting tab and its title size 200 ms after setup, without relying on
        // the page-change listener.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(selectType).init();
                initFontSize(selectType);
            }
        },200);
    }
    /**
     * Makes the title at position 16 sp and every other title 14 sp. The loop runs over
     * listFragments, whose size matches the tab count.
     */
    private void initFontSize(int position){
        for (int i=0;i<listFragments.size();i++){
            if (position == i){
                slidingTabLayout.getTitleView(i).setTextSize(16);
            }else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    /**
     * tab分类适配器
     */
    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<CateInfo> categoryList) {
            super(fragmentManager);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment that was created in advance for this position instead of
            // building a new one.
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may return a fragment it already holds, for example after state
            // restore. Storing that instance keeps listFragments pointing at the fragment that is
            // on screen.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (BaseMainFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles and the tab count both come from the CateInfo list.
            return categoryList.get(position).title;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }
}
