/*
 * Lets the user pick cities for a shipping rule from a two-level area tree fetched through
 * ConfigManage. The caller passes ids to pre-select in EXTRA_SELECT_DATA and ids to lock as
 * already selected in EXTRA_DATA. On save, only selected cities that are not locked are returned
 * in EXTRA_IDS, with a display label in EXTRA_NAMES and the caller's EXTRA_POSITION echoed back.
 * The providers mutate the same AreaInfo and CityInfo objects held in areaInfos, which is how the
 * save handler sees the user's choices.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.CateListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;
import com.dorvonor.shop.widget.AppToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectEmsAreaActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<BaseNode> areaInfos = new ArrayList<>();
    EmsModelAdapter adapter;
    public final static String EXTRA_DATA = "extraData";
    public final static String EXTRA_SELECT_DATA = "extraSelectData";
    public final static String EXTRA_IDS = "extraIds";
    public final static String EXTRA_NAMES = "extraNames";
    public final static String EXTRA_POSITION = "extraPosition";
    /**
     * Both maps act as id sets: only the presence of a key is checked, and the values are never
     * read.
     */
    Map<Integer, String> selectMap = new HashMap<>();
    Map<Integer, String> enableMap = new HashMap<>();
    int position;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        setActionTitle("选择指定区域");
        ArrayList<Integer> selectDatas = getIntent().getIntegerArrayListExtra(EXTRA_SELECT_DATA);
        ArrayList<Integer> enableDatas = getIntent().getIntegerArrayListExtra(EXTRA_DATA);
        if (selectDatas != null) {
            for (Integer value : selectDatas) {
                selectMap.put(value, "");
            }
        }
        if (enableDatas != null) {
            for (Integer value : enableDatas) {
                enableMap.put(value, "");
            }
        }
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "保存", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem item) {
                StringBuilder sb = new StringBuilder();
                List<Integer> ids = new ArrayList<>();
                for (BaseNode node : areaInfos) {
                    AreaInfo areaInfo = (AreaInfo) node;
                    // A selected, unlocked area is labelled by its name, with (部分地区) added when
                    // any of its cities is locked. For example, take an area with selected cities
                    // 1 and 2 and locked city 3. FirstProvider marks that area selected and
                    // unlocked, so this branch collects ids 1 and 2 and adds the label with
                    // (部分地区).
                    if (areaInfo.isSelect == 1 && !areaInfo.isEnable) {
                        if (node.getChildNode() != null) {
                            StringBuilder sb1 = new StringBuilder();
                            boolean isAll = true;
                            for (BaseNode chilNode : node.getChildNode()) {
                                CityInfo cityInfo = (CityInfo) chilNode;
                                if (cityInfo.isEnable) {
                                    isAll = false;
                                }
                                if (cityInfo.isSelect == 1 && !cityInfo.isEnable) {
                                    ids.add(cityInfo.id);
                                    sb1.append(cityInfo.title + " ");
                                }
                            }
                            if (isAll) {
                                sb.append(areaInfo.title + " ");
                            } else {
                                sb.append(areaInfo.title + "(部分地区) ");
                            }
                        } else {
                            sb.append(areaInfo.title + " ");
                        }
                    } else {
                        // Otherwise the area gets the (部分地区) label only once, at its first
                        // selected unlocked city, and each such city's id is still collected.
                        if (node.getChildNode() != null) {
                            boolean isBu = true;
                            for (BaseNode chilNode : node.getChildNode()) {
                                CityInfo cityInfo = (CityInfo) chilNode;
                                if (cityInfo.isSelect == 1 && !cityInfo.isEnable) {
                                    if (isBu) {
                                        isBu = false;
                                        sb.append(areaInfo.title + "(部分地区) ");
                                    }
                                    ids.add(cityInfo.id);
                                }
                            }
                        }
                    }
                }
                // Also reached when saving before the area list has loaded, since areaInfos is
                // then empty.
                if (ids.size() == 0) {
                    showMsg("您还未选择地区");
                } else {
                    // -1 when the caller passed no position.
                    position = getIntent().getIntExtra(EXTRA_POSITION, -1);
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_IDS, (ArrayList) ids);
                    // The trailing space is trimmed and the remaining spaces become 丶, so "A
                    // B(部分地区) " is returned as "A丶B(部分地区)".
                    intent.putExtra(EXTRA_NAMES, sb.toString().trim().replaceAll(" ", "丶"));
                    intent.putExtra(EXTRA_POSITION, position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new EmsModelAdapter();
        recyclerView.setAdapter(adapter);
        ConfigManage.getInstance().getAreaList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                CateListData cateListData = (CateListData) data;
                // On an error code the message is shown and the current tree is left unchanged.
                if (cateListData.errcode != 0) {
                    showMsg(cateListData.errmsg);
                    return;
                }
                // Clearing first makes each successful response replace the tree instead of
                // appending to it.
                areaInfos.clear();
                for (CateInfo cateInfo : cateListData.data) {
                    AreaInfo info = new AreaInfo();
                    info.id = cateInfo.id;
                    info.title = cateInfo.title;
                    List<BaseNode> cityInfos = new ArrayList<>();
                    if (cateInfo.sub_list != null) {
                        boolean isAllSelect = true;
                        for (CateInfo cityInfo : cateInfo.sub_list) {
                            CityInfo info1 = new CityInfo();
                            info1.id = cityInfo.id;
                            info1.title = cityInfo.title;
                            // A pre-selected city expands its area so the choice is visible when
                            // the list opens.
                            if (selectMap.get(cityInfo.id) != null) {
                                info1.isSelect = 1;
                                info.setExpanded(true);
                            }
                            // Locked cities are also marked selected, so they count toward the
                            // area being fully selected.
                            if (enableMap.get(cityInfo.id) != null) {
                                info1.isEnable = true;
                                info1.isSelect = 1;
                            }
                            if (selectMap.get(cityInfo.id) == null && enableMap.get(cityInfo.id) == null) {
                                isAllSelect = false;
                            }
                            cityInfos.add(info1);
                        }
                        // The area's isEnable is not set here; FirstProvider derives it from the
                        // cities when the row is bound.
                        if (isAllSelect) {
                            info.isSelect = 1;
                        }
                    }
                    info.sub_list = cityInfos;
                    areaInfos.add(info);
                }
                adapter.setList(areaInfos);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_ems_area;
    }
}
