/*
 * Shows a vertical list of shops through MarkShopAdapter without making any network request.
 * initialize fills the list and initView binds the views and wires the adapter. Pulling to refresh
 * only stops the spinner. Tapping any row opens ShopMarkInfoActivity with no extras.
 */
package com.dorvonor.shop.mark;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class MarkShopFragment extends BaseMainFragment {
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.referLayout) ReferLayout referLayout;

	MarkShopAdapter adapter;

	List<ShopInfo> lists = new ArrayList<>();

	CateInfo cateInfo;

	public static MarkShopFragment newInstance(CateInfo cateInfo){
		MarkShopFragment fragment = new MarkShopFragment();
		fragment.cateInfo = cateInfo;
		return fragment;
	}

	@Override
	protected void initialize() {
		// Fifty default-constructed ShopInfo objects are the only rows this list shows.
		for (int i=0;i<50;i++){
			lists.add(new ShopInfo());
		}
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this,fragmentView);
		adapter = new MarkShopAdapter(baseActivity,lists);
		recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL,false));
		recyclerView.setAdapter(adapter);
		referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
			@Override
			public void onRefresh() {
				// Ends the refresh at once, since there is nothing to reload.
				referLayout.setRefreshing(false);
			}
		});
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
				// No shop id is passed, so the opened screen gets the same intent whichever row is
				// tapped.
				baseActivity.goTargetActivity(ShopMarkInfoActivity.class);
			}
		});
	}

	/**
	 * Empty override keeps the base class's menu-visibility handling from running.
	 */
	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_mark;
	}

}
