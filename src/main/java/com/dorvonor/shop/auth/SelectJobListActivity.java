/*
 * Lets the user pick up to three nested levels from a tree that arrives in one authindustryall
 * response, and returns the chosen entries as the activity result. Each column is filled from the
 * selected item's sub_list in the column before it, so no request follows the first one. The three
 * lists are the adapters' backing data and are edited in place by the click handlers. The confirm
 * button checks each level only when isMust is set.
 */
package com.dorvonor.shop.auth;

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
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.goods.SelectCateAdapter;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

public class SelectJobListActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_MUST_SELECT = "extraMustSelect";
    /**
     * Result extra keys. Each holds the adapter's selected CateInfo object itself, or null when
     * that level has no selection.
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
     * Overwritten in initView from the intent, so this false initial value never applies.
     */
    boolean isMust = false;
    List<CateInfo> lists1 = new ArrayList<>();
    List<CateInfo> lists2 = new ArrayList<>();
    List<CateInfo> lists3 = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cate;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        setActionTitle("选择行业");
        // When the caller omits the extra, selection is treated as required.
        isMust = getIntent().getBooleanExtra(EXTRA_MUST_SELECT, true);

        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "确定", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // Example: with isMust true and column two non-empty but unselected, a message is
                // shown and nothing is returned. An empty column counts as satisfied, so a branch
                // with no children can finish at level one or two.
                if (isMust) {
                    if (adapter1.getSelectCate() == null && lists1.size() > 0) {
                        showMsg("请选择一级分类");
                        return;
                    }
                    if (adapter2.getSelectCate() == null && lists2.size() > 0) {
                        showMsg("请选择二级分类");
                        return;
                    }
                    if (adapter3.getSelectCate() == null && lists3.size() > 0) {
                        showMsg("请选择三级级分类");
                        return;
                    }
                }
                // When isMust is false, any of the three extras may be null, including the first.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_CATE_1, adapter1.getSelectCate());
                intent.putExtra(EXTRA_CATE_2, adapter2.getSelectCate());
                intent.putExtra(EXTRA_CATE_3, adapter3.getSelectCate());
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });


        adapter1 = new SelectCateAdapter(that, lists1);
        adapter2 = new SelectCateAdapter(that, lists2);
        adapter3 = new SelectCateAdapter(that, lists3);

        recyclerView1.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView3.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));

        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);


        // A single request returns the whole tree with nested sub_list entries. A non-zero errcode
        // only shows the server message and leaves column one empty.
        ShopHttpManager.getInstance().authindustryall(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean fromCache) {
                CateListData info = (CateListData) object;
                if (info.errcode != 0) {
                    showMsg(info.errmsg);
                    return;
                }
                lists1.clear();
                lists1.addAll(info.data);
                adapter1.notifyDataSetChanged();
            }
        });

        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Both lower columns are cleared, because column three still holds children of the
                // previous column-two choice. Selection indexes reset so no stale row stays
                // marked.
                adapter1.setSelectIndex(position);
                lists2.clear();
                lists3.clear();
                if (lists1.get(position).sub_list != null && lists1.get(position).sub_list.size() > 0) {
                    lists2.addAll(lists1.get(position).sub_list);
                }
                adapter2.setSelectIndex(-1);
                adapter3.setSelectIndex(-1);

            }
        });
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                // Only column three is rebuilt. Column one's selection and list stay as they are.
                adapter2.setSelectIndex(position);
                lists3.clear();
                if (lists2.get(position).sub_list != null && lists2.get(position).sub_list.size() > 0) {
                    lists3.addAll(lists2.get(position).sub_list);
                }
                adapter3.setSelectIndex(-1);

            }
        });
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                // The last level has no children, so a tap only records the choice that the
                // confirm button reads.
                adapter3.setSelectIndex(position);

            }
        });


    }
}
