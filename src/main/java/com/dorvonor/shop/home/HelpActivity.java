/*
 * Lists help categories fetched from the server and opens the detail screen for a tapped one.
 * init() sets the title, attaches HelpAdapter over the lists field to the inherited recyclerView,
 * and starts the first request through requestEmit(), which refills lists on success. A tap passes
 * the category's help_cate_id and name to HelpInfoActivity as extras.
 */
package com.dorvonor.shop.home;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseListActivity;
import com.dorvonor.shop.entity.HelpListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ConfigManage;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseListActivity {

    HelpAdapter adapter;
    /**
     * Shared by the adapter and requestEmit; it is refilled in place, so the adapter needs only a
     * notify, not a new list.
     */
    List<HelpListData.HelpListInfo> lists = new ArrayList<>();

    @Override
    public void init() {
        setActionTitle("帮助");
        adapter = new HelpAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        referLayout.setBackgroundColor(getResources().getColor(R.color.white));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(that, HelpInfoActivity.class);
                // position can index lists directly because the adapter was built over this same
                // list.
                intent.putExtra(HelpInfoActivity.EXTRA_HELP_ID, lists.get(position).help_cate_id);
                intent.putExtra(HelpInfoActivity.EXTRA_HELP_TITLE, lists.get(position).name);
                startActivity(intent);
            }
        });

        requestEmit();
    }

    @Override
    public void requestEmit() {
        ConfigManage.getInstance().helpCateList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object bean, boolean isCache) {
                HelpListData data = (HelpListData) bean;
                // A non-zero errcode is a server-side failure: its message is shown and the list
                // keeps its previous contents.
                if (data.getErrcode() != 0) {
                    showMsg(data.getErrmsg());
                    return;
                }

                // Clearing before adding makes each response replace the list, so repeated
                // refreshes never duplicate rows.
                lists.clear();
                lists.addAll(data.data.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                hideLoadingProgressBar();
            }

            @Override
            public void onNetDisconnect() {
                super.onNetDisconnect();
                hideLoadingProgressBar();
            }
        });
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    class HelpAdapter extends BaseQuickAdapter<HelpListData.HelpListInfo, BaseViewHolder> {
        public HelpAdapter(List<HelpListData.HelpListInfo> data) {
            // Reuses item_ems_list_layout; convert() writes only the category name into its
            // emsText view.
            super(R.layout.item_ems_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HelpListData.HelpListInfo item) {
            helper.setText(R.id.emsText, item.name);
        }
    }
}
