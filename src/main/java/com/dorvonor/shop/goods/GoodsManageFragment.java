/*
 * Shows one category's goods as a paged list. Pull-to-refresh or a matching bus event reloads it
 * from the first page, and load-more appends the next page. The CateInfo from newInstance or from
 * the arguments picks the request shape in requestEmit, and its id is stamped on every loaded
 * item. The fragment registers on the EventBus in initialize and unregisters in onDestroy, and the
 * first load runs once from init. The request callbacks and the list listeners share page, lists
 * and keywords.
 */
package com.dorvonor.shop.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.cate.EventRefresCateMessage;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.event.EventEditGoodsMsg;
import com.dorvonor.shop.entity.event.UpDowmGoodsEventMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品管理
 */
public class GoodsManageFragment extends BaseMainFragment {

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * Category whose goods are shown: requestType picks the request and the adapter's edit mode,
     * and id is copied onto each item's onsale_rel.
     */
    CateInfo cateInfo;

    public static GoodsManageFragment newInstance(CateInfo cateInfo) {
        GoodsManageFragment fragment = new GoodsManageFragment();
        fragment.cateInfo = cateInfo;
        // Also kept in the arguments, so a fragment that the manager restores has it too.
        Bundle bundle = new Bundle();
        bundle.putSerializable("cateInfo", cateInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    GoodsManageAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, since the adapter was built with this object.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    /**
     * Next page to request, starting at 1: refresh resets it, load-more increments it, and a
     * failed load-more steps it back.
     */
    int page = 1;
    /**
     * Guards init, so the first load with its loading bar happens only once.
     */
    boolean isInit;
    String keywords;

    @Override
    public void search(String text) {
        // Only stores the text, with no reload; it goes out with the next request, whether that
        // comes from refresh, load-more or an event.
        keywords = text;
    }

    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UpDowmGoodsEventMsg upDowmGoodsEventMsg) {
        try {
            // Reacts only to up/down events with the same requestType whose isUp equals this
            // category's id. Items loaded here carry cateInfo.id in onsale_rel, so a toggle posted
            // from this list reloads this list and any other list with the same type and id.
            if (upDowmGoodsEventMsg.type != cateInfo.requestType || cateInfo.id != upDowmGoodsEventMsg.isUp) {
                return;
            } else {
                debugError("upDowmGoodsEventMsg = " + upDowmGoodsEventMsg);
            }
            refres();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(EventRefresCateMessage eventRefresCateMessage) {
        try {
            refres();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(EventEditGoodsMsg eventRefresCateMessage) {
        refres();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, fragmentView);
        // A fragment recreated by the system has no cateInfo field set, so it is read back from
        // the arguments written in newInstance.
        if (cateInfo == null && getArguments() != null) {
            cateInfo = (CateInfo) getArguments().getSerializable("cateInfo");
        }
        // Without a category, no adapter or listeners are set up.
        if (cateInfo == null) {
            return;
        }
        referLayout.setColorSchemeColors(ContextCompat.getColor(getContext(),R.color.colorAccent));
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        adapter = new GoodsManageAdapter(baseActivity, lists, cateInfo.requestType);
        // Edit controls are shown for every requestType except 2.
        adapter.setShowEdit(cateInfo.requestType != 2);
        adapter.setIsSale(cateInfo.id);
        adapter.setOnUpDownCallBack(new GoodsManageAdapter.OnUpDownCallBack() {
            @Override
            public void onUpDown(int pos, final GoodsInfo goodsInfo) {
                // The toggle is not handled here; it is broadcast with the item's onsale_rel, and
                // each list's onEvent decides whether to reload.
                EventBus.getDefault().post(new UpDowmGoodsEventMsg(cateInfo.requestType, goodsInfo.onsale_rel, goodsInfo));
            }
        });
        recyclerView.setAdapter(adapter);


        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from page 1, and the success callback then clears
                // the list before adding the new items.
                page = 1;
                requestEmit();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before the request, so requestEmit captures the new
                // number; if that page fails, onError steps it back.
                page++;
                requestEmit();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(baseActivity, GoodsDetailActivity.class);
                // position indexes lists directly, because it is the same list the adapter shows.
                intent.putExtra("extraGoodsId", lists.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_manage;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    @Override
    public void init() {
        super.init();
        // Only the first init shows the loading bar and sends a request; later loads come from
        // refresh, load-more and events.
        if (!isInit) {
            isInit = true;
            debugError("baseActivity = " + baseActivity);
            showLoadingProgressBar();
            requestEmit();
        }
    }

    @Override
    public void refres() {
        // A page the pager has not shown yet has no views; init() loads it when it is shown.
        if (!isAdded()) {
            return;
        }
        page = 1;
        requestEmit();
    }

    private void requestEmit() {
        // Page of this request, fixed at call time so the callbacks still know which page they
        // answer after page has changed again.
        final int askedPage = page;
        AbstractHttpRepsonse responseCallBack = new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object paramsObject, boolean isLocal) {
                hideLoadingProgressBar();

                // Both spinners stop before the errcode check, so they also stop on a server
                // error, which leaves the list unchanged.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData response = (GoodsListData) paramsObject;
                if (response.getErrcode() != 0) {
                    showMessage(response.errmsg);
                } else {
                    if (response.data.last_page == response.data.current_page) {
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    // An empty or missing page ends load-more.
                    if (null == response.data.data || response.data.data.size() == 0) {
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                        emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // A first-page answer replaces the list and later pages are appended. For
                    // example, a refresh with 3 items shown and 2 returned leaves 2.
                    if (askedPage == 1) {
                        lists.clear();
                    }
                    if (null != response.data.data) {
                        lists.addAll(response.data.data);
                    }
                    // Every item, including those from earlier pages, gets this category's id as
                    // onsale_rel, and the up/down toggle posts that value as its isUp.
                    for (GoodsInfo goodsInfo : lists) {
                        goodsInfo.onsale_rel = cateInfo.id;
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);

                }
            }

            @Override
            public void onError(String error) {
                // The loading bar, refresh spinner and load-more state are all reset on this path,
                // and a failed load-more page is given back.
                super.onError(error);
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Rolls back only if no newer refresh or load-more has changed page in the
                // meantime. If load-more of page 3 fails, page returns to 2, so the next load-more
                // asks for 3 again; if a refresh has already set page to 1, it stays 1.
                if (askedPage > 1 && page == askedPage) {
                    page = askedPage - 1;
                }
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
                hideLoadingProgressBar();
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as in onError, applied when the network is gone.
                if (askedPage > 1 && page == askedPage) {
                    page = askedPage - 1;
                }
            }
        };
        // requestType 1 and 2 send the same arguments. Type 3 passes a fixed 1 and puts the
        // category id in the fourth argument instead. Any other value sends no request.
        if (cateInfo.requestType == 1) {
            GoodsHttpManager.getInstance().getGoodsManagerList(page, cateInfo.id, cateInfo.goodsType, -1, keywords, responseCallBack);
        } else if (cateInfo.requestType == 2) {
            GoodsHttpManager.getInstance().getGoodsManagerList(page, cateInfo.id, cateInfo.goodsType, -1, keywords, responseCallBack);
        } else if (cateInfo.requestType == 3) {
            GoodsHttpManager.getInstance().getGoodsManagerList(page, 1, cateInfo.goodsType, cateInfo.id, keywords, responseCallBack);
        }
    }
}
