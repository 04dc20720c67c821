/*
 * Shows the member-review screen for one alliance: a header with the alliance logo and name sits
 * above a two-tab pager, and each tab is a MemberFragment built from a category and the alliance
 * passed in the intent. initView checks the extra and fills the header, then initPager builds the
 * fragments, the adapter and the tab strip. listFragments is kept in tab order and is shared by
 * the adapter, the page listener and the delayed start-up task. These call init() on the fragment
 * whose tab becomes visible and resize the tab titles.
 */
package com.dorvonor.shop.find;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class LmMemberCheckActivity extends BaseWhiteTitleActivity {
    /**
     * Intent key for the serialized AllianceInfo; without it the screen closes at once.
     */
    public static final String EXTRA_ALLIANCE_INFO = "extraAllianceInfo";
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.lmImg)
    ImageView lmImg;
    @BindView(R.id.lmNameText)
    TextView lmNameText;
    AllianceInfo allianceInfo;

    /**
     * Tab categories in display order; index i here matches fragment i in listFragments and tab i
     * in the strip.
     */
    List<CateInfo> lists = new ArrayList<>();
    List<MemberFragment> listFragments = new ArrayList<MemberFragment>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_member_check;
    }

    @Override
    protected void initView() {
        super.initView();
        allianceInfo = (AllianceInfo) getIntent().getSerializableExtra(EXTRA_ALLIANCE_INFO);
        // Returns before the views are bound, so nothing below runs without an alliance.
        if (allianceInfo == null) {
            showMsg("数据错误");
            finish();
            return;
        }
        ButterKnife.bind(that);
        setActionTitle("成员审核");

        ImageLoader.getInstance().loadImage(lmImg, new GlideImageConfig.Builder()
                .url(allianceInfo.logo).imageView(lmImg).build());

        lmNameText.setText(allianceInfo.name);


        // The two tabs carry category ids 0 and 2, and each CateInfo is handed to its own
        // MemberFragment in initPager.
        CateInfo checkInfo = new CateInfo(0, "成员审核");
        CateInfo rejectInfo = new CateInfo(2, "拒绝清单");
        lists.add(checkInfo);
        lists.add(rejectInfo);
        // Tabs share the screen width evenly, converted to dp: on a 1080 px screen each of the two
        // tabs gets the dp equivalent of 540 px.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(50);
        initPager();
    }

    private void initPager() {
        for (CateInfo info : lists) {
            listFragments.add(MemberFragment.newInstance(info, allianceInfo));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Fragments load on demand: selecting a page calls init() on its fragment, then
                // enlarges that tab's title.
                listFragments.get(position).init();
                initFontSize(position);
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // Keeping as many offscreen pages as there are tabs holds both fragments alive, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(lists.size());
        viewPager.setCurrentItem(0);

        // The first page is initialised here rather than through onPageSelected; the 200 ms delay
        // lets the pager attach its fragments and the tab strip create its title views first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listFragments.get(0).init();
                initFontSize(0);
            }
        }, 200);

    }

    /**
     * The selected tab title gets text size 16 and every other tab 14; the loop runs over
     * listFragments, whose size equals the tab count.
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
     * Serves the prebuilt fragments from listFragments and takes the tab titles from the category
     * list.
     */
    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {

        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int i) {
            return listFragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the FragmentManager can return a restored fragment without calling
            // getItem, so the list entry is replaced with the instance that is actually attached,
            // and later init() calls reach it.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (MemberFragment) fragment);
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
