/*
 * Shows order statistics for a chosen date range: a header holds start and end date pickers and
 * two totals, and a list of per-shop rows sits below it. initView binds the views, inflates the
 * header, sets up the adapter and pull-to-refresh, builds the two WheelBornMenu pickers, then
 * calls requestEmit once. requestEmit is the only path to data: pull-to-refresh and confirming
 * either picker also call it. It sends the current text of the two date labels to
 * BrandHttpManager.shoporder. A response with errcode 0 replaces the rows and totals, while a
 * non-zero errcode only shows errmsg and keeps the old rows.
 */
package com.dorvonor.shop.brand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.ChildOrderListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BrandHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

import java.util.ArrayList;
import java.util.List;

public class DataCenterActivity extends BaseWhiteTitleActivity {

    /**
     * Backing list handed to the adapter; requestEmit clears and refills this same instance and
     * then calls notifyDataSetChanged, so the reference must not be reassigned.
     */
    List<ChildOrderListData.ChildOrderInfo> lists = new ArrayList();

    View headView;
    OrderListAdapter adapter;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView startTimeText;
    TextView endTimeText;

    TextView allCountText;      //总订单金额
    TextView newCountText;      //总订单数

    WheelBornMenu startMenu;
    WheelBornMenu endMenu;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);

        setActionTitle("数据中心");

        // The header views are looked up before initTimeMenu and requestEmit run, because the
        // picker callbacks and the request both read startTimeText and endTimeText.
        headView = getLayoutView(R.layout.item_child_order_head_layout);
        startTimeText = headView.findViewById(R.id.startTimeText);
        endTimeText = headView.findViewById(R.id.endTimeText);
        allCountText = headView.findViewById(R.id.allCountText);
        newCountText = headView.findViewById(R.id.newCountText);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderListAdapter(R.layout.item_child_order_list_layout, lists);
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headView);

        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });

        initTimeMenu();

        // The first load happens here, after the pickers exist, using whatever text the two date
        // labels hold at this point.
        requestEmit();
    }

    private void initTimeMenu() {
        startMenu = new WheelBornMenu(that);
        startMenu.setMinYear(2020);
        // Passes one less than today's day of month and month, both read from the system time; on
        // 7 March, for example, the menu gets dayNum 6 and monthNum 2. endMenu gets the same
        // values.
        startMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        startMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
        startMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onConfimAge(int bornoftoday,int year, int month, int day) {
                // Formats the confirmed date as yyyy-MM-dd by adding a leading zero to values
                // under 10, so 2021, 3, 7 gives "2021-03-07"; requestEmit later sends this label
                // text as the start date.
                startTimeText.setText(year + "-" + (month > 9 ? "" : "0") + month + "-" + (day > 9 ? "" : "0") + day);
                requestEmit();
            }

            @Override
            public void onBornChange(int bornoftoday,int year, int month) {

            }
        });
        startMenu.create();

        endMenu = new WheelBornMenu(that);
        endMenu.setMinYear(2020);
        endMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        endMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);
        endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {
            @Override
            public void onConfimAge(int bornoftoday,int year, int month, int day) {
                // Same formatting as the start picker; this label text is the end date that
                // requestEmit sends.
                endTimeText.setText(year + "-" + (month > 9 ? "" : "0") + month + "-" + (day > 9 ? "" : "0") + day);
                requestEmit();
            }

            @Override
            public void onBornChange(int bornoftoday,int year, int month) {

            }
        });
        endMenu.create();

        // Tapping a date label only shows its picker; the label text changes only when a date is
        // confirmed.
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

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_center;
    }

    /**
     * Reads both date labels at call time, which is why each picker callback sets its label before
     * calling this.
     */
    private void requestEmit() {
        BrandHttpManager.getInstance().shoporder(startTimeText.getText().toString(), endTimeText.getText().toString(), new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // Stops the refresh indicator before the errcode check, so it also stops when the
                // server reports an error.
                referLayout.setRefreshing(false);
                ChildOrderListData s = (ChildOrderListData) o;
                if (s.getErrcode() != 0) {
                    showMsg(s.errmsg);
                    return;
                }

                // Clearing before adding makes repeated requests replace the rows rather than
                // append to them.
                lists.clear();
                lists.addAll(s.data.list);
                adapter.notifyDataSetChanged();

                allCountText.setText("￥" + s.data.order_amount);
                newCountText.setText(s.data.order_count);
            }
        });

    }

    /**
     * Binds each ChildOrderInfo to one row: the logo through ImageLoader with a Glide config, the
     * shop name, and one text line combining order amount and order count.
     */
    class OrderListAdapter extends BaseQuickAdapter<ChildOrderListData.ChildOrderInfo, BaseViewHolder> {

        public OrderListAdapter(int layoutResId, List<ChildOrderListData.ChildOrderInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChildOrderListData.ChildOrderInfo item) {
            ImageView headImage = helper.getView(R.id.headImage);
            ImageLoader.getInstance().loadImage(headImage,
                    new GlideImageConfig.Builder()
                            .url(item.logo)
                            .imageView(headImage)
                            .build());
            helper.setText(R.id.userName, item.shop_name);
            helper.setText(R.id.orderInfoText, "订单金额：￥" + item.order_amount + "    |    订单数：" + item.order_count);
        }
    }

}
