/*
 * Order list screen with four tabs, one OrderListFragment per status category, hosted in a
 * ViewPager behind a SlidingTabLayout. Intent extras choose the starting tab and a sub-selection
 * passed to the in-progress tab. The search box pushes its text to every fragment and refreshes
 * the visible one, and an EventBus order-update message also refreshes only the visible page.
 * listFragments is shared by the adapter, the page listener and the search handlers, and it must
 * be filled before the adapter is set.
 */
package com.dorvonor.shop.order;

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
import com.dorvonor.shop.entity.event.UpdateOrderDetailEventMsg;
import com.dorvonor.shop.order.export.ExportActivity;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListActivity extends BaseTitleActivity {

    public static final String EXTRA_TYPE_INDEX = "extraTypeIndex";

    public static final String EXTRA_CHILD_INDEX = "extraChildIndex";

    /**
     * The TYPE_ constants match tab positions 0–3 in the order the tabs are added; the type extra
     * is used directly as a pager and list index, so it must stay in that range.
     */
    public static final int TYPE_ALL = 0;

    public static final int TYPE_RUNING = 1;

    public static final int TYPE_COMMPLITE = 2;

    public static final int TYPE_CLOSE = 3;

    /**
     * Looked up with findViewById in initView rather than bound by ButterKnife.
     */
    ViewPager viewPager;

    @BindView(R.id.inputSearch)
    EditText inputSearch;
    SlidingTabLayout slidingTabLayout;

    @BindView(R.id.exportBtn)
    View exportBtn;

    List<CateInfo> lists = new ArrayList<>();
    List<OrderListFragment> listFragments = new ArrayList<>();
    /**
     * Starting tab position and the sub-selection handed to the in-progress tab, both 0 when no
     * extras are given.
     */
    int index = 0;
    int childIndex = 0;

    @Subscribe
    public void onEvent(UpdateOrderDetailEventMsg msg) {
        listFragments.get(viewPager.getCurrentItem()).refres();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so this destroyed activity stops receiving
        // update events.
        EventBus.getDefault().unregister(that);
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("订单列表");
        // Binding must come before the inputSearch and exportBtn listeners below are set.
        ButterKnife.bind(that);
        EventBus.getDefault().register(that);
        if (getIntent().getExtras() != null){
            index = getIntent().getExtras().getInt(EXTRA_TYPE_INDEX,TYPE_ALL);
            childIndex = getIntent().getExtras().getInt(EXTRA_CHILD_INDEX,TYPE_ALL);
        }
        // Only the in-progress tab carries selectIndex; the ids -1, 0, 4 and 8 go to each fragment
        // through its CateInfo.
        lists.add(new CateInfo(-1, "全部"));
        CateInfo info = new CateInfo(0, "进行中");
        info.selectIndex = childIndex;
        lists.add(info);
        lists.add(new CateInfo(4, "已完成"));
        lists.add(new CateInfo(8, "已关闭"));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        // Splits the screen evenly across the four tabs, e.g. 1080 px / 4 = 270 px, which is then
        // converted to dp.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that,getScreenWidth()/lists.size()));
        slidingTabLayout.setIndicatorWidth(40);
        initPager();

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for plain IME actions, hence the null check before reading the
                // Enter key code; returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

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
                // Every fragment gets the filter so switching tabs keeps it; clearing the text
                // (empty after trim) additionally reloads only the visible page.
                for (OrderListFragment fragment : listFragments) {
                    fragment.search(inputSearch.getText().toString().trim());
                }
                if (inputSearch.getText().toString().trim().length() == 0) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
            }
        });

        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTargetActivity(ExportActivity.class);
            }
        });
    }

    /**
     * Fragments are created first because the adapter's getItem reads them from listFragments by
     * position.
     */
    private void initPager() {
        for (CateInfo info : lists) {
            listFragments.add(OrderListFragment.newInstance(info));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection initialises that page and enlarges its tab title.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // With the limit equal to the tab count, all four pages stay alive, so search and refresh
        // calls reach existing fragments.
        viewPager.setOffscreenPageLimit(lists.size());
        // After 200 ms, jumps to the requested tab and initialises it directly, so the starting
        // page is set up even if the page-selected callback does not fire for it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(index);
                listFragments.get(index).init();
                initFontSize(index);
            }
        }, 200);
    }

    /**
     * Selected tab title gets 16 sp and all others 14 sp, e.g. position 2 sets tabs 0, 1 and 3 to
     * 14.
     */
    private void initFontSize(int position) {
        for (int i = 0; i < listFragments.size(); i++) {
            if (position == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16f);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14f);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    private class CategoryPagerAdapter extends FragmentPagerAdapter {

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
            // After the activity is recreated, the FragmentManager may return a restored fragment
            // instead of calling getItem; storing it keeps listFragments pointing at the attached
            // instances.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            listFragments.set(position, (OrderListFragment) fragment);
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
