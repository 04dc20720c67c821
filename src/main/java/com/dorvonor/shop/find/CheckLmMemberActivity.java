/*
 * Lists the member requests of one alliance, page by page, filtered by a status passed in the
 * intent, and lets the user approve or reject them. initView reads the extras and leaves at once
 * if no alliance was given. It then binds the views and wires pull-to-refresh and load-more to
 * requestEmit, which asks for 10 rows per page. page and lists are the state these steps share.
 * lists is also the adapter's backing list, so each response changes it in place and then notifies
 * the adapter. The approve and reject buttons send codes 3 and 6 to allianceApplycheck and drop
 * the row when the call succeeds.
 */
package com.dorvonor.shop.find;

import android.view.View;
import android.widget.ImageView;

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
import com.dorvonor.shop.entity.AllianceInfo;
import com.dorvonor.shop.entity.LmMemberListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述   成员申请
 */
public class CheckLmMemberActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    VerifyAdapter adapter;
    /**
     * The adapter is built on this same list object, so clearing or adding to it here is what the
     * RecyclerView shows after notifyDataSetChanged.
     */
    List<LmMemberListData.LmMemberInfo> lists = new ArrayList<>();
    public static final String EXTRA_ALLIANCE_INFO = "extraAllianceInfo";
    public static final String EXTRA_STATUS = "extraStatus";
    /**
     * The id of this object scopes every list request, so it must be non-null before requestEmit
     * runs.
     */
    AllianceInfo allianceInfo;
    /**
     * 0 申请 1已通过 2已拒绝
     */
    int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_lm_member;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("成员退出审核");

        allianceInfo = (AllianceInfo) getIntent().getSerializableExtra(EXTRA_ALLIANCE_INFO);
        // If the extra is missing, status defaults to 0.
        status = getIntent().getIntExtra(EXTRA_STATUS, 0);
        // The check comes before ButterKnife.bind, so when no alliance is passed the activity
        // finishes with no views bound and no request sent.
        if (allianceInfo == null) {
            showMsg("数据错误");
            finish();
            return;
        }
        ButterKnife.bind(that);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        // The status is given to the adapter once, and it sets which buttons every row shows.
        adapter = new VerifyAdapter(lists, status);
        recyclerView.setAdapter(adapter);


        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1; requestEmit then clears lists when the response
                // succeeds.
                page = 1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again on failure or a non-zero
                // errcode, so the next load-more asks for the same page. For example, a failed
                // request for page 3 puts page back to 2, and the next scroll asks for 3 again.
                page++;
                requestEmit();
            }
        });
        requestEmit();
    }

    /**
     * 1-based number of the page most recently requested; requestEmit reads it both when sending
     * and when the response arrives.
     */
    int page = 1;

    private void requestEmit() {
        // Sends the current page, the alliance id, the status, an empty string and a page size of
        // 10.
        LmHttpManager.getInstance().allianceMemberList(page, allianceInfo.id, status, "", 10, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object obj, boolean cache) {
                // The refresh spinner and the load-more state are reset before the result is
                // checked, so neither stays busy after an error response.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                LmMemberListData data = (LmMemberListData) obj;
                if (data.errcode != 0) {
                    // The guard keeps page from dropping below 1 when the first page fails.
                    if (page > 1) page--;
                    showMsg(data.errmsg);
                    return;
                }
                if (data.data.last_page == data.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                if (data.data.data == null || data.data.data.size() == 0) {
                    // A null or empty page tells the load-more module that the end of the list has
                    // been reached.
                    adapter.getLoadMoreModule().loadMoreEnd(false);

                }
                // Page 1 replaces the rows and later pages are appended, so a refresh never leaves
                // rows from an earlier load.
                if (page == 1)
                    lists.clear();
                if (data.data.data != null)
                    lists.addAll(data.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // As on an error code, the page counter goes back so the failed page is asked for
                // again.
                if (page > 1) page--;
            }
        });
    }

    /**
     * Shows one row per member request; showType is copied from the activity's status and stays
     * fixed for this adapter.
     */
    class VerifyAdapter extends BaseQuickAdapter<LmMemberListData.LmMemberInfo, BaseViewHolder> implements LoadMoreModule {

        int showType;

        public VerifyAdapter(List<LmMemberListData.LmMemberInfo> data, int showType) {
            super(R.layout.item_verify_activi_layout, data);
            this.showType = showType;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final LmMemberListData.LmMemberInfo lmMemberInfo) {

            View noBtn = baseViewHolder.getView(R.id.noBtn);// 拒绝
            View yesBtn = baseViewHolder.getView(R.id.yesBtn);// 同意
            View bottomMenu = baseViewHolder.getView(R.id.bottomMenu);
            View statusText = baseViewHolder.getView(R.id.statusText);
            ImageView headImage = baseViewHolder.getView(R.id.headImage);
            baseViewHolder.setText(R.id.shopNameText, lmMemberInfo.shop_info.shop_name);
            baseViewHolder.setText(R.id.timeText, "提交时间：" + lmMemberInfo.c_time);
            // The status label stays hidden on every row whatever the showType.
            statusText.setVisibility(View.GONE);

            baseViewHolder.setText(R.id.nameText, lmMemberInfo.shop_id_info.name + "  " + lmMemberInfo.shop_id_info.mobile);
            baseViewHolder.setText(R.id.jobText, lmMemberInfo.shop_id_info.company_name + "  " + lmMemberInfo.shop_id_info.postion);

            ImageLoader.getInstance().loadImage(headImage, new GlideImageConfig.Builder()
                    .url(lmMemberInfo.shop_id_info.avatar)
                    .imageView(headImage).build());
            // 0 shows both buttons, 1 hides the whole menu, and 2 shows only the approve button.
            // Any other value leaves these views as the layout or a recycled row left them.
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

            // 拒绝
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are set again on every bind and capture this row's lmMemberInfo,
                    // so a recycled view always acts on the item it is showing now.
                    LmHttpManager.getInstance().allianceApplycheck(lmMemberInfo.id, 6, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object obj, boolean cache) {
                            BaseEntity baseEntity = (BaseEntity) obj;
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                            showMsg("已拒绝");
                            // The row is removed by its item rather than by position, so rows
                            // moved or removed in between are accounted for.
                            lists.remove(lmMemberInfo);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            // 同意
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LmHttpManager.getInstance().allianceApplycheck(lmMemberInfo.id, 3, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object obj, boolean cache) {
                            BaseEntity baseEntity = (BaseEntity) obj;
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                            showMsg("已通过");
                            // As with reject, the handled row is removed from lists by item.
                            lists.remove(lmMemberInfo);
                            notifyDataSetChanged();
                        }
                    });
                }
            });

        }
    }
}
