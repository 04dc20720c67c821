/*
 * Lets the user drill down a three-level list loaded page by page from the server via
 * authbanklist, then returns one entry per level as the activity result. Column one comes from a
 * request with parent id 0. Tapping an item requests its children, or reuses ones already kept in
 * tempMap, and fills the next column. Tapping a column-two item also shows a search box, which
 * filters column three against that item's full cached child list. The three lists are the
 * adapters' own backing data, so every handler edits them in place and shares them with the
 * confirm button.
 */
package com.dorvonor.shop.auth;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBankListActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_MUST_SELECT = "extraMustSelect";
    /**
     * Result extra keys. Each holds a new CateInfo with only the id and title of that level's
     * selection, or null when the level has no selection.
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
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    @BindView(R.id.searchLayout)
    View searchLayout;

    /**
     * Each adapter wraps the matching list below, so changes to lists1–lists3 show up only through
     * these adapters' select or notify calls.
     */
    SelectCateAdapter adapter1;
    SelectCateAdapter adapter2;
    SelectCateAdapter adapter3;

    boolean isMust = false;
    List<CateInfo> lists1 = new ArrayList<>();
    List<CateInfo> lists2 = new ArrayList<>();
    List<CateInfo> lists3 = new ArrayList<>();
    /**
     * Maps a parent id to the child list the server returned for it, for both column-one and
     * column-two parents. A hit means a click fills the next column without a request. The search
     * filter also reads from here, because lists3 itself is overwritten by each filter pass.
     */
    Map<Integer, List<CateInfo>> tempMap = new HashMap<>();//用于缓存


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_bank_list;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        setActionTitle("选择开户行");
        isMust = getIntent().getBooleanExtra(EXTRA_MUST_SELECT, true);

        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "确定", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                // If the first column has no selection, getSelectCate() returns null and the read
                // below throws. That exception is only logged, so no result is set and the screen
                // stays open.
                try {
                        // Example: lists2 has five entries and none is chosen, so a message is
                        // shown and the screen stays open. If the server returned no children,
                        // lists2 is empty and the level may stay unselected, so its extra is null.
                        if (adapter2.getSelectCate() == null && lists2.size() > 0) {
                            showMsg("请选择二级地区");
                            return;
                        }
                        if (adapter3.getSelectCate() == null && lists3.size() > 0) {
                            showMsg("请选择三级地区");
                            return;
                        }
                    Intent intent = new Intent();

                    // The copies carry only id and title, so sub_list and any other fields of the
                    // chosen items are not put into the result.
                    CateInfo c1  = new CateInfo();
                    c1.id= adapter1.getSelectCate().id;
                    c1.title= adapter1.getSelectCate().title;
                    CateInfo c2  = null;
                    if (adapter2.getSelectCate() != null) {
                        c2 = new CateInfo();
                        c2.id= adapter2.getSelectCate().id;
                        c2.title= adapter2.getSelectCate().title;
                    }
                    CateInfo c3  = null;
                    if (adapter3.getSelectCate() != null) {
                        c3 = new CateInfo();
                        c3.id= adapter3.getSelectCate().id;
                        c3.title= adapter3.getSelectCate().title;
                    }

                    intent.putExtra(EXTRA_CATE_1,c1);
                    intent.putExtra(EXTRA_CATE_2,c2);
                    intent.putExtra(EXTRA_CATE_3,c3);

                    // The caller reads EXTRA_CATE_1 to EXTRA_CATE_3 from this intent once it gets
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }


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
                // Matching is a case-sensitive substring test on the trimmed text. An empty string
                // matches every title, so clearing the box restores the full child list.
                String inputContent = s.toString().trim();
                // The full child list of the current column-two selection, taken from the cache
                // rather than from lists3, which holds only the last filtered result.
                List<CateInfo> cut = tempMap.get(adapter2.getSelectCate().id);
                lists3.clear();
                // The old selection index may point past the shrunken list, so it is reset without
                // a notify, and the one notifyDataSetChanged below redraws the column.
                adapter3.setSelectIndexNonotify(-1);
                // Example: cached titles "North Branch" and "South Branch" with input "North"
                // leave only the first in lists3.
                for (int i = 0; i < cut.size(); i++) {
                    if (cut.get(i).title.indexOf(inputContent) != -1) {
                        lists3.add(cut.get(i));
                    }


                }
                adapter3.notifyDataSetChanged();
            }
        });

        adapter1 = new SelectCateAdapter(that, lists1);
        adapter2 = new SelectCateAdapter(that, lists2);
        adapter3 = new SelectCateAdapter(that, lists3,80);

        recyclerView1.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView3.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));

        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);


        // Parent id 0 requests the top level. A non-zero errcode only shows the server message and
        // leaves column one as it was.
        ShopHttpManager.getInstance().authbanklist(0, new AbstractHttpRepsonse() {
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
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {

                //如果已经有了二级地区，直接显示出来，
                if (tempMap.get(lists1.get(position).id) != null) {
                    // Cached path: sub_list was set together with the tempMap entry, so it is read
                    // directly. Column three is cleared because its entries belonged to the
                    // previous column-two choice.
                    adapter1.setSelectIndex(position);
                    lists2.clear();
                    lists3.clear();
                    if (lists1.get(position).sub_list != null && lists1.get(position).sub_list.size() > 0) {
                        lists2.addAll(lists1.get(position).sub_list);
                    }
                    // Column three is empty after a column-one tap, so the search box is hidden
                    // until a column-two item is chosen.
                    searchLayout.setVisibility(View.GONE);
                    adapter2.setSelectIndex(-1);
                    adapter3.setSelectIndex(-1);

                } else {//如果没有，则请求
                    // First tap on this parent: the children are stored both on the item and in
                    // tempMap, so later taps take the cached path above.
                    ShopHttpManager.getInstance().authbanklist(lists1.get(position).id, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean fromCache) {


                            CateListData info = (CateListData) object;
                            if (info.errcode != 0) {
                                showMsg(info.errmsg);
                                return;
                            }
                            lists1.get(position).sub_list = info.data;
                            tempMap.put(lists1.get(position).id, info.data);

                            adapter1.setSelectIndex(position);
                            lists2.clear();
                            lists3.clear();
                            if (lists1.get(position).sub_list != null && lists1.get(position).sub_list.size() > 0) {
                                lists2.addAll(lists1.get(position).sub_list);
                            }
                            searchLayout.setVisibility(View.GONE);
                            adapter2.setSelectIndex(-1);
                            adapter3.setSelectIndex(-1);

                        }
                    });
                }

            }
        });
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, final int position) {
                // Same cache test as column one. This path also makes the search box visible,
                // because column three now has children to filter.
                if (tempMap.get(lists2.get(position).id) != null) {
                    adapter2.setSelectIndex(position);
                    lists3.clear();
                    if (lists2.get(position).sub_list != null && lists2.get(position).sub_list.size() > 0) {
                        lists3.addAll(lists2.get(position).sub_list);
                    }
                    adapter3.setSelectIndex(-1);
                    searchLayout.setVisibility(View.VISIBLE);
                    // setText triggers the watcher, which rebuilds lists3 from tempMap for
                    // adapter2's current selection. So the selection set above must come first.
                    inputSearch.setText("");

                } else {
                    // The tapped item is kept so the response can tell whether column two still
                    // shows it. A column-one tap while the request is in flight replaces lists2.
                    final CateInfo item = lists2.get(position);
                    ShopHttpManager.getInstance().authbanklist(item.id, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object object, boolean fromCache) {


                            CateListData info = (CateListData) object;
                            if (info.errcode != 0) {
                                showMsg(info.errmsg);
                                return;
                            }
                            item.sub_list = info.data;
                            tempMap.put(item.id, info.data);
                            // The cache and the item are updated in any case. The columns are
                            // redrawn only if this item is still at the tapped position, so a late
                            // reply cannot overwrite a newer column-one choice.
                            if (position >= lists2.size() || lists2.get(position) != item) {
                                return;
                            }

                            adapter2.setSelectIndex(position);
                            lists3.clear();
                            if (lists2.get(position).sub_list != null && lists2.get(position).sub_list.size() > 0) {
                                lists3.addAll(lists2.get(position).sub_list);
                            }
                            // Runs after setSelectIndex on adapter2 because the watcher it
                            // triggers looks up the cache by adapter2's selection.
                            inputSearch.setText("");
                            searchLayout.setVisibility(View.VISIBLE);
                            adapter3.setSelectIndex(-1);

                        }
                    });
                }

            }
        });
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Column three has no children, so a tap only records the choice the confirm
                // button copies.
                adapter3.setSelectIndex(position);
            }
        });


    }
}
