/*
 * Shows a paged, pull-to-refresh list of shops for one category, with an optional parent shop
 * pinned at the top. initView builds the adapter, wires refresh, load-more and item clicks, then
 * asks for the header; init sends the first body request only once. Refresh and load-more both
 * change the shared page counter and call requestEmit. Its callback either rebuilds or appends to
 * lists, and lowers the counter again when a request fails. setParentShopInfo notifies the
 * adapter, so it must run after initView has created it.
 */
package com.dorvonor.shop.mark;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.FxTopData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class FxShopFragment extends BaseMainFragment {
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.referLayout) ReferLayout referLayout;
	@BindView(R.id.emptyView) View emptyView;

	FxShopAdapter adapter;

	/**
	 * Backing list shared with the adapter; after a first-page response it holds the parent shop,
	 * if any, at index 0, followed by the fetched shops.
	 */
	List<ShopInfo> lists = new ArrayList<>();
	/**
	 * One-based number of the last page requested.
	 */
	int page = 1;
	CateInfo cateInfo;

	ShopInfo parentShopInfo;

	/**
	 * Set after the first body request so later init calls do not refetch.
	 */
	boolean isInit;

	public static FxShopFragment newInstance(CateInfo cateInfo){
		FxShopFragment fragment = new FxShopFragment();
		fragment.cateInfo = cateInfo;
		return fragment;
	}

	/**
	 * Flags the shop to show as the pinned top row and inserts it ahead of any shops already
	 * loaded; a null argument only clears the field.
	 */
	public void setParentShopInfo(ShopInfo parentShopInfo){
		this.parentShopInfo = parentShopInfo;
		if (parentShopInfo != null){
			parentShopInfo.isShowTop = true;
			lists.add(0,parentShopInfo);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initialize() {

	}

	@Override
	protected void initView() {
		ButterKnife.bind(this,fragmentView);
		adapter = new FxShopAdapter(baseActivity,lists,cateInfo.requestType);
		recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL,false));
		recyclerView.setAdapter(adapter);
		referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
			@Override
			public void onRefresh() {
				page = 1;
				requestEmit();
			}
		});
		adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				requestEmit();
			}
		});
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
				Intent intent = new Intent(baseActivity,ShopMarkInfoActivity.class);
				// The position counts the pinned parent shop, so index 0 opens that shop when one
				// is present.
				intent.putExtra("extraShopId",lists.get(position).shop_id);
				baseActivity.startActivity(intent);
			}
		});
		requestHead();
	}


	/**
	 * Empty override keeps the base class's menu-visibility handling from running for this
	 * fragment.
	 */
	@Override
	public void setMenuVisibility(boolean isVisibleToUser) {
	}

	@Override
	public void init() {
		super.init();
		if (!isInit){
			requestEmit();
			isInit = true;
		}
	}

	/**
	 * Only category id 1 has a header request; the parent shop it returns is pinned through
	 * setParentShopInfo.
	 */
	private void requestHead(){
		if (cateInfo.id == 1){
			ShopHttpManager.getInstance().fxGyHeadData(cateInfo.requestType, new AbstractHttpRepsonse<Object>() {
				@Override
				public void onSucces(Object t, boolean isCache) {
					FxTopData fxTopData = (FxTopData) t;
					if (fxTopData.getErrcode() != 0){
						baseActivity.showMsg(fxTopData.getErrmsg());
						return ;
					}
					setParentShopInfo(fxTopData.data.parentShop);
				}
			});
		}
	}

	private void requestEmit(){
		// Maps the category id to the request type: 4 gives 2, while 3 and every other id give 1,
		// so ids 3 and 7 send the same type.
		int type;
		if (cateInfo.id == 3){
			type = 1;
		}else if(cateInfo.id == 4){
			type = 2;
		}else{
			type = 1;
		}
		ShopHttpManager.getInstance().fxGyBodyData(
				cateInfo.requestType,
				page,
				cateInfo.id,
				type,
				new AbstractHttpRepsonse<Object>() {
			@Override
			public void onSucces(Object t, boolean isCache) {
				// Both spinners are stopped before the error check, so they also stop when the
				// server reports an error.
				referLayout.setRefreshing(false);
				adapter.getLoadMoreModule().loadMoreComplete();
				ShopListData shopListData = (ShopListData) t;
				if (shopListData.getErrcode() != 0){
					// Undoes the load-more increment so the next attempt asks for the same page;
					// page 1 is never lowered. For example, a failed page 3 leaves page at 2.
					if (page > 1) page--;
					showMessage(shopListData.errmsg);
					return ;
				}
				if (shopListData.data.last_page == shopListData.data.current_page){
					adapter.getLoadMoreModule().setEnableLoadMore(true);
				}
				// An empty page ends load-more and shows the empty view only if nothing has been
				// loaded before.
				if (shopListData.data.data == null || shopListData.data.data.size() == 0){
					adapter.getLoadMoreModule().loadMoreEnd(false);
					emptyView.setVisibility(lists.size() == 0?View.VISIBLE:View.GONE);
				}
				// A first-page response replaces everything and re-pins the parent shop, so a
				// refresh does not drop it.
				if (page == 1){
					lists.clear();
					if (null != parentShopInfo){
						lists.add(0,parentShopInfo);
					}
				}
				if (shopListData.data.data != null){
					lists.addAll(shopListData.data.data);
				}
				adapter.notifyDataSetChanged();
				emptyView.setVisibility(lists.size() == 0?View.VISIBLE:View.GONE);
			}

			@Override
			public void onError(String error) {
				super.onError(error);
				referLayout.setRefreshing(false);
				adapter.getLoadMoreModule().loadMoreFail();
				if (page > 1) page--;
			}

			@Override
			public void onNetDisconnect() {
				super.onNetDisconnect();
				referLayout.setRefreshing(false);
				adapter.getLoadMoreModule().loadMoreFail();
				if (page > 1) page--;
			}
		});
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_list_mark;
	}

}
