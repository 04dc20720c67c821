/*
 * Lists pending child-shop applications a page at a time and lets the user approve or reject each
 * one, with a header showing how many sub-shop slots are used and left. The page field is shared
 * by pull-to-refresh, load-more and the response callbacks: refresh resets it to 1, load-more
 * raises it before requesting, and failed requests lower it again. Loading page 1 also refreshes
 * the header through requestInfo. The adapter works on the same list object as lists, so its
 * approve and reject handlers remove rows that the activity sees as gone too.
 */
package com.dorvonor.shop.brand.child;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ChildManagerData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.entity.event.RefresChildManagerMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AuthChildShopActivity extends BaseWhiteTitleActivity {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    AuthChildAdapter adapter;
    /**
     * 1-based page number of the last page requested.
     */
    int page = 1;
    /**
     * Passed to the adapter as its data, so additions here and removals there act on one list.
     */
    List<ShopInfo> lists = new ArrayList<>();

    View headView;
    TextView allNumText, allNumText1;
    TextView subNumText, syNumText, subNumText1;
    ProgressBar progressBar;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("开店审核");
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter = new AuthChildAdapter(lists);
        recyclerView.setAdapter(adapter);

        // The header views must exist before requestEmit, whose callbacks write into them.
        initHead();
        adapter.setHeaderView(headView);

        referLayout.setOnRefreshCallBack(() -> {
            page = 1;
            requestEmit();
        });

        // The page is raised before requesting; the failure paths in requestEmit step it back so
        // the next attempt retries the same page.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });

        requestEmit();
    }

    /**
     * Fills the header from the slot counts: brand_sub is the total, sub_num the used count and
     * brand_sub_surplus the remainder. Example: brand_sub 20, sub_num 5 sets the bar to 5 of 20
     * and shows "/20".
     */
    private void requestInfo() {
        BrandHttpManager.getInstance().subinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                ChildManagerData infoData = (ChildManagerData) object;
                if (infoData.errcode == 0) {
                    allNumText.setText("/" + infoData.data.brand_sub);
                    subNumText.setText("" + infoData.data.sub_num);
                    syNumText.setText("" + infoData.data.brand_sub_surplus);
                    progressBar.setMax(infoData.data.brand_sub);
                    progressBar.setProgress(infoData.data.sub_num);

                    allNumText1.setText("" + infoData.data.brand_sub);
                    subNumText1.setText("" + infoData.data.sub_num);
                } else {
                    showMsg(infoData.errmsg);
                }
            }
        });
    }

    private void initHead() {
        headView = getLayoutView(R.layout.child_manager_head_layout);

        allNumText = headView.findViewById(R.id.allNumText);
        subNumText = headView.findViewById(R.id.subNumText);
        syNumText = headView.findViewById(R.id.syNumText);
        progressBar = headView.findViewById(R.id.progressBar);
        allNumText1 = headView.findViewById(R.id.allNumText1);
        subNumText1 = headView.findViewById(R.id.subNumText1);
        headView.findViewById(R.id.menuLayout).setVisibility(View.GONE);
    }

    /**
     * Fetches one page of applications for the current page; on page 1 it also reloads the header
     * stats.
     */
    private void requestEmit() {
        if (page == 1) {
            requestInfo();
        }

        BrandHttpManager.getInstance().subverifylist(page, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                // Both indicators stop on every response, before errcode is checked, so an error
                // reply does not leave a spinner running.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData shopListData = (ShopListData) object;
                if (shopListData.errcode == 0) {
                    if (shopListData.data.last_page == shopListData.data.current_page) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    // A null or empty page ends load-more.
                    if (shopListData.data.data == null || shopListData.data.data.size() == 0) {
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    // Page 1 replaces the list, so a refresh drops rows from earlier pages; later
                    // pages append.
                    if (page == 1) lists.clear();
                    if (shopListData.data.data != null) lists.addAll(shopListData.data.data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Steps back on an error reply so the next load-more asks for the same page,
                    // e.g. page 3 failing returns to 2 and the next attempt requests 3 again.
                    if (page > 1) page--;
                    showMsg(shopListData.errmsg);
                }
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_child_shop;
    }

    /**
     * Renders one application per row and wires its approve and reject buttons to the server call.
     */
    class AuthChildAdapter extends BaseQuickAdapter<ShopInfo, BaseViewHolder> implements LoadMoreModule {

        /**
         * Same list object as the activity's lists, so removing from it removes the row for both.
         */
        List<ShopInfo> data;

        public AuthChildAdapter(@Nullable List<ShopInfo> data) {
            super(R.layout.item_auth_child_shop_layout, data);
            this.data = data;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, ShopInfo shopInfo) {
            holder.setText(R.id.nameText, shopInfo.shop_name);
            holder.setText(R.id.phoneText, shopInfo.mobile);
            holder.setText(R.id.remarkText, shopInfo.brand_sub_remark);
            holder.setText(R.id.addressText, shopInfo.province + "-" + shopInfo.city + "-" + shopInfo.district);
            holder.setText(R.id.recommText, shopInfo.c_time + " " + shopInfo.p_shop_name + " 推荐加入");

            View noBtn = holder.getView(R.id.noBtn);
            View yesBtn = holder.getView(R.id.yesBtn);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first argument is 0 for a rejection and 1 for an approval, sent with the
                    // application's id.
                    BrandHttpManager.getInstance().authChildShop(0, shopInfo.shop_brand_apply_id, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) object;
                            if (baseEntity.errcode == 0) {
                                showMsg("已拒绝");
                                // The row is removed only after the server accepts the decision,
                                // and the posted message lets other screens refresh their
                                // child-shop data.
                                AuthChildAdapter.this.data.remove(shopInfo);
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new RefresChildManagerMessage());
                            } else {
                                showMsg(baseEntity.errmsg);
                            }
                        }
                    });
                }
            });
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandHttpManager.getInstance().authChildShop(1, shopInfo.shop_brand_apply_id, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) object;
                            if (baseEntity.errcode == 0) {
                                showMsg("已同意");
                                AuthChildAdapter.this.data.remove(shopInfo);
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new RefresChildManagerMessage());
                                // Approval alone re-fetches the header, since it changes the used
                                // and remaining slot counts.
                                requestInfo();
                            } else {
                                showMsg(baseEntity.errmsg);
                            }
                        }
                    });
                }
            });
        }
    }
}
