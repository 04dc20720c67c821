/*
 * Lets the user mark business days and returns the full day list with each day's isSelect flag.
 * The list comes from EXTRA_SELECT_LIST when the caller supplies a non-empty one; otherwise seven
 * days, Monday to Sunday with ids 1 to 7, are built here. Taps toggle the flag in place, and the
 * confirm button sends the same list back under the same key.
 */
package com.dorvonor.shop.goods.ems;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectWeekActivity extends BaseWhiteTitleActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ArrayList<CateInfo> lists = new ArrayList<>();
    WeekAdapter adapter;
    @BindView(R.id.confimBtn)
    View confimBtn;
    public static final String EXTRA_SELECT_LIST = "extraSelectList";

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("选择营业日");
        // Binding must happen before recyclerView and confimBtn are used below.
        ButterKnife.bind(that);
        lists = (ArrayList<CateInfo>) getIntent().getSerializableExtra(EXTRA_SELECT_LIST);
        // An empty list is replaced exactly like a missing one.
        if (lists == null || lists.size() == 0) {
            lists = new ArrayList<>();
            lists.add(new CateInfo(1, "周一"));
            lists.add(new CateInfo(2, "周二"));
            lists.add(new CateInfo(3, "周三"));
            lists.add(new CateInfo(4, "周四"));
            lists.add(new CateInfo(5, "周五"));
            lists.add(new CateInfo(6, "周六"));
            lists.add(new CateInfo(7, "周日"));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(that, LinearLayoutManager.VERTICAL, false));
        adapter = new WeekAdapter(lists);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The flag is flipped on the shared list item, so the confirm handler reads the
                // changed value.
                if (lists.get(position).isSelect == 1) {
                    lists.get(position).isSelect = 0;
                } else {
                    lists.get(position).isSelect = 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole list is returned, unselected days included; the choice is carried only
                // by each item's isSelect.
                intent.putExtra(EXTRA_SELECT_LIST, lists);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_week;
    }

    /**
     * Reuses the area row layout, filling in only the title and the check image.
     */
    class WeekAdapter extends BaseQuickAdapter<CateInfo, BaseViewHolder> {

        public WeekAdapter(List<CateInfo> data) {
            super(R.layout.item_select_area_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CateInfo item) {
            helper.setText(R.id.emsText, item.title);
            ImageView checkImg = helper.getView(R.id.checkImg);
            if (item.isSelect == 1) {
                checkImg.setImageResource(R.drawable.ems_check_true);
            } else {
                checkImg.setImageResource(R.drawable.ems_check_false);
            }
        }
    }
}
