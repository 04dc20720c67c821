/*
 * Shows a paged list of income records inside a tab, with an optional row of menu entries that
 * switch the record category. The category lives in cateInfo.id. requestEmit sends id 0 to
 * recommShopAmount and any other id to bountylist, and the single abstractHttpRepsonse callback
 * merges each reply into the shared lists that the adapter renders. Pull-to-refresh and menu taps
 * reset page to 1, load-more advances it, and failed or rejected replies step it back. Views are
 * bound in initialize and must exist before initView wires listeners, and init sends the first
 * request only once.
 */
package com.dorvonor.shop.wallet;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.MoneyListData;
import com.dorvonor.shop.entity.MoneyListInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.WalletHttpManager;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommIncomeFragment extends BaseMainFragment {


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.menuLayout)
    ViewGroup menuLayout;

    /**
     * The cateInfo reference is kept, not copied, and its id is rewritten by menu taps and
     * preselection. The object handed to newInstance therefore changes along with this fragment.
     */
    CateInfo cateInfo;
    int type;
    RecommIncomeAdapter adapter;

    /**
     * cateInfo must be non-null, because initView and requestEmit read it without a check.
     */
    public static RecommIncomeFragment newInstance(CateInfo cateInfo, int type) {
        RecommIncomeFragment fragment = new RecommIncomeFragment();
        fragment.cateInfo = cateInfo;
        fragment.type = type;
        return fragment;
    }

    List<MoneyListInfo> lists = new ArrayList<>();
    /**
     * page is 1-based. tempSelectIndex tracks the highlighted menu child so the next selection can
     * restore that child's normal colour.
     */
    int page = 1;
    int tempSelectIndex = 0;

    @Override
    protected void initialize() {
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recomm_income;
    }

    @Override
    protected void initView() {
        adapter = new RecommIncomeAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success handler clear lists, so a refresh
                // replaces rows instead of appending to them.
                page = 1;
                requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request and stepped back if it fails. For example, if
                // page 3 fails, page returns to 2 and the next load-more asks for 3 again.
                page++;
                requestEmit();
            }
        });
        menuLayout.setVisibility(cateInfo.isShowMenu ? View.VISIBLE : View.GONE);
        ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            // Each child's position is stored as its tag, so the shared click code can tell which
            // entry was tapped.
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                    ((TextView) menuLayout.getChildAt(index)).setTextColor(getResources().getColor(R.color.colorAccent));
                    tempSelectIndex = index;
                    page = 1;
                    // The empty view is hidden until the new category's reply decides whether it
                    // is empty.
                    emptyView.setVisibility(View.GONE);
                    // Entries 0 to 4 map one-to-one to category ids. A tap on any later child
                    // keeps the previous id but still reloads page 1. For example, tapping entry 2
                    // sets id 2 and calls bountylist(1, 2, ...).
                    if (index == 0) {
                        cateInfo.id = 0;
                    } else if (index == 1) {
                        cateInfo.id = 1;
                    } else if (index == 2) {
                        cateInfo.id = 2;
                    } else if (index == 3) {
                        cateInfo.id = 3;
                    } else if (index == 4) {
                        cateInfo.id = 4;
                    }
                    requestEmit();
                }
            });
        }
    }

    boolean isInit;

    @Override
    public void init() {
        super.init();
        // isInit limits this block to the first init call, so coming back to the tab neither
        // reloads the list nor resets the highlight.
        if (!isInit) {
            isInit = true;
            showLoadingProgressBar();
            try {
                // A preselected entry from 1 to 4 is turned into its id before the first request,
                // so page 1 already belongs to that category. selectIndex 0 keeps whatever id
                // cateInfo arrived with.
                if (cateInfo.isShowMenu && cateInfo.selectIndex != 0) {
                    if (cateInfo.selectIndex == 1) {
                        cateInfo.id = 1;
                    } else if (cateInfo.selectIndex == 2) {
                        cateInfo.id = 2;
                    } else if (cateInfo.selectIndex == 3) {
                        cateInfo.id = 3;
                    } else if (cateInfo.selectIndex == 4) {
                        cateInfo.id = 4;
                    }
                }
                requestEmit();
                // Highlight the preselected menu entry once the menu has been laid out
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cateInfo.isShowMenu && cateInfo.selectIndex != 0) {
                            ((TextView) menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.text_deep_content));
                            ((TextView) menuLayout.getChildAt(cateInfo.selectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
                            // Recording the new index means a later tap removes this highlight
                            // rather than the one on entry 0.
                            tempSelectIndex = cateInfo.selectIndex;
                        }

                    }
                }, 200);
            } catch (Exception e) {
                // Any exception during this setup is printed and otherwise ignored.
                e.printStackTrace();
            }
        }
    }

    private void requestEmit() {
        // The adapter's type is switched before the request, so rows bound from now on use the
        // title rule of the new category.
        adapter.setType(cateInfo.id);
        if (cateInfo.id == 0) {
            WalletHttpManager.getInstance().recommShopAmount(page, abstractHttpRepsonse);
        } else {
            WalletHttpManager.getInstance().bountylist(page, cateInfo.id, abstractHttpRepsonse);
        }

    }

    AbstractHttpRepsonse abstractHttpRepsonse = new AbstractHttpRepsonse() {
        @Override
        public void onSucces(Object response, boolean cached) {
            // The loading, refresh and load-more indicators are all stopped first, whatever the
            // reply contains.
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreComplete();
            MoneyListData listData = (MoneyListData) response;
            if (listData.getErrcode() != 0) {
                // An error reply rolls page back just like a network failure, so page keeps
                // pointing at the last page actually loaded.
                if (page > 1) page--;
                showMessage(listData.errmsg);
                return;
            }

            if (listData.data.last_page == listData.data.current_page) {
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }

            // An empty page marks load-more as finished, so scrolling to the end stops requesting
            // further pages.
            if (listData.data.data == null || listData.data.data.size() == 0) {
                adapter.getLoadMoreModule().loadMoreEnd(false);
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }
            // Page 1 replaces the list and any later page appends to it. For example, switching to
            // a category that returns 5 rows leaves exactly those 5.
            if (page == 1) {
                lists.clear();

            }
            if (listData.data.data != null) {
                lists.addAll(listData.data.data);
            }
            adapter.notifyDataSetChanged();
            // Visibility is worked out again after the merge, and this result is the one that
            // stays on screen.
            emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);


        }

        @Override
        public void onFailure() {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreFail();
            // This is the same rollback as for an error reply, so a retried load-more asks again
            // for the page that failed.
            if (page > 1) page--;
        }
    };

    /**
     * super is not called, so this override does nothing when the host changes the fragment's menu
     * visibility.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {

    }

    class RecommIncomeAdapter extends BaseQuickAdapter<MoneyListInfo, BaseViewHolder> implements LoadMoreModule {

        /**
         * Set by requestEmit to the current cateInfo.id. With 0, each row is titled with its
         * sub-shop's name; with any other value, with the record's title.
         */
        int type;

        public void setType(int type) {
            this.type = type;
        }

        public RecommIncomeAdapter(List<MoneyListInfo> data) {
            super(R.layout.item_money_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoneyListInfo item) {
            TextView titleText = helper.getView(R.id.titleText);
            TextView tipText = helper.getView(R.id.tipText);
            TextView desText = helper.getView(R.id.desText);
            TextView timeText = helper.getView(R.id.timeText);
            TextView moneyText = helper.getView(R.id.moneyText);

            if (item.types == 1) {
                tipText.setText("自卖");
                tipText.setBackgroundResource(R.drawable.order_tip_zm);
            } else if (item.types == 2) {
                tipText.setText("供货");
                tipText.setBackgroundResource(R.drawable.order_tip_gh);
            } else if (item.types == 3) {
                tipText.setText("分销");
                tipText.setBackgroundResource(R.drawable.order_tip_fx);
            }
            tipText.setVisibility(View.GONE);
            if (type == 0) {
                if (item.sub_shop_info != null)
                    titleText.setText(item.sub_shop_info.shop_name);
            } else {
                titleText.setText(item.title);
            }


            desText.setText(item.remark);
            // The amount is shown as the server sent it, with only a plus sign and the yuan symbol
            // added in front.
            moneyText.setText("+￥" + item.amount);
            // c_time is converted by ComputingTime.getTime and then formatted with the pattern
            // yyyy.MM.dd, so only the day is shown.
            timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd", ComputingTime.getTime(item.c_time)));
        }
    }
}
