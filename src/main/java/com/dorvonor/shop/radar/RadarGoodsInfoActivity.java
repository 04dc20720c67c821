/*
 * Shows one goods item, received from the goods list as a serializable extra, in a header that
 * reuses the list row layout, followed by time-based visit records for that goods fetched from
 * visitorTimeInfo. initView checks the extra, builds the adapter and header, fills the header and
 * then calls requestEmit, whose callback replaces or appends rows in the list shared with the
 * adapter. Tapping a record opens TimeListActivity with it.
 */
package com.dorvonor.shop.radar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;

import java.util.ArrayList;
import java.util.List;

public class RadarGoodsInfoActivity extends BaseTitleActivity {

    /**
     * Key shared with RadarGoodsFragment, which puts the tapped GoodsInfo under it.
     */
    public static final String EXTRA_GOODS_INFO = "extraGoodsInfo";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    int page = 1;
    List<RadarTimeListData.RadarTimeInfo> lists = new ArrayList<>();
    TimeAdapter adapter;

    GoodsInfo goodsInfo;
    View headView;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("雷达·商品");

        // Binds recyclerView, which is used a few lines below.
        ButterKnife.bind(that);

        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra(EXTRA_GOODS_INFO);
        // Without the extra the screen shows a message and finishes; the return stops the code
        // below from dereferencing goodsInfo.
        if (goodsInfo == null){
            showMsg("数据错误");
            finish();
            return;
        }

        // Same adapter class as RadarTimeFragment, which passes 0 where this screen passes 1.
        adapter = new TimeAdapter(that, 1, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // Reusing the list row layout makes the header look like the row that was tapped.
        headView = getLayoutView(R.layout.item_radar_goods_layout);
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(that, TimeListActivity.class);
                intent.putExtra("extraTimeInfo", lists.get(position));
                startActivity(intent);
            }
        });

        TextView titleText = headView.findViewById(R.id.titleText);
        TextView visitorNumText = headView.findViewById(R.id.visitorNumText);
        TextView cartNumText = headView.findViewById(R.id.cartNumText);
        TextView orderNumText = headView.findViewById(R.id.orderNumText);
        TextView payNumText = headView.findViewById(R.id.payNumText);
        ImageView goodsImage = headView.findViewById(R.id.goodsImage);
        ImageView tipImage = headView.findViewById(R.id.tipImage);
        // The header hides tipImage.
        tipImage.setVisibility(View.GONE);
        titleText.setText(goodsInfo.title);
        // Concatenating with "" turns each count into text, so setText does not treat the int as a
        // resource id.
        visitorNumText.setText(""+goodsInfo.log_count.visit_count);
        cartNumText.setText(""+goodsInfo.log_count.cart_count);
        orderNumText.setText(""+goodsInfo.log_count.order_count);
        payNumText.setText(""+goodsInfo.log_count.pay_count);

        if (TextUtils.isEmpty(goodsInfo.img)){
            goodsImage.setImageResource(R.drawable.empty_image);
        }else{
            ImageLoader.getInstance().loadImage(goodsImage, new GlideImageConfig.Builder()
                    .imageView(goodsImage)
                    .url(goodsInfo.img)
                    .build());
        }

        requestEmit();

    }

    private void requestEmit(){
        // Dates are left empty, and goods_id sent as a string limits the records to this goods.
        UserHttpManager.getInstance().visitorTimeInfo(page, "", "", goodsInfo.goods_id + "", new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                // The load-more indicator is stopped before the result is checked, so it also ends
                // on the error path.
                adapter.getLoadMoreModule().loadMoreComplete();
                RadarTimeListData listData = (RadarTimeListData)data;
                if (listData.errcode != 0){
                    showMsg(listData.errmsg);
                    return;
                }
                if (listData.data.last_page == listData.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if ((listData.data.data == null) || (listData.data.data.size() == 0)){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // Page 1 replaces the rows, and any other page appends.
                if (page == 1){
                    lists.clear();
                }
                if (listData.data.data != null){
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_radar_goods_info;
    }
}
