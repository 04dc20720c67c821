/*
 * Shows one paged list of sign-ups for the tab's CateInfo and lets the user approve or reject each
 * entry. requestEmit fetches the page held in page. Pull-to-refresh and onEvent reset page to 1,
 * load-more increments it, and each response either replaces or extends the shared lists that
 * VerifyAdapter renders. Approving or rejecting removes the row locally and posts an
 * HdVerifyEventMessage so the matching tab reloads. The EventBus registration made in initialize
 * is undone in onDestroy.
 */
package com.dorvonor.shop.find;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.UserInfo;
import com.dorvonor.shop.entity.UserInfoListData;
import com.dorvonor.shop.entity.event.HdVerifyEventMessage;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiviVerifyFragment extends BaseMainFragment {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    VerifyAdapter adapter;
    /**
     * The same list object is rendered by VerifyAdapter, so change it and then call
     * notifyDataSetChanged.
     */
    List<UserInfo> lists = new ArrayList<>();
    /**
     * 1-based index of the page most recently requested.
     */
    int page = 1;
    @BindView(R.id.emptyView)
    View emptyView;
    CateInfo cateInfo;
    /**
     * Guards init so that the first fetch runs only once per instance.
     */
    boolean isInit;

    public static ActiviVerifyFragment newInstance(CateInfo cateInfo) {
        ActiviVerifyFragment fragment = new ActiviVerifyFragment();
        // Set directly on the instance; initView, requestEmit and onEvent all read cateInfo, so it
        // must be non-null.
        fragment.cateInfo = cateInfo;
        return fragment;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
        // Subscribes to HdVerifyEventMessage until onDestroy unregisters. EventBus throws if the
        // same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        // cateInfo.id becomes the adapter's showType, which chooses the action buttons shown on
        // each row.
        adapter = new VerifyAdapter(lists, cateInfo.id);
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
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // i indexes lists directly because the adapter renders that same list. The row's
                // merchant_id is used to build a deep link that is opened.
                JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=nameCard&shop_id=" + lists.get(i).merchant_id));
            }
        });
    }

    @Subscribe
    public void onEvent(HdVerifyEventMessage message) {
        // Reloads only when the event's type equals this tab's cateInfo.id. For example, a
        // rejection posts 2, so only the tab with id 2 refreshes from page 1.
        if (message.type == cateInfo.id) {
            page = 1;
            requestEmit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void init() {
        super.init();

        if (!isInit) {
            isInit = true;
            requestEmit();
        }
    }

    private void requestEmit() {
        // Captures the page number now, because page can change before the response arrives. The
        // clear-or-append choice must follow the page that this response belongs to.
        final int askedPage = page;
        LmHttpManager.getInstance().activitysignlist(page, cateInfo.requestType, cateInfo.id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                // Stops the refresh spinner and the load-more footer before the result is checked,
                // so neither stays active after a server error.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                UserInfoListData listData = (UserInfoListData) object;
                if (listData.errcode != 0) {
                    showMessage(listData.errmsg);
                } else {
                    if (listData.data.last_page == listData.data.current_page) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if (listData.data.data == null || listData.data.data.size() == 0) {
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                        emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    // A page-1 response replaces the list and later pages append to it. For
                    // example, a refresh after three loaded pages clears all of those rows before
                    // the new first page is added.
                    if (askedPage == 1) {
                        lists.clear();
                    }

                    if (listData.data.data != null) {
                        lists.addAll(listData.data.data);
                    }
                    adapter.notifyDataSetChanged();

                    // Decided from the list after merging, so the empty view shows only when no
                    // rows remain.
                    emptyView.setVisibility(lists.size() != 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_activi_verify;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    /**
     * Renders one sign-up per row. Implementing LoadMoreModule is what makes getLoadMoreModule
     * usable on this adapter.
     */
    class VerifyAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements LoadMoreModule {

        /**
         * Holds 0, 1 or 2, taken from cateInfo.id. 0 shows both buttons, 1 hides the bottom menu,
         * and 2 shows only the approve button. Any other value leaves these views as the recycled
         * row had them.
         */
        int showType;

        public VerifyAdapter(List<UserInfo> list, int showType) {
            super(R.layout.item_verify_activi_layout, list);
            this.showType = showType;
        }

        @Override
        protected void convert(BaseViewHolder helper, UserInfo item) {
            View noBtn = helper.getView(R.id.noBtn);
            View yesBtn = helper.getView(R.id.yesBtn);
            View bottomMenu = helper.getView(R.id.bottomMenu);
            ImageView headerImg = helper.getView(R.id.headImage);
            ViewGroup shopListLayout = helper.getView(R.id.shopListLayout);

            helper.setText(R.id.timeText, "报名时间：" + item.c_time);
            helper.setText(R.id.statusText, item.pay_str);
            helper.setText(R.id.nameText, item.alliance_name + "  " + item.alliance_mobile);
            helper.setText(R.id.jobText, item.alliance_company_name + "  " + item.alliance_postion);

            ImageLoader.getInstance().loadImage(headerImg,
                    new GlideImageConfig.Builder()
                            .url(item.alliance_avatar)
                            .imageView(headerImg)
                            .build());
            // Shop rows are rebuilt on every bind because the holder may have been reused from
            // another item.
            createItemShop(shopListLayout, item.shop_list);
            if (showType == 0) {
                bottomMenu.setVisibility(View.VISIBLE);
                noBtn.setVisibility(View.VISIBLE);
                yesBtn.setVisibility(View.VISIBLE);
            } else if (showType == 1) {
                bottomMenu.setVisibility(View.GONE);
            } else if (showType == 2) {
                bottomMenu.setVisibility(View.VISIBLE);
                noBtn.setVisibility(View.GONE);
                yesBtn.setVisibility(View.VISIBLE);
            }

            // Listeners are set on every bind so that a recycled button acts on the current item.
            // A rejection sends 2. On errcode 0 the row is removed by object, so a shifted
            // position does not matter.
            noBtn.setOnClickListener(view1 -> {
                LmHttpManager.getInstance().activitysignverify(item.id, 2, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) object;
                        if (baseEntity.errcode != 0) {
                            showMessage(baseEntity.errmsg);
                        } else {
                            showMessage("已拒绝");
                            lists.remove(item);
                            adapter.notifyDataSetChanged();
                            // Makes the tab whose id matches 2 reload, so the rejected sign-up
                            // appears there.
                            EventBus.getDefault().post(new HdVerifyEventMessage(2));
                        }
                    }
                });
            });

            yesBtn.setOnClickListener(view1 -> {
                // An approval sends 1. The flow matches the rejection, with the event going to the
                // tab whose id is 1.
                LmHttpManager.getInstance().activitysignverify(item.id, 1, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        BaseEntity baseEntity = (BaseEntity) object;
                        if (baseEntity.errcode != 0) {
                            showMessage(baseEntity.errmsg);
                        } else {
                            showMessage("已通过");
                            lists.remove(item);
                            adapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new HdVerifyEventMessage(1));
                        }
                    }
                });
            });
        }

        /**
         * The parameter lists shadows the fragment field of the same name. Inside this method it
         * means the item's shops.
         */
        private void createItemShop(ViewGroup layout, List<ShopInfo> lists) {
            if (lists == null || lists.size() == 0) {
                // Clearing here stops shop rows from a previously bound item from staying visible.
                layout.removeAllViews();
                return;
            }
            layout.removeAllViews();
            for (ShopInfo shopInfo : lists) {
                View view = baseActivity.getLayoutView(R.layout.item_list_shop_layout);
                TextView shopNameText = view.findViewById(R.id.shopNameText);
                shopNameText.setText(shopInfo.shop_name);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the tapped shop, then opens a deep link built from its id.
                        debugError("shopInfo = " + shopInfo);
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + shopInfo.id));
                    }
                });

                layout.addView(view);
            }
        }
    }
}
