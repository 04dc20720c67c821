/*
 * Shows a vertical list of shops ranked by trade, loaded through ShopHttpManager.shopTradeTop with
 * 10 when the screen opens and again on every pull-to-refresh. A successful reply with errcode 0
 * replaces the contents of the shared lists field and refreshes the adapter, while a nonzero
 * errcode only shows errmsg. Tapping a shop requires login and then jumps by a link built from its
 * shop_id. Each row binds the shop's name, logo and description, an optional five-column goods
 * grid that opens goods detail, a collapsible description whose state lives in the item's
 * isExpand, and a medal for the first three positions.
 */
package com.dorvonor.shop.find;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ShopRankListData;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.home.UploadHdActivity;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ShopImageAdapter;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.utils.UserHelper;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class ShopRankActivity extends BaseWhiteTitleActivity{

    @BindView(R.id.referLayout)
    ReferLayout referLayout;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The same list instance is handed to RankAdapter, so refreshes clear and refill it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    List<ShopRankListData.ShopRankInfo> lists = new ArrayList<>();

    RankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_rank;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("排行榜");

        // Binding must run before referLayout and recyclerView are used below, since
        // ShopRankActivity_ViewBinding is what assigns those fields.
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that,LinearLayoutManager.VERTICAL,false));
        adapter = new RankAdapter(R.layout.item_shop_rank_layout,lists);
        recyclerView.setAdapter(adapter);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // When the user is not logged in, the click stops here and no jump happens.
                if(!UserHelper.isLogin(that,true)){
                    return;
                }
                // Position indexes lists directly because the adapter shows that list in the same
                // order.
                JumpUtils.jump(that,Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id="+lists.get(position).shop_id));

            }
        });

        requestEmit();
    }

    private void requestEmit() {
        ShopHttpManager.getInstance().shopTradeTop(10, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object obj, boolean isFromCahch) {
                // The refresh indicator is stopped before the errcode check, so it also ends when
                // the server reports an error.
                referLayout.setRefreshing(false);
                ShopRankListData response = (ShopRankListData) obj;
                if(response.errcode!=0){
                    showMsg(response.errmsg);
                    return;
                }

                // Clearing first means a reply with an empty data list leaves the screen empty
                // rather than showing the previous ranking.
                lists.clear();

                lists.addAll(response.data);

                adapter.notifyDataSetChanged();

            }
        });
    }


    class RankAdapter extends BaseQuickAdapter<ShopRankListData.ShopRankInfo, BaseViewHolder> {

        public RankAdapter(int layoutResId, List<ShopRankListData.ShopRankInfo> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, ShopRankListData.ShopRankInfo shopRankInfo) {

            // Rows are recycled, so every view below is set in both branches of each check; a
            // skipped reset would show another shop's state.
            RecyclerView goodsRecyclerView = helper.getView(R.id.recyclerView);

            TextView shopDesText = helper.getView(R.id.shopDesText);
            TextView nameText = helper.getView(R.id.nameText);
            TextView phoneText = helper.getView(R.id.phoneText);
            TextView expandText = helper.getView(R.id.expandText);
            ImageView shopImage = helper.getView(R.id.shopImage);
            ImageView rankImage = helper.getView(R.id.rankImage);
            View expandBtn = helper.getView(R.id.expandBtn);


            if(shopRankInfo.shop_goods !=null && shopRankInfo.shop_goods.size()!=0){
                goodsRecyclerView.setVisibility(View.VISIBLE);
                goodsRecyclerView.setLayoutManager(new GridLayoutManager(that,5));
                ShopImageAdapter shopImageAdapter = new ShopImageAdapter(shopRankInfo.shop_goods);
                goodsRecyclerView.setAdapter(shopImageAdapter);
                // Add the spacing decoration only once per recycled view
                if(goodsRecyclerView.getTag() ==null){
                    goodsRecyclerView.addItemDecoration(new UploadHdActivity.HdSpaceItemDecoration(AppUtils.dp2px(that,5.0F)));
                    goodsRecyclerView.setTag(true);
                }

                shopImageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                        Intent intent = new Intent(that,GoodsDetailActivity.class);
                        // The click reads the shop_goods list captured for this bind, which is the
                        // same list given to ShopImageAdapter, so position matches the tapped
                        // image.
                        intent.putExtra("extraGoodsId",shopRankInfo.shop_goods.get(position).id);
                        that.startActivity(intent);

                    }
                });

            }else {
                goodsRecyclerView.setVisibility(View.GONE);
            }

            nameText.setText(shopRankInfo.shop_info.shop_name);
            // The label ends with the one-based rank, so adapter position 0 shows 1 and position 4
            // shows 5.
            phoneText.setText("三十天交易额第"+(helper.getAdapterPosition()+1));

            ImageLoader.getInstance().loadImage(shopImage, new GlideImageConfig.Builder().
                    imageView(shopImage)
                    .errorPic(R.drawable.empty_image)
                    .placeholder(R.drawable.empty_image)
                   .setRoundEpt(5)
                    .url(shopRankInfo.shop_info.logo)
                    .build());

            shopDesText.setText(shopRankInfo.shop_info.introduction);
            // The line count is only known after layout. In that pass a collapsed item with more
            // than four lines is clamped to four and gets the toggle, so six lines show four plus
            // the button, while three lines hide the button. An expanded item keeps the button
            // labelled for collapsing.
            shopDesText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    debugError("shopDesText.getLineCount() = "+shopDesText.getLineCount());
                    if(shopRankInfo.isExpand ==1){
                        expandBtn.setVisibility(View.VISIBLE);
                        expandText.setText("收起");
                    }else {
                        if (shopDesText.getLineCount() > 4) {
                            shopDesText.setMaxLines(4);
                            expandBtn.setVisibility(View.VISIBLE);
                            expandText.setText("展开");
                        } else {
                            expandBtn.setVisibility(View.GONE);
                        }
                    }

                    // The listener removes itself so it runs once per bind; left in place, the
                    // setMaxLines call inside it would trigger further layouts and repeat the
                    // check.
                    shopDesText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // Both branches set 100 lines so the layout callback above measures the untruncated
            // text before deciding whether to clamp it.
            if(shopRankInfo.isExpand ==0){
                // The 4-line limit is applied in the layout callback once the full count is known.
                shopDesText.setMaxLines(100);
                expandText.setText("展开");
            }else {
                shopDesText.setMaxLines(100);
                expandText.setText("收起");
            }

            // The toggle writes isExpand back into the data item, so the chosen state survives
            // scrolling and is read again by the layout callback on the next bind.
            expandBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(shopRankInfo.isExpand ==0){
                        shopDesText.setMaxLines(100);
                        expandText.setText("收起");
                        shopRankInfo.isExpand =1;
                    }else {
                        shopDesText.setMaxLines(4);
                        expandText.setText("展开");
                        shopRankInfo.isExpand =0;
                    }

                }
            });


            // Only positions 0, 1 and 2 get medal icons; every other row hides the image so a
            // recycled row does not keep an old medal.
            if(helper.getAdapterPosition() ==0){
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.shop_rank_icon_1);
            }else if(helper.getAdapterPosition() ==1){
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.shop_rank_icon_2);
            }else if(helper.getAdapterPosition() ==2){
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setImageResource(R.drawable.shop_rank_icon_3);
            }else {
                rankImage.setVisibility(View.GONE);
            }

        }
    }

}
