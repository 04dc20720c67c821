/*
 * Shows the shop's guide staff in two swipeable tabs, each backed by a list fragment, with a
 * shared search box and an overlay that fetches and shows the guide QR code. Tab metadata in lists
 * and fragments in listFragments are parallel: index i of each matches pager position i. Typing
 * pushes the keyword into every fragment, while the keyboard send or enter key, or clearing the
 * box, reloads only the visible page. The code URL stored after a successful request is what the
 * save button downloads to storage.
 */
package com.dorvonor.shop.assistance;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvonor.shop.R;
import com.dorvonor.shop.assistance.vo.GuideCodeData;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.file.RootFile;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.utils.AppUtils;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssistanceMemberActivity extends BaseTitleActivity {

    @BindView(R.id.addGoodsBtn)
    View addGoodsBtn;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    /**
     * Tab definitions; their order fixes the pager order, and requestType is the value each
     * fragment sends with its list request.
     */
    List<CateInfo> lists = new ArrayList<>();
    /**
     * Fragments in tab order; instantiateItem overwrites entries with the instances the fragment
     * manager actually attaches.
     */
    List<BaseMainFragment> listFragments = new ArrayList<>();

    @BindView(R.id.addLayout)
    View addLayout;
    @BindView(R.id.saveFileBtn)
    View saveFileBtn;
    @BindView(R.id.codeImage)
    ImageView codeImage;
    /**
     * Set only after a successful code request and null until then, which makes the save button do
     * nothing.
     */
    String codeUrl;

    @Override
    protected void initView() {
        super.initView();

        setActionTitle("导购人员");
        ButterKnife.bind(that);

        // Tab 0 requests with type 1 and tab 1 with type 0, so tab position and request type
        // differ.
        CateInfo cateInfo = new CateInfo(1, "已添加");
        cateInfo.requestType = 1;
        lists.add(cateInfo);

        cateInfo = new CateInfo(2, "待添加");
        cateInfo.requestType = 0;
        lists.add(cateInfo);

        // Each tab gets an equal share of the screen width, e.g. 540 px each on a 1080 px screen
        // with two tabs, passed through AppUtils.px2dp before reaching the tab layout.
        slidingTabLayout.setTabWidth(AppUtils.px2dp(that, getScreenWidth()/lists.size()));
        slidingTabLayout.setIndicatorWidth(50);

        initPager();
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a key event carrying the enter key,
                // whatever its actionId.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event !=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Only the visible tab reloads; the other tab already holds the same keyword
                    // and uses it on its next request.
                    listFragments.get(viewPager.getCurrentItem()).refres();
                    return false;
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every fragment receives the trimmed keyword on each edit; MemberAddFragment's
                // search() only stores it and starts no request.
                for(BaseMainFragment fragment : listFragments){
                    fragment.search(inputSearch.getText().toString().trim());
                }
                // Cleared search box: reload the current page without a keyword
                if(inputSearch.getText().toString().trim().length()==0){
                    listFragments.get(viewPager.getCurrentItem()).refres();
                }
            }
        });

        saveFileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to save until a code request has succeeded.
                if(TextUtils.isEmpty(codeUrl)){
                    return;
                }
                // The overlay closes at once, before the download has finished.
                addLayout.setVisibility(View.GONE);
                Glide.with(codeImage).asBitmap().load(codeUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                hideLoadingProgressBar();

                                // The file name is derived from codeUrl through RootFile.md5, so
                                // saving the same code again produces the same name.
                                String imgfileName = RootFile.md5(codeUrl)+".jpg";
                                String imgPath = RootFile.createImagePath(imgfileName);
                                RootFile.saveToSD(imgPath, resource, 0);
                                showMsg("图片保存在："+imgPath);
                                // Announces the new image file at imgPath to the system through
                                // RootFile.
                                RootFile.notifySystemImageUpdate(that,imgPath);
                            }
                        });
            }
        });
        // Swallow clicks so they don't reach the views beneath the overlay
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        addGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay opens immediately and its image is filled in when the request
                // returns; each press makes a new request.
                addLayout.setVisibility(View.VISIBLE);
                RetrofitUntils.getInstance( ).retrofit.create(AssistanceHttpService.class).guideqrcode().enqueue(new Callback<GuideCodeData>() {
                    @Override
                    public void onResponse(Call<GuideCodeData> call, Response<GuideCodeData> response) {
                        GuideCodeData discoubtListData = response.body();
                        // An empty HTTP body is ignored silently, leaving the overlay open with
                        // whatever image it showed before.
                        if(discoubtListData == null) {
                            return;
                        }
                        if(discoubtListData.errcode != 0) {
                            showMsg(discoubtListData.errmsg);
                        }else{
                            codeUrl = discoubtListData.data.guide_qrcode;
                            Glide.with(codeImage).asBitmap().load(discoubtListData.data.guide_qrcode)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                            // Fit the code image to the screen width, keeping its aspect ratio
                                            int width = getScreenWidth() - AppUtils.dp2px(that, 20);
                                            // Example: on a 1080 px screen where 20 dp is 60 px,
                                            // width is 1020; a 600 by 900 bitmap gives ratio 1.5
                                            // and a height of 1530.
                                            codeImage.getLayoutParams().width = width;
                                            float ratio = (float) resource.getHeight()/(float) resource.getWidth();
                                            int height = (int) (width * ratio);
                                            codeImage.getLayoutParams().height = height;
                                            codeImage.setImageBitmap(resource);
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onFailure(Call<GuideCodeData> call, Throwable t) {
                    }
                });
            }
        });
    }

    private void initPager(){
        // Must be added in the same order as lists, since getItem, the page listener and
        // initFontSize all index by pager position.
        listFragments.add( MemberAddFragment.newInstance(lists.get(0)) );
        listFragments.add( WaitAddFragment.newInstance(lists.get(1)) );

        slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), lists);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection re-inits the newly shown fragment and enlarges its tab title.
                listFragments.get(position).init();
                initFontSize(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // A limit equal to the tab count keeps both pages' fragments attached while swiping
        // between them.
        viewPager.setOffscreenPageLimit(lists.size());
        // Selecting item 0 while it is already current fires no onPageSelected, so the delayed
        // task below initialises the first page instead.
        viewPager.setCurrentItem(0);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms later, doing for page 0 what onPageSelected does for later
                // selections.
                listFragments.get(0).init();
                initFontSize(0);
            }
        },200);
    }
    private void initFontSize(int select){
        // One entry per tab, so the title at index select becomes 16 sp and every other title 14
        // sp.
        for(int i=0;i<listFragments.size();i++){
            if(select==i){
                slidingTabLayout.getTitleView(i).setTextSize(16);
            }else{
                slidingTabLayout.getTitleView(i).setTextSize(14);
            }
        }
    }

    private class CategoryPagerAdapter extends SmartFragmentStatePagerAdapter {
        private List<CateInfo> categoryList;

        public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
            super(fm);
            this.categoryList = categoryList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating one, so pager positions map
            // straight onto listFragments.
            return listFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state adapter may hand back a fragment the manager restored rather than the one
            // from getItem; storing it keeps listFragments pointing at the fragment really on
            // screen.
            Object fragment = super.instantiateItem(container, position);
            listFragments.set(position, (BaseMainFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles and page count both follow lists, so the tabs match the CateInfo entries.
            return categoryList.get(position).title;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes the QR overlay; only when it is hidden does back leave the activity.
        if(addLayout.getVisibility()==View.VISIBLE){
            addLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistance_member;
    }


}
