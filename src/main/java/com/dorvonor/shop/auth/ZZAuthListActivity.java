/*
 * Lists the shop's qualifications in a RecyclerView; a tap opens QualificationInfoActivity with
 * that item's id. The list is loaded from goodsqualificationlist in initView. It is reloaded when
 * the detail screen returns RESULT_OK for request code 37. The adapter is built on the same List
 * object as the field lists, so each refresh clears and refills that list in place and then
 * notifies the adapter.
 */
package com.dorvonor.shop.auth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.QualificationListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资质认证列表
 */
public class ZZAuthListActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    QualificationAdapter adapter;
    /**
     * This list is shared with the adapter. Assigning a new list to this field, rather than
     * changing its contents, would leave the adapter showing the old one.
     */
    List<QualificationListData.QualificationInfo> lists = new ArrayList<>();
    @Override
    protected void initView() {
        super.initView();
        setActionTitle("资质认证");
        ButterKnife.bind(that);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter = new QualificationAdapter(lists);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(that, QualificationInfoActivity.class);
                // The item is looked up in lists by the clicked position, which relies on the
                // adapter showing lists in the same order.
                intent.putExtra("extraId", lists.get(i).id);
                // 37 must match the code checked in onActivityResult for a returning detail screen
                // to trigger a reload.
                startActivityForResult(intent, 37);
            }
        });

        requestEmit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out with RESULT_CANCELED, leaves the list as it is.
        if(requestCode == 37 && resultCode == Activity.RESULT_OK) {
            requestEmit();
        }
    }

    /**
     * Only onSucces touches the list, so a failed request keeps the rows from the previous load.
     */
    private void requestEmit() {
        GoodsHttpManager.getInstance().goodsqualificationlist(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object object, boolean isCache) {
                QualificationListData data = (QualificationListData) object;
                if(data.errcode != 0) {
                    showMsg(data.errmsg);
                    return;
                }

                // Clearing, refilling and then calling notifyDataSetChanged replaces every row at
                // once. An empty data.data.list leaves an empty screen.
                lists.clear();
                lists.addAll(data.data.list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zz_auth_list;
    }

    /**
     * Binds each QualificationInfo to item_qualification_layout. name and content fill two text
     * views, and status picks the label's text and color.
     */
    class QualificationAdapter extends BaseQuickAdapter<QualificationListData.QualificationInfo, BaseViewHolder> {

        public QualificationAdapter(List<QualificationListData.QualificationInfo> data) {
            super(R.layout.item_qualification_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QualificationListData.QualificationInfo item) {
            helper.setText(R.id.titleText, item.name);
            helper.setText(R.id.contentText, item.content);
            TextView statusText = helper.getView(R.id.statusText);
            // Statuses 1, 2 and 3 show a label, each in its own color; 0 or any other value hides
            // it. Every branch sets visibility because a recycled row keeps the previous item's
            // state.
            switch (item.status) {
                case 1: {
                    //已通过
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("已通过");
                    statusText.setTextColor(getResources().getColor(R.color.text_shallow_content));
                    break;
                }
                case 2: {
                    //审核失败
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("审核失败");
                    statusText.setTextColor(getResources().getColor(R.color.colorAccent));
                    break;
                }
                case 3: {
                    //审核中
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("审核中");
                    statusText.setTextColor(getResources().getColor(R.color.super_vip_in_bg_text_color));
                    break;
                }
                default: {
                    statusText.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }
}
