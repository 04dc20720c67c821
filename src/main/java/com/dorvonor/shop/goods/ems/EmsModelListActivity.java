/*
 * Lists freight templates, with a locally built free-shipping entry first, in one of two modes set
 * by the IS_CAN_SELECT intent extra. With 0, tapping a row opens EditEmsModelActivity, and its
 * results trigger a reload or a local removal; with any other value, tapping marks a row and the
 * save button returns the chosen entry to the caller. requestEmit fills lists from the server and
 * runs again on pull-to-refresh and after a create or edit.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.EmsModelListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

public class EmsModelListActivity extends BaseWhiteTitleActivity {


    /**
     * Intent key for the mode flag: 0 (the default) means browse and edit, and any other value
     * means pick one.
     */
    public static final String IS_CAN_SELECT = "isCanSelect";
    public static final String EXTRA_MODEL_DATA = "extraModelData";
    public static final int REQUEST_CREATE_CODE = 1688;
    public static final int REQUEST_EDIT_CODE = 1689;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;

    @BindView(R.id.saveBtn)
    View saveBtn;

    View addView;
    TextView addText;

    /**
     * Entries backing the adapter; after each successful load, index 0 holds the local entry with
     * id 0.
     */
    List<EmsModelListData.Data> lists = new ArrayList<>();
    EmsModelListAdapter adapter;
    int isCanSelect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ems_model_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("运费模板");
        ButterKnife.bind(that);
        isCanSelect = getIntent().getIntExtra(IS_CAN_SELECT, 0);
        adapter = new EmsModelListAdapter(that, isCanSelect, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        addView = getLayoutView(R.layout.add_activity_layout);
        addText = (TextView) addView.findViewById(R.id.addText);
        addText.setText("新建运费模板");
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(that, EditEmsModelActivity.class);
                startActivityForResult(intent, REQUEST_CREATE_CODE);
            }
        });
        // The footer opens the editor with no id, so the editor starts in create mode.
        adapter.addFooterView(addView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isCanSelect == 0) {
                    // The local entry has id 0, which the editor would treat as create mode, so it
                    // is not opened.
                    if (lists.get(position).id == 0) return;
                    Intent intent = new Intent(that, EditEmsModelActivity.class);
                    intent.putExtra(EditEmsModelActivity.EXTRA_MODEL_ID, lists.get(position).id);
                    startActivityForResult(intent, REQUEST_EDIT_CODE);
                } else {
                    // Only the adapter tracks the selection; save reads it back as an index into
                    // lists.
                    EmsModelListActivity.this.adapter.setSelectIndex(position);
                }
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means nothing has been picked yet.
                if (adapter.getSelectIndex() == -1) {
                    showMsg("请选择模板");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_MODEL_DATA,
                        lists.get(adapter.getSelectIndex()));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The save button only has a use in pick mode.
        if (isCanSelect == 0) saveBtn.setVisibility(View.GONE);

        requestEmit();
    }


    private void requestEmit() {
        GoodsHttpManager.getInstance().emsModelList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean fromCache) {
                // Refreshing is stopped before the errcode check, so the indicator also ends on
                // errors.
                referLayout.setRefreshing(false);
                EmsModelListData emsModelListData = (EmsModelListData) data;
                if (emsModelListData.errcode != 0) {
                    showMsg(emsModelListData.errmsg);
                    return;
                }
                lists.clear();
                // A fixed entry with one default rule (first unit 1, step 1, both fees 0), built
                // on the client rather than loaded from the server.
                EmsModelListData.Data entity = new EmsModelListData.Data();
                entity.id = 0;
                entity.temp_name = "全国包邮";
                ModelInfo modelInfo = new ModelInfo();
                modelInfo.first_unit = "1";
                modelInfo.step_count = "1";
                modelInfo.first_free = "0";
                modelInfo.step_free = "0";
                modelInfo.is_default = 1;
                List<ModelInfo> list = new ArrayList<>();
                list.add(modelInfo);
                entity.item_list = list;
                lists.add(entity);
                lists.addAll(emsModelListData.data);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Create and edit results reload from the server; a delete result removes the entry with the
     * returned id in place, stopping at the first match.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_CODE && resultCode == RESULT_OK && data != null) {
            //返回成功了
            requestEmit();
        } else if (requestCode == REQUEST_EDIT_CODE && resultCode == RESULT_OK && data != null) {
            //返回成功了
            requestEmit();
        } else if (requestCode == REQUEST_EDIT_CODE && resultCode == EditEmsModelActivity.RESULT_DELETE && data != null) {
            int id = data.getIntExtra(EXTRA_MODEL_DATA, 0);
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).id == id) {
                    lists.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
