/*
 * Lists goods with their visit, cart, order and pay counts, fetched page by page from
 * UserHttpManager.logGoods and filtered by a start date, an end date and a search key held in a
 * list header. initView builds the header, the adapter and the refresh and load-more hooks, then
 * initTimeMenu wires the two date pickers and the search box. init sends the first request once.
 * Refresh and every filter change reset page to 1, load-more raises it, and requestEmit's callback
 * either replaces or appends to the list shared with the adapter, stepping page back when a
 * request fails.
 */
package com.dorvonor.shop.radar;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.utils.ComputingTime;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.bottom.WheelBornMenu;

import java.util.ArrayList;
import java.util.List;

public class RadarGoodsFragment extends BaseMainFragment {

    CateInfo cateInfo;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    /**
     * Inflated in initView and added as the adapter's header, so the date fields and search box
     * scroll with the rows.
     */
    View headView;

    /**
     * The adapter is built on this same list, so clearing or adding to it and then calling
     * notifyDataSetChanged is how new rows reach the screen; replacing the field with another list
     * would detach it from the adapter.
     */
    List<GoodsInfo> lists = new ArrayList<>();
    RadarGoodsAdapter adapter;
    /**
     * One-based page sent with each request; refresh and filters set it to 1, load-more raises it,
     * and failures lower it again.
     */
    int page = 1;

    TextView startTimeText;
    TextView endTimeText;
    EditText inputSearch;

    WheelBornMenu startMenu;
    WheelBornMenu endMenu;

    /**
     * Holds the latest search text on every edit, but a request is sent only on send or enter, or
     * when the box is emptied.
     */
    String key = "";

    public static RadarGoodsFragment newInstance(CateInfo cateInfo) {
        RadarGoodsFragment fragment = new RadarGoodsFragment();
        fragment.cateInfo = cateInfo;
        return fragment;
    }

