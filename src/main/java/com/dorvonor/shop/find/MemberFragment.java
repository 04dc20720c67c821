/*
 * Shows a paged list of member applications for one alliance and category, and lets the user
 * accept or reject each one. newInstance stores the category and the alliance, and initView wires
 * an adapter over the shared lists together with pull-to-refresh and load-more. Only the first
 * init call triggers requestEmit. requestEmit fetches the page held in page, then replaces or
 * appends to lists and notifies the adapter; refresh resets page to 1, load-more increments it,
 * and failures step it back. Each row's buttons send a check request and remove that row from
 * lists on success.
 */
package com.dorvonor.shop.find;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.LmMemberListData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.JumpUtils;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseMainFragment {

    /**
     * The fields are set directly and also kept in the arguments, so a fragment that the manager
     * restores has them too. Both values must be non-null before initView and requestEmit read
     * their ids.
     */
    public static MemberFragment newInstance(CateInfo cateInfo, AllianceInfo allianceInfo) {
        MemberFragment fragment = new MemberFragment();
        fragment.cateInfo = cateInfo;
        fragment.allianceInfo = allianceInfo;
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        bundle.putSerializable("allianceInfo", allianceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set by newInstance or read back from the arguments in initView; cateInfo.id also picks which
     * buttons the adapter shows on each row.
     */
    CateInfo cateInfo;
    AllianceInfo allianceInfo;

    VerifyAdapter adapter;
    /**
     * The fragment owns this list but hands it to the adapter as its data, so edits made here
     * followed by notifyDataSetChanged are what the list shows.
     */
    List<LmMemberListData.LmMemberInfo> lists = new ArrayList<>();

    /**
     * Number of the page to request next; at 1, the next successful reply replaces the list
     * instead of appending to it.
     */
    int page = 1;
    /**
     * 0 until the first init call and 1 afterwards, so init starts a load only once.
     */
    int isInit = 0;

    /**
     * The body is empty and super is not called, so menu-visibility changes from the host have no
     * effect here.
     */
    @Override
    public void setMenuVisibility(boolean visible) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    @Override
    protected void initialize() {
        // Binds referLayout and recyclerView from fragmentView; initView reads both, so this
        // binding has to happen first.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        // A fragment rebuilt by the manager has null fields, so both values are read back from the
        // arguments saved in newInstance; only cateInfo is checked because both are stored
        // together.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
            allianceInfo = (AllianceInfo) getArguments().getSerializable("allianceInfo");
        }
        // The category id is passed as the adapter's showType, so it decides which row buttons
        // appear.
        adapter = new VerifyAdapter(lists, cateInfo.id);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success handler clear lists before adding, so a refresh
                // replaces the data instead of appending to it.
                page = 1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request; if that request fails, both handlers step
                // it back.
                page++;
                requestEmit();
            }
        });
    }

    @Override
    public void init() {
        if (isInit == 0) {
            isInit = 1;
            requestEmit();
        }
    }

    private void requestEmit() {
        // Sends page, the alliance id and the category id, followed by an empty string and 10,
        // with one callback handling both outcomes.
        LmHttpManager.getInstance().allianceMemberList(page, allianceInfo.id, cateInfo.id,
                "", 10, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object object, boolean isCache) {
                        // The spinner and the load-more state are reset before any check, so
                        // neither stays busy after an error reply.
                        referLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        LmMemberListData data = (LmMemberListData) object;
                        if (data.errcode != 0) {
                            // Undoes the load-more increment: a failed page 3 leaves page at 2, so
                            // the next load-more asks for 3 again; page 1 is never lowered.
                            if (page > 1) page--;
                            showMessage(data.errmsg);
                            return;
                        }
                        if (data.data.last_page == data.data.current_page) {
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                        }

                        // A missing or empty page marks the load-more footer as ended; the adapter
                        // is still notified below.
                        if (data.data.data == null || data.data.data.size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                        }

                        // Only page 1 clears the list, so later pages append: 10 rows followed by
                        // a page of 4 gives 14.
                        if (page == 1) lists.clear();
                        if (data.data.data != null) lists.addAll(data.data.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure() {
                        // On a network failure, load-more is marked failed so it can be retried,
                        // and stepping the page back keeps the retry on the same page number.
                        referLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreFail();
                        if (page > 1) page--;
                    }
                });
    }

    /**
     * Implementing LoadMoreModule is what makes getLoadMoreModule() usable on this adapter in
     * initView and requestEmit.
     */
    class VerifyAdapter extends BaseQuickAdapter<LmMemberListData.LmMemberInfo, BaseViewHolder> implements LoadMoreModule {

        // 0 审核
        // 1 查看
        int showType = 0;

        public VerifyAdapter(List<LmMemberListData.LmMemberInfo> data, int showType) {
            super(R.layout.item_verify_activi_layout, data);
            this.showType = showType;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, LmMemberListData.LmMemberInfo lmMemberInfo) {
            View noBtn = baseViewHolder.getView(R.id.noBtn);
            View yesBtn = baseViewHolder.getView(R.id.yesBtn);
            View bottomMenu = baseViewHolder.getView(R.id.bottomMenu);
            View statusText = baseViewHolder.getView(R.id.statusText);
            ViewGroup shopListLayout = baseViewHolder.getView(R.id.shopListLayout);
            ImageView headImage = baseViewHolder.getView(R.id.headImage);

            // Rows are recycled, so the shop list and every view state are set on each bind rather
            // than once.
            createItemShop(shopListLayout, lmMemberInfo.shop_list);
            baseViewHolder.setText(R.id.timeText, "提交时间：" + lmMemberInfo.c_time);
            // statusText is hidden on every row, whatever the data.
            statusText.setVisibility(View.GONE);

            baseViewHolder.setText(R.id.nameText, lmMemberInfo.shop_id_info.name + "  " + lmMemberInfo.shop_id_info.mobile);
            baseViewHolder.setText(R.id.jobText, lmMemberInfo.shop_id_info.company_name + "  " + lmMemberInfo.shop_id_info.postion);
            ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder()
                    .url(lmMemberInfo.shop_id_info.avatar)
                    .imageView(headImage)
                    .build());

            // For showType values other than 0, 1 and 2, no branch runs and the buttons keep the
            // visibility set in the layout.
            if (showType == 0) {
                // 可以审批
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

            // Listeners are replaced on each bind, so a recycled row's buttons act on the item it
            // currently shows.
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the item id with 2, while yesBtn sends 1; when errcode is nonzero, the
                    // message is shown and the row stays in place.
                    LmHttpManager.getInstance().allianceApplycheck(lmMemberInfo.id, 2, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean isCache) {
                            BaseEntity entity = (BaseEntity) object;
                            if (entity.errcode != 0) {
                                showMessage(entity.errmsg);
                                return;
                            }
                            showMessage("已拒绝");
                            // The entry is removed by identity, since earlier removals can shift
                            // positions.
                            lists.remove(lmMemberInfo);
                            notifyDataSetChanged();
                        }
                    });

                }
            });

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LmHttpManager.getInstance().allianceApplycheck(lmMemberInfo.id, 1, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean isCache) {
                            BaseEntity entity = (BaseEntity) object;
                            if (entity.errcode != 0) {
                                showMessage(entity.errmsg);
                                return;
                            }
                            showMessage("已通过");
                            lists.remove(lmMemberInfo);
                            notifyDataSetChanged();
                        }
                    });
                }
            });

        }

        private void createItemShop(ViewGroup shopListLayout, List<ShopInfo> shop_list) {
            // Both branches clear the container first, so a row bound to an item without shops
            // does not keep the shops of the item it showed before.
            if (shop_list == null || shop_list.size() == 0) {
                shopListLayout.removeAllViews();
                return;
            }
            shopListLayout.removeAllViews();
            for (ShopInfo shopInfo : shop_list) {
                // One view is inflated per shop; the click handler captures this iteration's
                // shopInfo and appends its id to the URI passed to JumpUtils.jump.
                View v = baseActivity.getLayoutView(R.layout.item_list_shop_layout);
                TextView shopNameText = v.findViewById(R.id.shopNameText);
                shopNameText.setText(shopInfo.shop_name);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        debugError("shopInfo = " + shopInfo);
                        JumpUtils.jump(baseActivity, Uri.parse("rrds://rrds.com?res=user&page=supplyInfo&shop_id=" + shopInfo.id));
                    }
                });
                shopListLayout.addView(v);
            }
        }

    }

}
