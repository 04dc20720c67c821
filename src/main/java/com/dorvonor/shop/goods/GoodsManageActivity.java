/*
 * Lists goods in two ViewPager tabs, one GoodsManageFragment per CateInfo, with a search box that
 * feeds all tabs. initView sets up the toolbar, binds the views and fills lists with the two
 * categories. It then calls initPager, which builds listFragments in the same order, so both lists
 * line up with pager positions. Tab selection, the delayed first load, the search callbacks and
 * the tab-title sizing all reach fragments through listFragments by position. The adapter writes
 * back into listFragments whichever instances the FragmentManager actually attaches.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.AppToolBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseTitleActivity {
    @BindView(R.id.addGoodsBtn)
    View addGoodsBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    /**
     * These two lists run in parallel: index i of lists is the category of tab i, and index i of
     * listFragments is that tab's fragment.
     */
    List<CateInfo> lists = new ArrayList<>();
    List<GoodsManageFragment> listFragments = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // The right-hand toolbar action opens SetAmountActivity.
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "推广设置", getResources().getColor(R.color.white)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                goTargetActivity(SetAmountActivity.class);
            }
        });
        setActionTitle("自营商品");
        // All @BindView fields stay null until this call, so nothing below may come before it.
        ButterKnife.bind(that);
        // The two categories differ only in their first constructor argument (1 and 0) and their
        // titles. goodsType and requestType are 1 for both, and these objects are what newInstance
        // builds each fragment from.
        CateInfo cateInfo1 = new CateInfo(1, "出售中");

        cateInfo1.goodsType = 1;
        CateInfo cateInfo2 = new CateInfo(0, "已下架");
        cateInfo2.goodsType = 1;
        cateInfo1.requestType = 1;
        cateInfo2.requestType = 1;
        lists.add(cateInfo1);
        lists.add(cateInfo2);
        // The tab width is the screen width divided by the number of tabs, converted from px to
        // dp. For example, a 1080 px screen with two tabs gives 540 px before conversion. lists
        // must already be filled, or this divides by zero.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(50f);
        initPager();
        addGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating a goods item goes through JumpUtils with a URI, not through a direct
                // activity start.
                JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=createGoods"));
            }
        });
        //输入框搜索
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, hence the null check. Only the visible tab
                // refreshes. Returning true says the action is handled, so the editor sends no
                // ENTER key after it that would search a second time.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
                return true;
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
              // Every fragment gets the trimmed query, not only the visible one. Once the trimmed
              // text is empty (cleared, or spaces only), the visible tab is refreshed as well,
              // after each fragment has already received the empty query.
              for (GoodsManageFragment fragment:listFragments){
                  fragment.search(inputSearch.getText().toString().trim());
              }
                if (inputSearch.getText().toString().trim().length()==0){
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
            }
        });
    }

    /**
     * Must run after lists is filled and before the adapter is set. It creates one fragment per
     * category in order, and getItem reads listFragments by position.
     */
    private void initPager() {
        for (CateInfo cateInfo : lists) {
            listFragments.add(GoodsManageFragment.newInstance(cateInfo));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // init runs on the selected tab's fragment each time its page is selected, and the
                // tab titles are resized to mark the selection.
                GoodsManageFragment goodsTabFragment = listFragments.get(position);
                goodsTabFragment.init();
                initFontSize(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so both fragments stay alive while the user
        // swipes and each keeps receiving search updates.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(0);
        // Selecting page 0 while it is already current does not fire onPageSelected. This delayed
        // call, after 200 ms, is therefore what runs the first tab's init and its title sizing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(0).init();
                initFontSize(0);
            }
        }, 200);
    }

    /**
     * The selected title gets 16 sp and the others 14 sp. For example, with position 1 of two
     * tabs, tab 0 gets 14 and tab 1 gets 16. The loop bound is listFragments.size(), which matches
     * the tab count.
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
        return R.layout.activity_goods_manage;
    }

    /**
     * This adapter creates no fragments itself; it serves the ones prebuilt in the outer
     * listFragments.
     */
    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fragmentManager, List<CateInfo> categoryList) {
            super(fragmentManager);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the prebuilt fragment for this position.
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The instance returned by super may not be the one from getItem, for example one
            // restored from saved state. Storing it back keeps search, init and refres reaching
            // the fragments actually shown.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (GoodsManageFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and count come from the same lists that listFragments was built from, so both
            // stay the same length.
            return categoryList.get(position).title;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }
}
