/*
 * Shows the user's own name card header above a two-tab pager, with an edit button and a share
 * menu item. The header comes from currentUserInfo in requestEmit, which runs at start and again
 * whenever a NameCardChangeMessage arrives over EventBus, for example after EditMyNameCardActivity
 * saves. The stored nameCardInfo is what the share action needs. The pager keeps listFragments in
 * step with lists by index, and selecting a page both calls init on its fragment and enlarges its
 * tab title.
 */
package com.dorvonor.shop.find.nameCard;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.NameCardInfo;
import com.dorvonor.shop.entity.NameCardInfoData;
import com.dorvonor.shop.entity.ShareImgData;
import com.dorvonor.shop.entity.event.NameCardChangeMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ShareMiniProgmentUtil;
import com.dorvonor.shop.widget.AppToolBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyNameCardActivity extends BaseWhiteTitleActivity {

    /**
     * Starting tab read in initView. It must be 0 or 1, because it indexes listFragments directly.
     */
    public static final String EXTRA_INDEX = "extraIndex";
    /**
     * Passed unchanged into the first tab's CateInfo.
     */
    public static final String EXTRA_CHILD_INDEX = "extraChildIndex";
    @BindView(R.id.bgImage)
    View bgImage;
    @BindView(R.id.editBtn)
    View editBtn;
    @BindView(R.id.bgParent)
    View bgParent;
    @BindView(R.id.headImage)
    ImageView headImage;
    @BindView(R.id.nameText)
    TextView nameText;
    @BindView(R.id.jobText)
    TextView jobText;
    // title
    List<CateInfo> lists = new ArrayList<>();
    // 列表
    List<BaseMainFragment> listFragments = new ArrayList<>();
    /**
     * Found with findViewById in initView rather than through ButterKnife.
     */
    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;

    int index = 0;
    int childIndex = 0;
    /**
     * Stays null until the first successful profile load, and share does nothing until then.
     */
    NameCardInfo nameCardInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_name_card;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in initView, so no events are delivered
        // after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration makes onEvent receive NameCardChangeMessage posts from now on.
        EventBus.getDefault().register(this);
        setActionTitle("通讯录");
        ButterKnife.bind(that);
        index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        childIndex = getIntent().getIntExtra(EXTRA_CHILD_INDEX, 0);

        // Header heights scale with screen width. For a 1080 px wide screen, 1080 / 4.13 ≈ 261.5
        // truncates to 261, and the parent gets 1.5 × 261 = 391.5, truncated to 391.
        int height = (int) (getScreenWidth() / 4.13f);
        bgImage.getLayoutParams().height = (height);
        bgParent.getLayoutParams().height = ((int) (1.5f * height));
        setActionRightMenu(new AppToolBar.ActionMenuItem(Menu.NONE, "分享", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // Tapping share before the profile has loaded is ignored, because the request
                // needs the merchant_id.
                if (nameCardInfo == null)
                    return;
                showLoadingProgressBar();
                LmHttpManager.getInstance().cardshareimg(nameCardInfo.merchant_id, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object o, boolean fromCache) {
                        hideLoadingProgressBar();
                        ShareImgData data = (ShareImgData) o;
                        if (data.errcode != 0) {
                            showMsg(data.errmsg);
                            return;
                        }
                        // The share path carries both the card owner's merchant_id and the
                        // logged-in account's merchant_id. The title and image come from the
                        // server response.
                        ShareMiniProgmentUtil shareMiniProgmentUtil = new ShareMiniProgmentUtil(data.data.title,
                                "/discover/pages/find/card/card?merchant_id=" + nameCardInfo.merchant_id + "&my_merchant_id=" + AppConfig.getLoginAccount().merchant_id, data.data.img);
                        shareMiniProgmentUtil.share();
                    }

                    @Override
                    public void onError(String errMag) {
                        // The loading bar is hidden on success, error and disconnect alike, so it
                        // never stays stuck.
                        super.onError(errMag);
                        hideLoadingProgressBar();
                    }

                    @Override
                    public void onNetDisconnect() {
                        super.onNetDisconnect();
                        hideLoadingProgressBar();
                    }
                });
            }
        });
        // This order fixes the indexes 0 and 1 that initPager and EXTRA_INDEX rely on.
        lists.add(new CateInfo(0, "通讯录", true, childIndex));
        lists.add(new CateInfo(1, "我的发布"));

        viewPager = findViewById(R.id.viewPager);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);

        //设置tab宽度
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth() / lists.size()));
        // Each tab gets an equal share of the screen width, converted to dp. For example, 1080 px
        // over two tabs gives 540 px before conversion.
        slidingTabLayout.setIndicatorWidth(40);
        initPager();

        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTargetActivity(EditMyNameCardActivity.class);
            }
        });

        requestEmit();
    }

    /**
     * Each posted change reloads the header and nameCardInfo.
     */
    @Subscribe
    public void onEvent(NameCardChangeMessage message) {
        requestEmit();
    }

    /**
     * On a nonzero errcode it shows the server message and keeps the previous header and
     * nameCardInfo.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().currentUserInfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean fromCache) {
                NameCardInfoData data = (NameCardInfoData) o;
                if (data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }
                nameCardInfo = data.data;
                nameText.setText(data.data.name);
                // Company and position are joined with one space.
                jobText.setText(data.data.company_name + " " + data.data.postion);
                ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder().imageView(headImage).url(data.data.avatar).build());
            }
        });

    }

    /**
     * Fragments are added in the same order as lists before the adapter is set, because getItem
     * reads listFragments by position.
     */
    private void initPager() {
        listFragments.add(NameCardFragment.newInstance(lists.get(0)));
        listFragments.add(MySendBbsFragment.newInstance(lists.get(1)));
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));

        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
        // 设置ViewPager滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // init runs on every selection, not only the first one.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 将TabLayout与ViewPager绑定在一起
        slidingTabLayout.setViewPager(viewPager);
        // A limit equal to the tab count keeps both pages alive while swiping.
        viewPager.setOffscreenPageLimit(lists.size());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // setCurrentItem does not fire onPageSelected when index is already the current
                // page (0), so init and the font sizes are applied here directly. For index 1,
                // init therefore runs twice.
                viewPager.setCurrentItem(index);
                listFragments.get(index).init();
                initFontSize(index);
            }
        }, 200);
    }

    /**
     * Sets the selected tab's title to 16 and every other tab's title to 14.
     */
    private void initFontSize(int select) {
        for (int i = 0; i < listFragments.size(); i++) {
            if (select == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16);
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    /**
     * Serves the fragments held in listFragments and takes its titles and count from the CateInfo
     * list.
     */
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
            Object fragment = super.instantiateItem(container, position);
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
