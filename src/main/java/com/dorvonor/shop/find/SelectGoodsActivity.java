/*
 * Lets the user pick goods across one or two tabs and returns them in the result intent under
 * EXTRA_DATA. initView reads the extras, builds the CateInfo list that defines the tabs, and seeds
 * selectMap from goods already chosen. initPager then creates one SelectGoodsFragment per tab, all
 * sharing that map. Search text is sent to every fragment, and the current tab is refreshed on
 * send or when the box is cleared. addGoodsBtn gathers the map's values, sets RESULT_OK and
 * finishes.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsActivity extends BaseTitleActivity {

    @Override
    protected void initView() {
        super.initView();

        // A null extra is allowed; it only skips the seeding of selectMap below.
        goodsInfos = (ArrayList<GoodsInfo>) getIntent().getSerializableExtra(EXTRA_DATA);
        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        isHideSecondMenu = getIntent().getIntExtra(EXTRA_HIDE_SEONDD_MENU, 0);
        isAlliance = getIntent().getBooleanExtra(EXTRA_IS_ALLIANCE, false);
        if_guide = getIntent().getIntExtra(EXTRA_IF_GUIDE, 0);

        setActionTitle("选择商品");
        ButterKnife.bind(that);

        // The first tab always exists; it gets isMarket 0 when if_guide is 1.
        CateInfo zy = new CateInfo(1, "自营商品");
        zy.requestType = 1;
        zy.goodsType = 1;
        zy.if_guide = if_guide;
        if (if_guide == 1) {
            zy.isMarket = 0;
        }
        lists.add(zy);
        // When isHideSecondMenu is 0, a second tab is added: either one keyed by allianceId with
        // requestType 3, or one with id 1 and goodsType and requestType both 2. A nonzero value
        // keeps a single tab and sets isMarket 0 on it.
        if (isHideSecondMenu == 0) {
            if (isAlliance) {
                CateInfo lm = new CateInfo(allianceId, "联盟商品");
                lm.requestType = 3;
                lm.if_guide = if_guide;
                lists.add(lm);
            } else {
                CateInfo fx = new CateInfo(1, "分销商品");
                fx.goodsType = 2;
                fx.requestType = 2;
                fx.if_guide = if_guide;
                lists.add(fx);
            }
        } else {
            zy.isMarket = 0;
        }

        // Keyed by goods id, so if the incoming list has duplicate ids, only the last entry is
        // kept.
        if (goodsInfos != null) {
            for (GoodsInfo goodsInfo : goodsInfos) {
                selectMap.put(goodsInfo.id, goodsInfo);
            }
        }

        // Tabs share the screen width equally: 1080 px over 2 tabs gives 540 px, which
        // AppUtils.px2dp converts before setTabWidth.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(50);

        initPager();

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this fires on IME_ACTION_SEND or on any non-null
                // Enter key event; returning false lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    // Pager positions and listFragments share one order, so the current item
                    // indexes the matching fragment.
                    SelectGoodsFragment refresFragment = listFragments.get(viewPager.getCurrentItem());
                    refresFragment.refres();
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
                // Every tab gets the trimmed text on each edit, not only the visible one, so all
                // tabs receive the same query.
                for (SelectGoodsFragment selectGoodsFragment : listFragments) {
                    selectGoodsFragment.search(inputSearch.getText().toString().trim());
                }

                // Clearing the box, or leaving only spaces in it, also refreshes the current tab.
                if (inputSearch.getText().toString().trim().length() == 0) {
                    SelectGoodsFragment selectGoodsFragment = listFragments.get(viewPager.getCurrentItem());
                    selectGoodsFragment.refres();
                }
            }
        });

        addGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectMap.size() == 0) {
                    showMsg("请选择商品");
                    return;
                }
                ArrayList<GoodsInfo> data = new ArrayList<>();
                // HashMap iteration order is unspecified, so the result list does not follow the
                // order of selection.
                for (int id : selectMap.keySet()) {
                    data.add(selectMap.get(id));
                }

                debugError("selectMap = " + selectMap.toString());

                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATA, data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * Read only when the alliance tab is built.
     */
    int allianceId = 0; //联盟id 带有联盟商品才有用
    int if_guide = 0;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.addGoodsBtn)
    View addGoodsBtn;
    @BindView(R.id.inputSearch)
    EditText inputSearch;


    List<CateInfo> lists = new ArrayList<>();
    List<SelectGoodsFragment> listFragments = new ArrayList<>();
    ArrayList<GoodsInfo> goodsInfos; //已选商品

    public static final String EXTRA_DATA = "extraData"; // 传递的数据
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId"; //联盟id 带有联盟商品才有用
    public static final String EXTRA_HIDE_SEONDD_MENU = "extraHideSecondMenu"; // 隐藏第二个tab
    public static final String EXTRA_IS_ALLIANCE = "extraIsAlliance";
    public static final String EXTRA_IF_GUIDE = "extraIfGuide";

    /**
     * Shared with every fragment through OnGetMapCallBack; addGoodsBtn returns whatever it holds
     * at the moment it is pressed.
     */
    Map<Integer, GoodsInfo> selectMap = new HashMap<>();

    int isHideSecondMenu = 0;
    boolean isAlliance = false;

    private void initPager() {
        for (CateInfo cateInfo : lists) {
            // The callback returns this activity's own selectMap instance, so each fragment
            // reaches the same map.
            SelectGoodsFragment selectGoodsFragment = SelectGoodsFragment.newInstance(cateInfo, new SelectGoodsFragment.OnGetMapCallBack() {
                @Override
                public Map<Integer, GoodsInfo> onGetMap() {
                    return selectMap;
                }
            });
            listFragments.add(selectGoodsFragment);
        }

        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        // The adapter is set before slidingTabLayout.setViewPager, which reads the pager's titles
        // from it.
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
        // The offscreen limit equals the tab count, so every page is kept alive and the prebuilt
        // fragments in listFragments stay in use.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) on the page that is already current fires no onPageSelected, so the
        // first tab's init and font size run from this delayed task.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(0).init();
                initFontSize(0);
            }
        }, 200);
    }

    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating one, so listFragments must be
            // filled before the adapter is used.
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

    /**
     * Sets the selected tab's title to size 16 and every other title to 14, looping over
     * listFragments, which has one entry per tab.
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_select_goods;
    }
}