    @Override
    protected void initialize() {
        // Binds the @BindView fields from fragmentView; initView dereferences recyclerView and
        // referLayout, so this binding has to have happened before it.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        // The date fields and search box live in the header layout, not in fragmentView, so they
        // are looked up on headView rather than bound by ButterKnife.
        headView = baseActivity.getLayoutView(R.layout.radar_goods_head_view);
        startTimeText = headView.findViewById(R.id.startTimeText);
        endTimeText = headView.findViewById(R.id.endTimeText);
        inputSearch = headView.findViewById(R.id.inputSearch);

        adapter = new RadarGoodsAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(baseActivity, RadarGoodsInfoActivity.class);
                // RadarGoodsInfoActivity reads this extra back with getSerializableExtra and
                // closes if it is missing.
                intent.putExtra(RadarGoodsInfoActivity.EXTRA_GOODS_INFO, lists.get(position));
                startActivity(intent);

            }
        });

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
                // The next page is requested after a one-second delay; the Handler posts to the
                // looper of the thread running onLoadMore.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        requestEmit();
                    }
                }, 1000);
            }
        });

        initTimeMenu();

    }

    /**
     * Builds one picker per date field; it reads startTimeText, endTimeText and inputSearch, so it
     * must run after initView has found them on headView.
     */
    private void initTimeMenu() {

        startMenu = new WheelBornMenu(baseActivity);
        startMenu.setMinYear(2020);
        // Today's day and month minus one are passed in, e.g. day 07 and month 03 give
        // setDayNum(6) and setMonthNum(2).
        startMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        startMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);

        startMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {

            @Override
            public void onConfimAge(int i, int year, int month, int day)
            {
                // Zero-pads month and day below 10, e.g. month 3 and day 15 become "03" and "15";
                // this displayed text is also what requestEmit sends as the start filter.
                startTimeText.setText(year + "-" + (month>9?"":"0")+month+"-"+(day>9?"":"0")+day);
                page = 1;
                requestEmit();
            }

            @Override
            public void onBornChange(int i, int year, int month)
            {
            }
        });
        startMenu.create();

        endMenu = new WheelBornMenu(baseActivity);
        endMenu.setMinYear(2020);
        endMenu.setDayNum(Integer.parseInt(ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())) - 1);
        endMenu.setMonthNum(Integer.parseInt(ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())) - 1);

        endMenu.setOnBornDateChangeListener(new WheelBornMenu.OnBornDateChangeListener() {

            @Override
            public void onConfimAge(int i, int year, int month, int day)
            {
                // Same format as the start date; the text becomes the end filter of the request.
                endTimeText.setText(year + "-" + (month>9?"":"0")+month+"-"+(day>9?"":"0")+day);
                page = 1;
                requestEmit();
            }

            @Override
            public void onBornChange(int i, int year, int month)
            {
            }
        });
        endMenu.create();

        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMenu.show();
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endMenu.show();
            }
        });

        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME send action or a hardware enter starts a new search from page 1;
                // returning true consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    page = 1;
                    requestEmit();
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
            public void afterTextChanged(Editable editable) {
                key = editable.toString();
                // Clearing the box, or leaving only spaces, reloads page 1 at once; key keeps the
                // raw text, spaces included.
                if (inputSearch.getText().toString().trim().length() == 0){
                    page = 1;
                    requestEmit();
                }
            }
        });
    }

    /**
     * Guards init() so that only its first call fetches data, however often the host calls it.
     */
    int isInit = 0;
    @Override
    public void init() {
        super.init();
        if (isInit == 0){
            isInit = 1;
            requestEmit();
        }
    }

    private void requestEmit(){
        // Sends the current page, the raw text of both date fields and key.
        UserHttpManager.getInstance().logGoods(page, startTimeText.getText().toString(), endTimeText.getText().toString(), key, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                // The refresh spinner and the load-more indicator are stopped first, so both end
                // on every success path, including the error return.
                referLayout.setRefreshing(false);
                adapter.getLoadMoreModule().loadMoreComplete();
                GoodsListData listData = (GoodsListData)data;
                if (listData.errcode != 0){
                    // Lowers page after an error so the next load-more asks for the same page
                    // again.
                    if (page > 1) page--;
                    showMessage(listData.errmsg);
                    return;
                }
                if (listData.data.last_page == listData.data.current_page){
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // An empty or missing page ends load-more.
                if ((listData.data.data == null) || (listData.data.data.size() == 0)){
                    adapter.getLoadMoreModule().loadMoreEnd(false);
                }
                // Page 1 replaces the rows, and later pages append to them.
                if (page == 1){
                    lists.clear();
                }
                if (listData.data.data != null){
                    lists.addAll(listData.data.data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                referLayout.setRefreshing(false);
                // Marks load-more as failed and rolls page back, e.g. a failed page 3 returns page
                // to 2, so the next attempt asks for 3 again.
                adapter.getLoadMoreModule().loadMoreFail();
                if (page > 1) page--;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radar_goods;
    }

    /**
     * Empty body, so the base class's setMenuVisibility is not run.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {

    }

    /**
     * Implementing LoadMoreModule is what gives this BaseQuickAdapter the getLoadMoreModule() used
     * by the fragment.
     */
    class RadarGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> implements LoadMoreModule {

        public RadarGoodsAdapter(List<GoodsInfo> data) {
            super(R.layout.item_radar_goods_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, GoodsInfo item) {
            holder.setText(R.id.titleText, item.title);
            // The counts are ints, and concatenating them with "" turns each into text, because
            // setText with an int would be read as a string resource id.
            holder.setText(R.id.visitorNumText, ""+item.log_count.visit_count);
            holder.setText(R.id.cartNumText, ""+item.log_count.cart_count);
            holder.setText(R.id.orderNumText, ""+item.log_count.order_count);
            holder.setText(R.id.payNumText, ""+item.log_count.pay_count);
            ImageView goodsImage = holder.getView(R.id.goodsImage);
            // An empty image URL shows the placeholder drawable, and any other URL is loaded
            // through ImageLoader with a Glide config.
            if (TextUtils.isEmpty(item.img)){
                goodsImage.setImageResource(R.drawable.empty_image);
            }else{
                ImageLoader.getInstance().loadImage(goodsImage, new GlideImageConfig.Builder()
                        .imageView(goodsImage)
                        .url(item.img)
                        .build());
            }
        }
    }
}
