/*
 * Shows goods split into category tabs, one ListMarkFragment per category, with a search button
 * and a button that opens a category picker. initView reads the shop id and search title from the
 * intent and loads the category list. When the list arrives, it prepends a fixed category with id
 * 0 and calls initPager. initPager creates the fragments in the same order as lists, so an index
 * in lists, listFragments and the pager refers to the same category. onActivityResult takes the
 * picker's result, selects the matching tab and passes the picked levels to that tab's fragment.
 */
package com.dorvonor.shop.mark;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.goods.SelectCateActivity;
import com.dorvonor.shop.home.ListMarkFragment;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ListMarkActivity extends BaseTitleActivity {
	public static final String EXTRA_SHOP_ID = "extraShopId";
	public static final String EXTRA_SEARCH_TITLE = "EXTRA_SEARCH_TITLE";

	public static final int REQUEST_CODE = 598;

	@BindView(R.id.searchBtn) View searchBtn;
	@BindView(R.id.expendBtn) View expendBtn;
	@BindView(R.id.viewPager) ViewPager viewPager;
	@BindView(R.id.slidingTabLayout) SlidingTabLayout slidingTabLayout;

	List<ListMarkFragment> listFragments = new ArrayList<>();
	List<CateInfo> lists = new ArrayList<>();

	/**
	 * 0 when the intent carries no shop id.
	 */
	int shopId;
	String searchTitle;

	@Override
	public void initView() {
		super.initView();
		setActionTitle("商品列表");
		ButterKnife.bind(that);
		shopId = getIntent().getIntExtra(EXTRA_SHOP_ID,0);
		searchTitle = getIntent().getStringExtra(EXTRA_SEARCH_TITLE);
		searchBtn = findViewById(R.id.searchBtn);
		slidingTabLayout.setTabWidth(100);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An open search screen, looked up in the application's activity map by simple
				// class name, is finished first so only one stays in the stack.
				if (application.getActivityMap().get(SearchGoodsActivity.class.getSimpleName()) != null){
					((Activity)application.getActivityMap().get(SearchGoodsActivity.class.getSimpleName())).finish();
				}
				goTargetActivity(SearchGoodsActivity.class);
			}
		});
		// Shows the progress bar 100 ms later rather than at once.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showLoadingProgressBar();
			}
		},100L);
		ConfigManage.getInstance().getMarkCate(new AbstractHttpRepsonse<Object>() {
			@Override
			public void onSucces(Object t, boolean isCache) {
				hideLoadingProgressBar();
				CateListData listData = (CateListData) t;
				if (listData.getErrcode() != 0 ){
					showMsg(listData.errmsg);
					return ;
				}
				// The fixed first tab, with id 0, sits at index 0, ahead of the categories from
				// the server.
				lists.add(new CateInfo(0,"全部"));
				if (AppConfig.getMarkCateListData() != null){
					lists.addAll(listData.data);
				}
				initPager();
			}
		});
		expendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(that,SelectCateActivity.class);
				// Tells the picker that making a selection is optional.
				intent.putExtra("extraMustSelect",false);
				startActivityForResult(intent,REQUEST_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
			if (data == null){
				return ;
			}
			CateInfo cate1 = (CateInfo) data.getSerializableExtra("extraCate1");
			CateInfo cate2 = (CateInfo) data.getSerializableExtra("extraCate2");
			CateInfo cate3 = (CateInfo) data.getSerializableExtra("extraCate3");
			// Only the first-level category is matched against the tabs; the second and third
			// levels are passed on to that tab's fragment. If no tab has that id, nothing changes.
			for (CateInfo info:lists){
				if (info.id == cate1.id){
					viewPager.setCurrentItem(lists.indexOf(info));
					listFragments.get(lists.indexOf(info)).setScreenData(cate1,cate2,cate3);
					break;
				}
			}
		}
	}


	private void initPager() {
		if (lists.size() == 0){
			return ;
		}
		for (CateInfo info:lists){
			ListMarkFragment fragment = ListMarkFragment.newInstance(info);
			fragment.setShopId(shopId);
			if (!TextUtils.isEmpty(searchTitle)){
				fragment.setSearchTitle(searchTitle);
			}
			listFragments.add(fragment);
		}

		slidingTabLayout.setIndicatorColor(getResources().getColor(R.color.home_tab_selected));

		viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), lists));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				listFragments.get(position).init();
				initFontSize(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		slidingTabLayout.setViewPager(viewPager);
		// Keeping as many off-screen pages as there are categories keeps every fragment alive, so
		// each one keeps its loaded state across tab switches.
		viewPager.setOffscreenPageLimit(lists.size());
		viewPager.setCurrentItem(0);
		// Selecting item 0 on a pager already at 0 does not fire onPageSelected, so the first
		// fragment is initialized and its tab title enlarged here directly.
		listFragments.get(0).init();
		initFontSize(0);
	}

	/**
	 * Sets the selected tab title to size 16 and every other title to 14; it assumes one tab per
	 * fragment.
	 */
	private void initFontSize(int pos){
		for (int i = 0;i<listFragments.size();i++){
			if (pos == i){
				slidingTabLayout.getTitleView(i).setTextSize(16);
			}else{
				slidingTabLayout.getTitleView(i).setTextSize(14);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_list_mark;
	}


	private class CategoryPagerAdapter extends FragmentPagerAdapter {
		private List<CateInfo> categoryList;

		public CategoryPagerAdapter(FragmentManager fm, List<CateInfo> categoryList) {
			super(fm);
			this.categoryList = categoryList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built in initPager for that index instead of creating a new
			// one.
			return listFragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The fragment manager may return a fragment it already holds for this position, such
			// as one restored after recreation. Storing it keeps listFragments pointing at the
			// instance actually shown, so init and setScreenData reach it.
			Object fragment = super.instantiateItem(container, position);
			listFragments.set(position, (ListMarkFragment) fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return categoryList.size();
		}
	}

}
