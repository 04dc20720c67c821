/*
 * Binds each ShopInfo to a row showing its logo, name, goods count, introduction and a top flag,
 * with a five-column grid of the shop's goods below. Tapping a goods cell opens the goods detail
 * screen with that goods id. The row layout's bottom, attention, friend tip and contact sections
 * are hidden on every bind.
 */
package com.dorvonor.shop.mark;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.home.UploadHdActivity;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

public class MarkShopAdapter extends BaseQuickAdapter<ShopInfo,BaseViewHolder>
		implements LoadMoreModule {

	BaseActivity baseActivity;

	public MarkShopAdapter(BaseActivity baseActivity, List<ShopInfo> list) {
		super(R.layout.item_shop_mark_layout, list);
		this.baseActivity = baseActivity;
	}

	@Override
	protected void convert(BaseViewHolder helper, ShopInfo item) {
		RecyclerView recyclerView = helper.getView(R.id.recyclerView);
		// With no goods the inner grid is hidden. Otherwise a new layout manager and
		// ShopImageAdapter are set on each bind, because the row may be recycled from another
		// shop.
		if (item.goods_list == null || item.goods_list.size() == 0){
			recyclerView.setVisibility(View.GONE);
		}else{
			recyclerView.setVisibility(View.VISIBLE);
			recyclerView.setLayoutManager(new GridLayoutManager(baseActivity,5));
			ShopImageAdapter adapter = new ShopImageAdapter(item.goods_list);
			recyclerView.setAdapter(adapter);
			// Decorations pile up on a RecyclerView, so the tag marks a recycled grid that already
			// has its 5 dp spacing and keeps a second one from being added.
			if (recyclerView.getTag() == null){
				recyclerView.addItemDecoration(new UploadHdActivity.HdSpaceItemDecoration(AppUtils.dp2px(baseActivity,5)));
				recyclerView.setTag(true);
			}
			adapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
					Intent intent = new Intent(baseActivity,GoodsDetailActivity.class);
					// The item captured at bind time supplies the goods list, so the click reads
					// the shop that was bound to this row.
					intent.putExtra("extraGoodsId",item.goods_list.get(position).id);
					baseActivity.startActivity(intent);
				}
			});
		}

		TextView parentFlag = helper.getView(R.id.parentFlag);
		TextView shopDesText = helper.getView(R.id.shopDesText);
		TextView nameText = helper.getView(R.id.nameText);
		TextView phoneText = helper.getView(R.id.phoneText);
		ImageView shopImage = helper.getView(R.id.shopImage);
		View attentionBtn = helper.getView(R.id.attentionBtn);
		View bottomLayout = helper.getView(R.id.bottomLayout);
		View friendTip = helper.getView(R.id.friendTip);
		View contactLayout = helper.getView(R.id.contactLayout);
		bottomLayout.setVisibility(View.GONE);
		attentionBtn.setVisibility(View.GONE);
		friendTip.setVisibility(View.GONE);
		contactLayout.setVisibility(View.GONE);

		nameText.setText(item.shop_name);
		// Shows the count followed by a fixed suffix.
		phoneText.setText(item.goods_count + "件商品");
		// The logo is loaded with 5-unit rounded corners, and the empty image is shown while
		// loading and on failure.
		ImageLoader.getInstance().loadImage(shopImage,new GlideImageConfig.Builder()
				.imageView(shopImage).errorPic(R.drawable.empty_image)
				.placeholder(R.drawable.empty_image)
				.setRoundEpt(5)
				.url(item.logo)
				.build());

		// isShowTop is the flag FxShopFragment sets on a pinned parent shop.
		parentFlag.setVisibility(item.isShowTop?View.VISIBLE:View.GONE);
		shopDesText.setText(item.introduction);
	}
}
