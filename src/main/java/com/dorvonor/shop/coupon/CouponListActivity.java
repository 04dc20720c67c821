/*
 * Lists coupons page by page with pull-to-refresh and load-more, and opens the coupon editor or a
 * QR dialog from each row. The page field is shared by the refresh callback, the load-more
 * callback and the RefresCouponListMessage event: each sets it and calls requestEmit, whose
 * callback clears lists on page 1, appends otherwise, and rolls page back after a failed later
 * page. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.dorvonor.shop.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CouponInfo;
import com.dorvonor.shop.entity.CouponListData;
import com.dorvonor.shop.entity.event.RefresCouponListMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CouponListActivity extends BaseWhiteTitleActivity {


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addBtn)
    View addBtn;

    /**
     * Handed to the adapter, which keeps this same list, so lists.get(position) on click and
     * notifyDataSetChanged after changing lists both refer to the rows shown.
     */
    List<CouponInfo> lists = new ArrayList<>();
    CouponListAdapter adapter;

    /**
     * 1-based page number of the most recent request.
     */
    int page = 1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefresCouponListMessage event) {
        // Resets to page 1 so the reload replaces the list instead of appending to it.
        page = 1;
        requestEmit();
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields; they are null before this line.
        ButterKnife.bind(that);

        EventBus.getDefault().register(this);

        setActionTitle("优惠券");

        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));

        adapter = new CouponListAdapter(lists);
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
                // Increments before requesting; requestEmit undoes it if the request fails.
                page++;
                requestEmit();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Intent intent = new Intent(that, CreateCouponActivity.class);
                // Passes the tapped coupon's id as extraId, while the add button opens the same
                // screen without it.
                intent.putExtra("extraId", lists.get(position).id);
                startActivity(intent);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTargetActivity(CreateCouponActivity.class);
            }
        });

        requestEmit();
    }

    private void requestEmit() {
        GoodsHttpManager.getInstance().couponlist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean isCache) {
                // Both loading indicators are stopped first, whatever the response says.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                CouponListData data = (CouponListData) response;
                if (data.getErrcode() != 0) {
                    // E.g. page 3 returns an error: page goes back to 2, so the next load-more
                    // asks for 3 again; page 1 is never decremented.
                    if (page > 1) page--;
                    showMsg(data.errmsg);
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if (data.data.data == null || data.data.data.size() == 0) {
                    // An empty or missing page ends load-more; passing false keeps the end view
                    // visible.
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // A page-1 response replaces the list; a later page is appended.
                if (page == 1) lists.clear();
                if (data.data.data != null) lists.addAll(data.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as for an error response, after loadMoreFail marks the load-more
                // view as failed.
                if (page > 1) page--;
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_list;
    }


    /**
     * Inner class so the QR click can hand the enclosing activity (that) to the dialog builder;
     * LoadMoreModule supplies getLoadMoreModule().
     */
    class CouponListAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> implements LoadMoreModule {

        public CouponListAdapter(@Nullable List<CouponInfo> data) {
            super(R.layout.item_coupon_list_layout, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CouponInfo couponInfo) {

            holder.setText(R.id.valText, "￥" + couponInfo.coupon_val);
            // Same usage text as CouponCodeDialog: all or some goods, then no threshold or the
            // minimum spend.
            holder.setText(R.id.userDesText, (couponInfo.goods_type == 0 ? "全部商品可用" : "部分商品可用") + " | "
                    + (couponInfo.condition_val == 0 ? "无门槛" : "满" + couponInfo.condition_val + "元可用"));


            ImageView qrcodeImage = holder.getView(R.id.qrcodeImage);

            holder.setText(R.id.timeText, couponInfo.start_time + " 至 " + couponInfo.end_time);
            // if_open 1 shows as open for claiming; any other value as not open.
            holder.setText(R.id.openText, couponInfo.if_open == 1 ? "开放领取" : "未开放");
            holder.setText(R.id.stockText, "剩余" + couponInfo.stock);
            holder.setText(R.id.getNumText, "已领取" + couponInfo.get_num);
            holder.setText(R.id.userNumText, "已使用" + couponInfo.use_num);


            // Set again on each bind, so a recycled row's listener uses the coupon now bound to
            // it.
            qrcodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CouponCodeDialog.Builder(that)
                            .setCouponInfo(couponInfo)
                            .create()
                            .show();
                }
            });

        }
    }
}
