/*
 * Shows a paged list of order income records, fetched from WalletHttpManager.orderIncome with the
 * current page and cateInfo.id as the category. initView wires up three triggers: pull-to-refresh
 * resets page to 1, load-more adds one to page, and an optional row of menu tabs switches
 * cateInfo.id and reloads. init sends the first request once. Every request shares the single
 * abstractHttpRepsonse callback, which replaces lists on page 1, appends on later pages and steps
 * page back when a request fails. page, lists, tempSelectIndex and the caller's CateInfo object
 * are the mutable state that all these paths read and write.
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

public class OrderIncomeFragment extends BaseMainFragment {
    /**
     * The CateInfo reference itself is stored, so the menu handlers later change id on the
     * caller's own object.
     */
    public static OrderIncomeFragment newInstance(CateInfo c ,int type){
        OrderIncomeFragment orderIncomeFragment = new OrderIncomeFragment();
        orderIncomeFragment.cateInfo = c;
        orderIncomeFragment.type = type;
        return orderIncomeFragment;
    }
    int type ;


    @BindView(R.id.referLayout)
    ReferLayout referLayout ;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView ;
    @BindView(R.id.emptyView)
    View emptyView ;
    @BindView(R.id.menuLayout)
    ViewGroup menuLayout ;

    @Override
    protected void initialize() {
        // Binds the annotated view fields under fragmentView; initView dereferences these fields,
        // so it depends on this bind having run first.
        ButterKnife.bind(this,fragmentView);
    }
    CateInfo cateInfo ;
    OrderIncomeAdapter adapter ;
    /**
     * The adapter is built on this list, and the response callback changes the list in place, so
     * each change is followed by notifyDataSetChanged.
     */
    List<MoneyListInfo> lists = new ArrayList<>();
    /**
     * One-based number of the page last requested; load-more advances it, and a refresh or a tab
     * click resets it.
     */
    int page = 1 ;
    /**
     * Position of the highlighted menu child, kept so that the previous child can be recoloured
     * when another one is picked.
     */
    int tempSelectIndex = 0 ;
    @Override
    protected void initView() {
        adapter = new OrderIncomeAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
              page = 1 ;
              requestEmit();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, and the callbacks decrement it if the request
                // fails. For example, after page 2 a load-more asks for page 3; a failure sets
                // page back to 2, so the next load-more asks for page 3 again.
                page++ ;
                requestEmit();
            }
        });

        // Every child of menuLayout is cast to TextView, so the layout must hold only TextViews;
        // the child at tempSelectIndex starts highlighted.
        menuLayout.setVisibility(cateInfo.isShowMenu?View.VISIBLE:View.GONE);
        ((TextView)menuLayout.getChildAt(tempSelectIndex)).setTextColor(getResources().getColor(R.color.colorAccent));
        for(int i = 0 ; i < menuLayout.getChildCount() ; i++){
            // The child's position is stored as its tag so that the shared click handler can
            // recover which tab was pressed.
            menuLayout.getChildAt(i).setTag(i);
            menuLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int ii = (int)view.getTag() ;
                    ((TextView)(menuLayout.getChildAt(tempSelectIndex))).setTextColor(getResources().getColor(R.color.text_deep_content));
                    ((TextView)(menuLayout.getChildAt(ii))).setTextColor(getResources().getColor(R.color.colorAccent));
                    tempSelectIndex = ii ;
                    page = 1 ;
                    emptyView.setVisibility(View.GONE);
                    // Maps tab position to category id: 0 gives 1, 1 gives 3 and any other
                    // position gives 2, so the third tab requests category 2.
                    if(ii == 0){
                        cateInfo.id = 1 ;
                    }else
                    if(ii == 1){
                        cateInfo.id = 3 ;
                    }else{
                        cateInfo.id = 2 ;
                    }
                    requestEmit();
                }
            });
        }

    }
    boolean isInit ;
    @Override
    public void init() {
        super.init();
        // isInit makes the first load and the highlight change run only once per fragment
        // instance, even if init is called again.
        if(!isInit){
            isInit =true;
            showLoadingProgressBar();
            try {
                // Applies the same index-to-id mapping as the tab clicks when a tab is
                // preselected; with selectIndex 0, or with the menu hidden, cateInfo.id stays as
                // the caller supplied it.
                if(cateInfo.isShowMenu && cateInfo.selectIndex != 0){
                    if(cateInfo.selectIndex == 0){
                        cateInfo.id = 1 ;
                    }else
                    if(cateInfo.selectIndex == 1){
                        cateInfo.id = 3 ;
                    }else
                    if(cateInfo.selectIndex == 2){
                        cateInfo.id = 2 ;
                    }
                }
                requestEmit();
                // Runs 200 ms later on this thread's Handler and moves the highlight from
                // tempSelectIndex to selectIndex; by then the request has already been sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(cateInfo.isShowMenu && cateInfo.selectIndex != 0){
                            ((TextView)(menuLayout.getChildAt(tempSelectIndex))).setTextColor(getResources().getColor(R.color.text_deep_content));
                            ((TextView)(menuLayout.getChildAt(cateInfo.selectIndex))).setTextColor(getResources().getColor(R.color.colorAccent));
                            tempSelectIndex = cateInfo.selectIndex ;
                        }
                    }
                },200);
            }catch (Exception ex){
                // Only exceptions thrown while this block runs are caught here; the delayed
                // Runnable executes later, outside this try.
                ex.printStackTrace();
            }
        }

    }

    private void requestEmit() {
        // Every list request goes through here. The reply lands in abstractHttpRepsonse, which
        // reads page again to choose between replacing and appending, so a change to page before
        // the reply arrives alters how that reply is applied.
        WalletHttpManager.getInstance().orderIncome(page, cateInfo.id, abstractHttpRepsonse);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_income;
    }
    /**
     * The empty body means the base Fragment handling of menu visibility is not run.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }


    /**
     * Serves the refresh, load-more, tab and initial requests alike. It first stops the spinner
     * and the refresh indicator and completes the load-more state, then inspects the result.
     */
    AbstractHttpRepsonse abstractHttpRepsonse = new AbstractHttpRepsonse() {
        @Override
        public void onSucces(Object object, boolean isCache) {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            adapter.getLoadMoreModule().loadMoreComplete();
            MoneyListData moneyListData = (MoneyListData) object ;
            // A nonzero errcode shows errmsg, undoes any load-more increment and leaves lists
            // untouched.
            if(moneyListData.getErrcode() != 0){
                if(page > 1) page-- ;
                showMessage(moneyListData.errmsg);
               return;
            }
            if(moneyListData.data.last_page == moneyListData.data.current_page){
                adapter.getLoadMoreModule().setEnableLoadMore(true);
            }
            if(moneyListData.data.data == null || moneyListData.data.data.size() == 0 ){
                adapter.getLoadMoreModule().loadMoreEnd(false);
                emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);
            }
            // Page 1 comes from a refresh, a tab switch or the first load, so the old rows are
            // dropped before the new ones are added; later pages append.
            if(page == 1){
                lists.clear();
            }
            if(moneyListData.data.data != null){
                lists.addAll(moneyListData.data.data);
            }
            adapter.notifyDataSetChanged();
            // Computed after the merge so the empty view matches the final list size; for example,
            // it is shown when page 1 returned no rows.
            emptyView.setVisibility(lists.size() == 0 ? View.VISIBLE : View.GONE);


        }

        @Override
        public void onFailure() {
            hideLoadingProgressBar();
            referLayout.setRefreshing(false);
            // Puts the load-more footer into its failed state, and page is stepped back so that a
            // retry requests the same page.
            adapter.getLoadMoreModule().loadMoreFail();
            if(page > 1) page-- ;
        }
    };
    /**
     * Renders each MoneyListInfo row; it implements LoadMoreModule so that getLoadMoreModule()
     * supplies the module used by the fragment's paging.
     */
    class OrderIncomeAdapter extends BaseQuickAdapter<MoneyListInfo, BaseViewHolder> implements LoadMoreModule {
        public OrderIncomeAdapter(List<MoneyListInfo> data) {
            super(R.layout.item_money_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoneyListInfo item) {
            TextView titleText = (TextView)helper.getView(R.id.titleText);
            TextView tipText = (TextView)helper.getView(R.id.tipText);
            TextView desText = (TextView)helper.getView(R.id.desText);
            TextView timeText = (TextView)helper.getView(R.id.timeText);
            TextView moneyText = (TextView)helper.getView(R.id.moneyText);
            // Types 1, 2 and 3 each set a label text and a matching badge background; other values
            // set neither.
            if(item.types == 1){
                tipText.setText("自卖");
                tipText.setBackgroundResource(R.drawable.order_tip_zm);
            }else if(item.types == 2){
                tipText.setText("供货");
                tipText.setBackgroundResource(R.drawable.order_tip_gh);
            }else if(item.types == 3){
                tipText.setText("分销");
                tipText.setBackgroundResource(R.drawable.order_tip_fx);
            }
            titleText.setText(item.order_sn);
            desText.setText(item.remark);
            // The amount is prefixed with a plus sign and the yuan symbol.
            moneyText.setText("+￥"+item.amount);
            // c_time is converted by ComputingTime.getTime and then formatted with the pattern
            // yyyy.MM.dd.
            timeText.setText(ComputingTime.getInitTime("yyyy.MM.dd",ComputingTime.getTime(item.c_time)));


        }
    }
}
