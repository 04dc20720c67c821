/*
 * Shows two vertical lists on the shop search screen: recent search terms and recommended hot
 * shops. initView binds the views and fills the history list from locally saved terms. It then
 * asks the server for both the history and the hot shops, and each reply without an error code
 * replaces the list contents and refreshes its adapter. Tapping a history term, or calling search,
 * opens ShopListActivity for that term; search records the term first. Tapping a recommended row
 * opens ShopMarkInfoActivity for the shop at the same position, so recommLists and shopInfos must
 * stay in step.
 */
package com.dorvonor.shop.mark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.HotShopData;
import com.dorvonor.shop.entity.SearchHisData;
import com.dorvonor.shop.entity.ShopInfo;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchShopFragment extends BaseMainFragment {


    /**
     * Search terms behind hisSearchAdapter. The adapter is built on this same list, so the list is
     * changed in place and then notified, never replaced.
     */
    List<String> hisLists = new ArrayList<>();

    /**
     * Shop names shown by recommAdapter, one for each entry of shopInfos at the same index.
     */
    List<String> recommLists = new ArrayList<>();

    @BindView(R.id.hisRecyclerView)
    RecyclerView hisRecyclerView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    HotSearchAdapter hisSearchAdapter;

    HotSearchAdapter recommAdapter;
    /**
     * Category handed in through newInstance.
     */
    CateInfo cateInfo;
    /**
     * Full shop records behind recommLists. The recommended-row click reads the shop id from here
     * by row position.
     */
    List<ShopInfo> shopInfos = new ArrayList<>();

    public static SearchShopFragment newInstance(CateInfo cateInfo) {
        SearchShopFragment fragment = new SearchShopFragment();
        fragment.cateInfo = cateInfo;
        return fragment;
    }

    /**
     * The body is empty and super is not called, so the base Fragment handling of menu visibility
     * does not run.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_shop;
    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void initView() {
        // Binding must come first, because every step below uses the bound RecyclerViews.
        ButterKnife.bind(this, fragmentView);
        // Locally saved terms appear at once. The server reply below may replace them.
        hisLists.addAll(AppConfig.getSearchShop());
        hisSearchAdapter = new HotSearchAdapter(baseActivity, hisLists);
        hisRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        hisRecyclerView.setAdapter(hisSearchAdapter);

        recommAdapter = new HotSearchAdapter(baseActivity, recommLists);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommAdapter);

        recommAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The row position matches the shopInfos index because both lists are filled from
                // the same reply in the same order.
                Intent i = new Intent(baseActivity, ShopMarkInfoActivity.class);
                i.putExtra("extraShopId", shopInfos.get(position).id);
                baseActivity.startActivity(i);
            }
        });

        hisSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                goSearch(hisLists.get(position));
            }
        });

        // If the server returns a history, it overwrites the shown list and the locally saved
        // copy. A null log_shops leaves both unchanged.
        ConfigManage.getInstance().searchHis(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean fromCache) {
                SearchHisData data = (SearchHisData) response;
                if (data.getErrcode() != 0) {
                    showMessage(data.errmsg);
                } else {
                    if (data.data.log_shops != null) {
                        hisLists.clear();
                        for (SearchHisData.HisInfo i : data.data.log_shops) {
                            hisLists.add(i.value);
                        }
                        // Saved before the refresh, so a later addRecord starts from the server's
                        // list.
                        AppConfig.saveSearchShop(hisLists);
                        hisSearchAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        ConfigManage.getInstance().searchHotShop(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object response, boolean fromCache) {
                HotShopData data = (HotShopData) response;
                if (data.getErrcode() != 0) {
                    showMessage(data.errmsg);
                } else {
                    // A null data list leaves the previous recommendations on screen.
                    if (data.data == null) {
                        return;
                    }
                    // Both lists are cleared together so their indexes stay aligned.
                    recommLists.clear();
                    shopInfos.clear();
                    for (ShopInfo i : data.data) {
                        recommLists.add(i.shop_name);
                    }
                    shopInfos.addAll(data.data);
                    recommAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Entry point for a typed query: the term is saved to the history before the result screen
     * opens.
     */
    @Override
    public void search(String content) {
        addRecord(content);
        goSearch(content);
    }

    /**
     * Keeps a single ShopListActivity. One found under its simple class name in the activity map
     * is finished before a new one starts with the term as EXTRA_SHOP_NAME.
     */
    private void goSearch(String content) {
        if (application.getActivityMap().get(ShopListActivity.class.getSimpleName()) != null) {
            ((Activity) application.getActivityMap().get(ShopListActivity.class.getSimpleName())).finish();
        }
        Intent i = new Intent(baseActivity, ShopListActivity.class);
        i.putExtra(ShopListActivity.EXTRA_SHOP_NAME, content);
        baseActivity.startActivity(i);
    }

    /**
     * Moves the term to the front of the saved history and keeps at most five entries; empty terms
     * are ignored. Example: with [a,b,c,d,e] saved, adding f removes nothing by match; the size is
     * 5, so e is dropped, giving [f,a,b,c,d]. Adding c to that list removes c first, leaving four
     * entries, so nothing else is dropped, giving [c,f,a,b,d].
     */
    public void addRecord(String item) {
        if (AppUtils.isEmpty(item)) {
            return;
        }
        List<String> list = AppConfig.getSearchShop();
        // A missing saved list is treated as empty.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.remove(item);
        if (list.size() >= 5) {
            list.remove(list.size() - 1);
        }
        list.add(0, item);
        AppConfig.saveSearchShop(list);
        hisLists.clear();
        hisLists.addAll(list);
        hisSearchAdapter.notifyDataSetChanged();
    }
}
