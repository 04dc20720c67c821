/*
 * Shows a paged list of visitor records for a date range and an optional search key, with new, old
 * and total visitor counts in a header above the list. initView wires up pull-to-refresh,
 * load-more, item taps, two date pickers and the search box. Each of these resets or advances page
 * and calls requestEmit for the list, and all but load-more also call requestStat for the counts.
 * Both requests read the dates straight from the header's TextViews, so the header views must
 * exist before any request runs. requestEmit fills lists, which the adapter shares, and clears it
 * only when page is 1.
 */
package com.dorvonor.shop.radar;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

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
import com.dorvonor.shop.entity.RadarTimeListData;
import com.dorvonor.shop.entity.VisitorStatData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 访客管理
 */

public class VisitorFragment extends BaseMainFragment {
    /**
     * Creates the fragment and stores the given category directly in cateInfo.
     */
    public static VisitorFragment newInstance(CateInfo cate) {
        VisitorFragment fragment = new VisitorFragment();
        fragment.cateInfo=cate;
        return fragment;
    }

    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    CateInfo cateInfo;
    WheelBornMenu startMenu;
    WheelBornMenu endMenu;
    View headView;
    TextView startTimeText,endTimeText,allCountText,newCountText,oldCountText;
    EditText inputSearch;
    /**
     * One-based page number sent to logVisitor; set back to 1 for every new query and raised by
     * one for each load-more.
     */
    int page=1;

    @Override
    protected void initialize() {
        // Fills referLayout and recyclerView through the ButterKnife binding; initView
        // dereferences both, so this has to run first.
        ButterKnife.bind(this, fragmentView);

    }

    @Override
    protected void initView() {
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right away; requestEmit also hides it again when its
                // response arrives.
                referLayout.setRefreshing(false);
                page=1;
                requestEmit();
                requestStat();
            }
        });
        // The date, count and search views live in this inflated header rather than in
        // fragmentView, and adding it as the adapter header makes it scroll with the list.
        headView=baseActivity.getLayoutView(R.layout.radar_visitor_head_layout);
        startTimeText=headView.findViewById(R.id.startTimeText);
        endTimeText=headView.findViewById(R.id.endTimeText);
        allCountText=headView.findViewById(R.id.allCountText);
        newCountText=headView.findViewById(R.id.newCountText);
        oldCountText=headView.findViewById(R.id.oldCountText);
        inputSearch=headView.findViewById(R.id.inputSearch);
        // The adapter holds the same lists instance that requestEmit clears and appends to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter=new TimeAdapter(baseActivity,1, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headView);
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits one second before asking for the next page; page is advanced only when the
                // request is actually sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        requestEmit();
                    }
                },1000);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent=new Intent(baseActivity,TimeListActivity.class);
                intent.putExtra("extraTimeInfo",lists.get(position));
                startActivity(intent);
            }
        });
        initTimeMenu();

    }
    private void initTimeMenu() {
        startMenu=new WheelBornMenu(baseActivity);
        startMenu.setMinYear(2020);
        // Passes today's day and month each minus one, so day 15 becomes 14 and month 6 becomes 5.
        startMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem()))-1);
        startMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem()))-1);

        startMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onBornChange(int year, int month, int day) {

            }

            @Override
            public void onConfimAge(int age, int year, int month, int day) {
                // Builds the start date as year-MM-dd with zero padding, so year Y, month 3, day 7
                // gives Y-03-07, while month 11, day 20 are left unpadded.
                startTimeText.setText(year+"-"+(month<=9?"0":"")+month+"-"+(day>9?"":"0")+day);
                page=1;
                requestEmit();
                requestStat();
            }
        });
        startMenu.create();

        endMenu=new WheelBornMenu(baseActivity);
        endMenu.setMinYear(2020);
        endMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem()))-1);
        endMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem()))-1);

        endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onBornChange(int year, int month, int day) {

            }

            @Override
            public void onConfimAge(int age, int year, int month, int day) {
                // Same formatting as the start date; changing either end of the range restarts the
                // query from page 1.
                endTimeText.setText(year+"-"+(month<=9?"0":"")+month+"-"+(day>9?"":"0")+day);
                page=1;
                requestEmit();
                requestStat();
            }
        });
        endMenu.create();
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMenu.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMenu.show();
            }
        });
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the null check is needed before the
                // Enter key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    page=1;
                    requestEmit();
                    requestStat();
                    return true;
                }
                return false;
            }
        });
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                               }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              // key is read by requestEmit on its next call; non-empty text is only sent on the
              // send action or Enter, but an emptied box reloads the unfiltered list at once.
              key=s.toString();
              // Reload the full list once the search box is cleared
              if(inputSearch.getText().toString().trim().length()==0){
                  page=1;
                  requestEmit();
                  requestStat();
              }
            }
        });
    }
    /**
     * Overrides without calling super, so the base class's menu-visibility handling does not run
     * for this fragment.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }
    /**
     * Set to 1 on the first init, so later init calls do not reload the list and counts.
     */
    int  isInit=0;
    @Override
    public void init() {
         super.init();
        if(isInit==0){
            isInit=1;
            requestEmit();
            requestStat();
        }
    }
    String key;
    TimeAdapter adapter;
    List<RadarTimeListData.RadarTimeInfo>lists=new ArrayList<>();
    private void requestStat() {
          // Sends only the two dates, not key, so the counts ignore the search text.
          UserHttpManager.getInstance().radarVisitorStat(startTimeText.getText().toString(),endTimeText.getText().toString(),new AbstractHttpRepsonse<VisitorStatData>(){
              @Override
              public void onSucces(VisitorStatData data, boolean fromCache) {
                  if(data.errcode!=0){
                  }else {
                      newCountText.setText(""+data.data.new_count);
                      oldCountText.setText(""+data.data.old_count);
                      // The total is the sum of the two counts, for example 12 new and 30 old
                      // shows 42.
                      allCountText.setText(""+(data.data.old_count+data.data.new_count));
                  }

              }
          });
    }

    private void requestEmit() {
        UserHttpManager.getInstance().logVisitor(page,startTimeText.getText().toString(),endTimeText.getText().toString(),key,new AbstractHttpRepsonse<RadarTimeListData>(){
            @Override
            public void onSucces(RadarTimeListData data, boolean fromCache) {
                referLayout.setRefreshing(false);
                // Ends the load-more indicator before errcode is checked, so it stops whether or
                // not the server reports an error.
                adapter.getLoadMoreModule().loadMoreComplete();
                if(data.errcode!=0){
                    // Rolls back the increment made by load-more, so the next attempt asks for the
                    // same page again; page 1 is left alone.
                    if(page > 1) page--;
                    showMessage(data.errmsg);
                }else{
                    if(data.data.last_page==data.data.current_page){
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    if(data.data.data==null||data.data.data.size()==0){
                        // An empty or missing page marks the end of loading.
                        adapter.getLoadMoreModule().loadMoreEnd(false);
                    }
                    // A first-page response replaces the old rows instead of appending to them.
                    if(page==1){
                        lists.clear();
                    }
                    if(data.data.data!=null){
                        lists.addAll(data.data.data);
                    }
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreFail();
                // Same rollback as the error branch, so a failed page is fetched again on retry.
                if(page > 1) page--;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_visitor;
    }

}
