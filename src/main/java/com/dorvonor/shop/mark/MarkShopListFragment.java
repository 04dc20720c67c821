/*
 * Shows a paged list of shops that can be filtered by name, with pull-to-refresh and load-more.
 * initView wires the views and requests page 1. Refresh resets page to 1, load-more increments it,
 * and both call requestEmit. The response callback replaces the shared lists on page 1, appends on
 * later pages, and rolls page back when a request errors or fails. Tapping a row opens
 * ShopMarkInfoActivity with that shop's id.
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
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.entity.ShopListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class MarkShopListFragment extends BaseMainFragment {
  CateInfo cateInfo;

  public static MarkShopListFragment newInstance(CateInfo cateInfo) {
    MarkShopListFragment fragment = new MarkShopListFragment();
    fragment.cateInfo = cateInfo;
    return fragment;
  }

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.referLayout)
  ReferLayout referLayout;

  MarkShopAdapter adapter;

  List<ShopInfo> lists = new ArrayList<>();
  /**
   * The 1-based page number that was last requested. Callers change it before calling requestEmit,
   * and the response handlers undo that change when the request does not succeed.
   */
  int page = 1;

  /**
   * The name filter sent with every request. search only stores a new value, so it takes effect on
   * the next refresh or load-more.
   */
  String shopName = "";

  @Override
  public void setMenuVisibility(boolean menuVisible) {}

  @Override
  public int getLayoutId() {
    return R.layout.fragment_list_mark;
  }

  @Override
  public void search(String cateTitle) {
    shopName = cateTitle;
  }

  @Override
  protected void initialize() {

  }

  @Override
  protected void initView() {
      ButterKnife.bind(this, fragmentView);

      // The adapter gets the same lists instance that the response handler edits, so clearing or
      // appending followed by notifyDataSetChanged is enough to update the rows.
      adapter = new MarkShopAdapter(baseActivity, lists);
      recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
      recyclerView.setAdapter(adapter);

      referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
          @Override
          public void onRefresh() {
              // Resetting page to 1 makes a successful response replace the rows instead of
              // appending to them.
              page = 1;
              requestEmit();
          }
      });
      adapter.setOnItemClickListener(new OnItemClickListener() {
          @Override
          public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
              Intent intent = new Intent(baseActivity, ShopMarkInfoActivity.class);
              // Position i indexes lists directly, which works because the adapter renders that
              // same list.
              intent.putExtra("extraShopId", lists.get(i).id);
              startActivity(intent);
          }
      });
      adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
              // page is incremented before the request. If the request errors or fails, it is
              // decremented again, so the next load-more asks for the same page. For example, page
              // 3 fails, page drops back to 2, and the next load-more requests 3 again.
              page++;
              requestEmit();
          }
      });
      requestEmit();
  }

    private void requestEmit() {
        ShopHttpManager.getInstance().shopList(page, shopName, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object t, boolean fromCache) {
                // Both loading indicators are stopped before the response is checked, so they end
                // on the error path too.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                ShopListData goodsListData = (ShopListData) t;
                if (goodsListData.getErrcode() != 0) {
                    // An error response keeps the rows already shown. page is rolled back only
                    // past page 1, so it never drops below 1.
                    if (page > 1) page--;
                    showMessage(goodsListData.errmsg);
                    return;
                }
                if (goodsListData.data.last_page == goodsListData.data.current_page) {
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or null page ends load-more. The block below then decides whether the
                // rows already shown are cleared.
                if (goodsListData.data.data == null || goodsListData.data.data.size() == 0) {
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }

                // A null or empty page returns here; on page 1 the rows already shown are cleared first.
                if (goodsListData.data.data == null || goodsListData.data.data.size() == 0) {
                    if (page == 1) {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Page 1 replaces the rows and later pages append to them. For example, page 2
                // with 20 shops adds them after the first page's rows.
                if (page == 1)
                    lists.clear();
                lists.addAll(goodsListData.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                // Marks load-more as failed so it can be retried. The page rollback that follows
                // keeps the page number in step with what was actually loaded.
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

}
