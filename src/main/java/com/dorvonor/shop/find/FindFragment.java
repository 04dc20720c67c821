/*
 * Builds a discovery screen: a list of activities, a horizontal strip of alliances, a rotating
 * shop ranking and a three-tab pager of LmListFragment pages, all under a collapsing app bar.
 * requestEmit sends three separate network requests, and each callback rebuilds one of the header
 * sections. It runs from initView, from pull-to-refresh and when a LoginEventMessage arrives. A
 * Handler and a Runnable that re-posts itself flip the ranking every five seconds. The EventBus
 * registration made in initialize is removed in onDestroy, which also cancels the flip loop.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.AllianceListData;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.FindActiviListData;
import com.dorvonor.shop.entity.ShopRankListData;
import com.dorvonor.shop.entity.event.LoginEventMessage;
import com.dorvonor.shop.find.nameCard.MyNameCardActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.ReferLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FindFragment extends BaseMainFragment {
    /**
     * Tab categories, filled once in initHeadView. Their order fixes the tab order, the pager page
     * count and the index used to look up listFragments.
     */
    List<CateInfo> lists = new ArrayList<>();
    @BindView(R.id.activiListLayout)
    LinearLayout activiListLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.goTopBtn)
    View goTopBtn;
    @BindView(R.id.lmBtn)
    View lmBtn;
    @BindView(R.id.lmRecyclerView)
    RecyclerView lmRecyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.shopMoreBtn)
    View shopMoreBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * One page fragment per entry in lists, in the same order.
     * CategoryPagerAdapter.instantiateItem overwrites entries with the instance the
     * FragmentManager really holds, so lookups by pager position reach the live page.
     */
    List<LmListFragment> listFragments = new ArrayList<>();
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.viewSwitcher)
    ViewFlipper viewSwitcher;
    @BindView(R.id.lmMoreBtn)
    View lmMoreBtn;
    @BindView(R.id.moreActiviBtn)
    View moreActiviBtn;
    @BindView(R.id.createLmBtn)
    View createLmBtn;
    @BindView(R.id.nameCardBtn)
    View nameCardBtn;
    LmHeadAdapter lmHeadAdapter;
    /**
     * Backing list handed to lmHeadAdapter. The alliance callback clears and refills it in place
     * rather than replacing it, so the adapter keeps reading the same list.
     */
    List<AllianceInfo> allianceInfos = new ArrayList<>();

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initialize, so no login event reaches
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Cancels a pending ranking flip so the Runnable stops re-posting after the fragment is
        // gone.
        handler.removeCallbacks(runnable);
    }

    @Subscribe
    public void onEvent(LoginEventMessage loginEventMessage) {
        // On login, reloads the header sections and refreshes every tab except the first. With the
        // three categories, only the second and third pages are refreshed.
        requestEmit();
        for (LmListFragment listFragment : listFragments) {
            if (listFragments.indexOf(listFragment) == 0) {
                continue;
            }
            listFragment.refres();
        }
    }

    @Override
    protected void initialize() {
        // onEvent only receives LoginEventMessage while this registration is in place.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, fragmentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //窗口支持改变颜色模式
            int statusHeight = AppUtils.getStatusBarHeight(baseActivity);
            // On KitKat and later, the view with id statusBar is given the system status bar
            // height, so the header content starts below the status bar.
            findViewById(R.id.statusBar).getLayoutParams().height = statusHeight;
        }
        if (baseActivity != null) {
            baseActivity.setLightStatusBar();
        }
        initHeadView();
    }

    private void initHeadView() {
        referLayout.setProgressViewOffset(true, -20, 100);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // A pull reloads the header and only the page now showing in the pager; the other
                // tabs keep their data.
                requestEmit();
                listFragments.get(viewPager.getCurrentItem()).refres();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses. For example, an offset of -30 disables pull-to-refresh, so a pull
                // starts a refresh only when the header is fully shown.
                if (verticalOffset >= 0) {
                    referLayout.setEnabled(true);
                } else {
                    referLayout.setEnabled(false);
                }
            }
        });
        lmRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false));
        lmHeadAdapter = new LmHeadAdapter(R.layout.item_lm_head_layout, allianceInfos);
        lmRecyclerView.setAdapter(lmHeadAdapter);
        lmHeadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes allianceInfos, the same list the adapter displays, so the id
                // belongs to the tapped item.
                JumpUtils.jump(baseActivity, Uri.parse("shopapp://app.example?res=user&page=allianceDetail&id=" + allianceInfos.get(position).id));
            }
        });
        /**
         * 分类枚举
         */
        lists.add(new CateInfo(1, "随便看看"));
        lists.add(new CateInfo(2, "联盟"));
        lists.add(new CateInfo(3, "关注"));
        // Tabs split the screen width equally. For example, a 1080 px wide screen with three
        // categories gives 360 px per tab, which is passed through AppUtils.px2dp.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(baseActivity, baseActivity.getScreenWidth() / lists.size()));
        slidingTabLayout.setIndicatorWidth(40);
        // Must run after lists is filled, because it creates one page per category.
        initPager();
        shopMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.goTargetActivity(ShopRankActivity.class);
            }
        });
    }

    @Override
    protected void initView() {
        createLmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.goTargetActivity(CreateLmCircleActivity.class);
            }
        });
        goTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expands the app bar and scrolls the current tab's list to its first item, so
                // both parts of the screen return to the top.
                appBarLayout.setExpanded(true);
                listFragments.get(viewPager.getCurrentItem()).getRecyclerView().scrollToPosition(0);
            }
        });
        lmMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When isLogin returns false, nothing is opened. lmBtn below opens the same
                // LmListActivity without this check.
                if (!UserHelper.isLogin(baseActivity, true)) {
                    return;
                }
                baseActivity.goTargetActivity(LmListActivity.class);
            }
        });
        moreActiviBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.goTargetActivity(FindActiviListActivity.class);
            }
        });
        nameCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.goTargetActivity(MyNameCardActivity.class);
            }
        });
        lmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, LmListActivity.class);
                startActivity(intent);
            }
        });
        // First load of the activity list, alliance strip and shop ranking.
        requestEmit();
    }

    private void requestEmit() {
        // The three requests do not depend on each other, so their callbacks may arrive in any
        // order. Each callback returns early on a non-zero errcode and leaves its section as it
        // was.
        LmHttpManager.getInstance().findActivityList(1, 0, 5, 1, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // Only this callback ends the refresh spinner, and it does so before the errcode
                // check, so a failed response still stops it.
                referLayout.setRefreshing(false);
                FindActiviListData findActiviListData = (FindActiviListData) o;
                if (findActiviListData.errcode != 0) {
                    return;
                }
                // Old rows are removed first, so a refresh replaces the list instead of adding to
                // it.
                activiListLayout.removeAllViews();
                for (FindActiviListData.FindActiviInfo findActiviInfo : findActiviListData.data.data) {
                    View view = baseActivity.getLayoutView(R.layout.item_find_activi_layout);
                    TextView titleText = view.findViewById(R.id.titleText);
                    TextView timeText = view.findViewById(R.id.timeText);
                    TextView localText = view.findViewById(R.id.localText);
                    TextView typeText = view.findViewById(R.id.typeText);
                    TextView statusText = view.findViewById(R.id.statusText);
                    titleText.setText(findActiviInfo.name);
                    timeText.setText(findActiviInfo.start_time);
                    // Province, city and district names are joined with no separator.
                    localText.setText(findActiviInfo.province_name + findActiviInfo.city_name + findActiviInfo.district_name);
                    typeText.setText(findActiviInfo.type_str);
                    ImageView imageView = view.findViewById(R.id.imageView);
                    // A null or empty pic shows the local empty_image instead of starting a
                    // network load.
                    if (TextUtils.isEmpty(findActiviInfo.pic)) {
                        imageView.setImageResource(R.drawable.empty_image);
                    } else {
                        ImageLoader.getInstance().loadImage(imageView,
                                new GlideImageConfig.Builder().imageView(imageView)
                                        .url(findActiviInfo.pic).setRoundEpt(5).build());
                    }
                    // A sign_status of 3 gets round_btn_bg; any other value gets
                    // round_btn_enable_bg.
                    if (findActiviInfo.sign_status == 3) {
                        statusText.setBackgroundResource(R.drawable.round_btn_bg);
                    } else {
                        statusText.setBackgroundResource(R.drawable.round_btn_enable_bg);
                    }
                    statusText.setText(findActiviInfo.sign_status_str);
                    if (findActiviInfo.sign_status == 3) {
                        statusText.setBackgroundResource(R.drawable.round_btn_bg);
                    } else {
                        statusText.setBackgroundResource(R.drawable.round_btn_enable_bg);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each listener captures its own findActiviInfo, so every row opens
                            // the detail page for its own id.
                            JumpUtils.jump(baseActivity, Uri.parse("shopapp://app.example?res=user&page=activiDetail&id=" + findActiviInfo.id));
                        }
                    });
                    activiListLayout.addView(view);
                }
            }
        });
        //请求加盟商列表
        LmHttpManager.getInstance().allianceList(1, 0, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                AllianceListData allianceListData = (AllianceListData) o;
                if (allianceListData.errcode != 0) {
                    return;
                }
                // Cleared and refilled in place, because lmHeadAdapter holds this same list.
                allianceInfos.clear();
                allianceInfos.addAll(allianceListData.data.data);
                lmHeadAdapter.notifyDataSetChanged();
            }
        });
        // These animations play on every showNext call from the flip Runnable.
        viewSwitcher.setInAnimation(baseActivity, R.anim.view_bottom_in);
        viewSwitcher.setOutAnimation(baseActivity, R.anim.view_top_out);
        ShopHttpManager.getInstance().shopTradeTop(3, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                ShopRankListData shopRankListData = (ShopRankListData) o;
                if (shopRankListData.errcode != 0) {
                    return;
                }
                if (shopRankListData.data != null) {
                    // Before rebuilding, the old rank views are dropped and any pending flip is
                    // cancelled. Without the cancel, a refresh would start a second flip loop
                    // beside the first.
                    viewSwitcher.removeAllViews();
                    handler.removeCallbacks(runnable);
                    for (final ShopRankListData.ShopRankInfo shopRankInfo : shopRankListData.data) {
                        View view = baseActivity.getLayoutView(R.layout.find_shop_rank_layout);
                        ImageView imageView = view.findViewById(R.id.shopRankImg);
                        TextView shopRankNameText = view.findViewById(R.id.shopRankNameText);
                        shopRankNameText.setText(shopRankInfo.shop_info.shop_name);
                        // Positions 0, 1 and 2 get the first, second and third rank images. Any
                        // later entry keeps whatever image the layout defines.
                        int positon = shopRankListData.data.indexOf(shopRankInfo);
                        if (positon == 0) {
                            imageView.setImageResource(R.drawable.find_rank_1);
                        } else if (positon == 1) {
                            imageView.setImageResource(R.drawable.find_rank_2);
                        } else if (positon == 2) {
                            imageView.setImageResource(R.drawable.find_rank_3);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!UserHelper.isLogin(baseActivity, true)) {
                                    return;
                                }
                                JumpUtils.jump(baseActivity, Uri.parse("shopapp://app.example?res=user&page=supplyInfo&shop_id=" + shopRankInfo.shop_id));
                            }
                        });
                        viewSwitcher.addView(view);
                    }
                    // The flip loop starts only when there are at least two shops; with one or
                    // none, the flipper just shows what it holds.
                    if (shopRankListData.data.size() >= 2) {
                        changeRank();
                    }
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so its posts run on the looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler();
    /**
     * Each run flips to the next shop and re-posts itself, so the loop keeps going until
     * removeCallbacks in requestEmit or onDestroy stops it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            viewSwitcher.showNext();
            changeRank();
        }
    };

    private void changeRank() {
        // Each call adds another pending post of the same Runnable. Calling this while a post is
        // pending would double the flipping rate, which is why requestEmit removes callbacks
        // before it restarts the loop.
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Uses light status bar styling while the fragment's menu is visible and dark styling when
        // it is hidden. Both are skipped while baseActivity is null.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (baseActivity != null) {
                baseActivity.setLightStatusBar();
            }
        } else {
            if (baseActivity != null) {
                baseActivity.setDarkStatusBar();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    private void initPager() {
        for (CateInfo cateInfo : lists) {
            listFragments.add(LmListFragment.newInstance(cateInfo));
        }
        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager(), lists));
        // Selecting a page calls init on its fragment, then enlarges that page's tab title.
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
        // A limit equal to the page count keeps all three pages alive once created, so the entries
        // in listFragments stay attached.
        viewPager.setOffscreenPageLimit(lists.size());
        // Setting the current item to the page already shown does not call onPageSelected. The
        // first page's init and title sizing are therefore done here directly, 200 ms after setup.
        baseActivity.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
                listFragments.get(0).init();
                initFontSize(0);
            }
        }, 200);
    }

    /**
     * The selected tab title gets 16 sp and the others 14 sp; for example, position 1 gives 14,
     * 16, 14. The loop runs over listFragments, so it expects one tab title per fragment.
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
     * Serves the fragments built in initPager and takes page count and titles from the category
     * list.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(final FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;

        }

        @Override
        public Fragment getItem(final int position) {
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When a fragment for this position already exists in the FragmentManager, for example
            // after state is restored, it is returned instead of calling getItem. Storing it back
            // keeps listFragments pointing at the instance that is really shown.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (LmListFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return categoryList.get(position).title;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }
}
