/*
 * Three-column region picker. All regions load once into the first column. Choosing an entry in
 * one column fills the next column from that entry's sub_list and clears the selections below it.
 * The toolbar confirm button can check that every non-empty column has a choice, then returns the
 * chosen CateInfo of each column as result extras and finishes with RESULT_OK. Each adapter wraps
 * one of lists1, lists2 and lists3, so the click handlers change those lists in place.
 */
package com.dorvonor.shop.auth;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.goods.SelectCateAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaListActivity extends BaseWhiteTitleActivity {
    /**
     * Boolean extra; when absent it defaults to true, so the checks run unless the caller passes
     * false.
     */
    public static final String EXTRA_MUST_SELECT = "extraMustSelect";
    /**
     * Result extra keys for the chosen entry of columns one to three; an unselected column puts
     * null.
     */
    public static final String EXTRA_CATE_1 = "extraCate1";
    public static final String EXTRA_CATE_2 = "extraCate2";
    public static final String EXTRA_CATE_3 = "extraCate3";
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    @BindView(R.id.recyclerView3)
    RecyclerView recyclerView3;
    SelectCateAdapter adapter1;
    SelectCateAdapter adapter2;
    SelectCateAdapter adapter3;
    /**
     * Each adapter keeps a reference to its list, so these lists are cleared and refilled, never
     * reassigned.
     */
    List<CateInfo> lists1 = new ArrayList<>();
    List<CateInfo> lists2 = new ArrayList<>();
    List<CateInfo> lists3 = new ArrayList<>();
    boolean isMust;// 是否三个必须选择

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cate;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        setActionTitle("选择地区");
        isMust = getIntent().getBooleanExtra(EXTRA_MUST_SELECT, true);
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "确定", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem menuItem) {
                // A level is required only when it has items.
                if(isMust){
                    // A column is skipped when it has no entries. For example, a first-level
                    // region with an empty sub_list leaves lists2 and lists3 empty, so one
                    // selection is enough.
                    if(adapter1.getSelectCate() == null && lists1.size() > 0){
                        showMsg("请选择一级地区");
                        return;
                    }
                    if(adapter2.getSelectCate() == null && lists2.size() > 0){
                        showMsg("请选择二级地区");
                        return;
                    }
                    if(adapter3.getSelectCate() == null && lists3.size() > 0){
                        showMsg("请选择三级地区");
                        return;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CATE_1, adapter1.getSelectCate());
                intent.putExtra(EXTRA_CATE_2, adapter2.getSelectCate());
                intent.putExtra(EXTRA_CATE_3, adapter3.getSelectCate());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Created after the menu listener is set, but that listener only reads them on a later
        // tap.
        adapter1 = new SelectCateAdapter(that, lists1);
        adapter2 = new SelectCateAdapter(that, lists2);
        adapter3 = new SelectCateAdapter(that, lists3);
        recyclerView1.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView3.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);
        // The load is asynchronous, so lists1 stays empty and the first column blank until the
        // response arrives; an errcode other than 0 only shows the message.
        ShopHttpManager.getInstance().authregionall(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean cache) {
                CateListData listData = (CateListData) data;
                if (listData.errcode != 0) {
                    showMsg(listData.errmsg);
                    return;
                }
                lists1.clear();
                lists1.addAll(listData.data);
                adapter1.notifyDataSetChanged();
            }
        });
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                adapter1.setSelectIndex(position);
                // Both lower columns are emptied so that no entry from an earlier first-level
                // choice remains.
                lists2.clear();
                lists3.clear();
                // A null or empty sub_list leaves the second column empty, which also makes that
                // column optional when confirming.
                if (lists1.get(position).sub_list != null && lists1.get(position).sub_list.size() > 0) {
                    lists2.addAll(lists1.get(position).sub_list);
                }
                // Index -1 resets the lower columns' selections to none.
                adapter2.setSelectIndex(-1);
                adapter3.setSelectIndex(-1);
            }
        });
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                adapter2.setSelectIndex(position);
                // Only the third column depends on the second, so the first column keeps its
                // selection.
                lists3.clear();
                if (lists2.get(position).sub_list != null && lists2.get(position).sub_list.size() > 0) {
                    lists3.addAll(lists2.get(position).sub_list);
                }
                adapter3.setSelectIndex(-1);
            }
        });
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The last column has no children, so a tap only records the selection.
                adapter3.setSelectIndex(position);
            }
        });
    }
}
