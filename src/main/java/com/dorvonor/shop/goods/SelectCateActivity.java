/*
 * Lets the user pick a category from up to three levels, each shown in its own RecyclerView. Each
 * level's list is refilled from the sub_list of the item chosen in the level above. The top list
 * comes from the launching intent or, if that is empty, from AppConfig. On confirm, the selections
 * are validated and then either sent to the server together with goods ids, or returned to the
 * caller as activity result extras.
 */
package com.dorvonor.shop.goods;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.cate.EventRefresCateMessage;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.retrofit.CateHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCateActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_CATE_1 = "extraCate1";
    public static final String EXTRA_CATE_2 = "extraCate2";
    public static final String EXTRA_CATE_3 = "extraCate3";

    /**
     * Holds a serializable list of top-level CateInfo. When it is absent or empty, the app-wide
     * category data is used instead.
     */
    public static final String EXTRA_DATA_SOURCE = "extraDataSoure";

    /**
     * Request code that both startActivity overloads pass to startActivityForResult.
     */
    public static final int REQUEST_CODE = 0x4441;
    /**
     * Defaults to true when missing. Neither startActivity overload sets it, so launches through
     * them require every non-empty lower level to be chosen.
     */
    public static final String EXTRA_MUST_SELECT = "extraMustSelect";
    public static final String EXTRA_GOODS_IDS = "extraGoodsIds";

    /**
     * When non-empty, confirming moves these goods to the chosen category on the server instead of
     * returning a result.
     */
    String goodsIds;
    boolean isMust;

    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;

    @BindView(R.id.recyclerView3)
    RecyclerView recyclerView3;

    /**
     * Backing lists for the three levels. They are passed to the adapters below and are cleared
     * and refilled in place on selection rather than replaced.
     */
    List<CateInfo> lists1 = new ArrayList<>();
    List<CateInfo> lists2 = new ArrayList<>();
    List<CateInfo> lists3 = new ArrayList<>();

    SelectCateAdapter adapter1;
    SelectCateAdapter adapter2;
    SelectCateAdapter adapter3;

    /**
     * Launches in result mode, where the chosen levels come back as EXTRA_CATE_1 to EXTRA_CATE_3.
     */
    public static void startActivity(Activity activity, ArrayList<CateInfo> dataSource) {
        Intent intent = new Intent(activity, SelectCateActivity.class);
        intent.putExtra(EXTRA_DATA_SOURCE, dataSource);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Launches in move mode, where confirming sends the goods ids to the server and finishes
     * without setting a result.
     */
    public static void startActivity(Activity activity, ArrayList<CateInfo> dataSource, String goodsIds) {
        Intent intent = new Intent(activity, SelectCateActivity.class);
        intent.putExtra(EXTRA_DATA_SOURCE, dataSource);
        intent.putExtra(EXTRA_GOODS_IDS, goodsIds);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_cate;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(that);
        setActionTitle("选择分类");
        isMust = getIntent().getBooleanExtra(EXTRA_MUST_SELECT, true);
        goodsIds = getIntent().getStringExtra(EXTRA_GOODS_IDS);
        // Unchecked cast, so callers must put a List of CateInfo under EXTRA_DATA_SOURCE.
        List<CateInfo> temp = (List<CateInfo>) getIntent().getSerializableExtra(EXTRA_DATA_SOURCE);
        if (temp != null) {
            lists1.addAll(temp);
        }
        // The adapters are created further down in initView. This handler only runs on a later
        // tap, by which time they exist.
        setActionRightMenu(new AppToolBar.ActionMenuItem(0, "确定", getResources().getColor(R.color.text_deep_content)), new AppToolBar.ActionMenuOnClickListener() {
            @Override
            public void onItemClick(AppToolBar.ActionMenuItem actionMenuItem) {
                if (adapter1.getSelectCate() == null) {
                    showMsg("请选择分类");
                    return;
                }
                // With isMust set, a lower level is required only when it has entries. A top-level
                // item without a sub_list can therefore be confirmed alone.
                if (isMust) {
                    if (adapter2.getSelectCate() == null && lists2.size() > 0) {
                        showMsg("请选择二级分类");
                        return;
                    }
                    if (adapter3.getSelectCate() == null && lists3.size() > 0) {
                        showMsg("请选择三级级分类");
                        return;
                    }
                }
                if (!TextUtils.isEmpty(goodsIds)) {
                    // Picks the deepest selected level. For example, with level one id 10 and
                    // level two id 12 chosen and nothing at level three, cateId is 12.
                    int cateId = 0;
                    if (adapter3.getSelectCate() != null) {
                        cateId = adapter3.getSelectCate().id;
                    } else if (adapter2.getSelectCate() != null) {
                        cateId = adapter2.getSelectCate().id;
                    }
                    else {
                        cateId = adapter1.getSelectCate().id;
                    }
                    RetrofitUntils.getInstance().retrofit.create(CateHttpService.class).cateTo(cateId, goodsIds).enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity baseEntity = response.body();
                            // A null body, like onFailure, leaves the screen open with no message.
                            // An error code shows errmsg and also keeps the screen open.
                            if (baseEntity == null) {
                                return;
                            }
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }
                            // On success, posts EventRefresCateMessage through EventBus before
                            // closing.
                            EventBus.getDefault().post(new EventRefresCateMessage());
                            finish();
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {

                        }
                    });
                } else {
                    Intent intent=new Intent();
                    // The level two and level three extras may be null when those levels were left
                    // unselected.
                    intent.putExtra(EXTRA_CATE_1, adapter1.getSelectCate());
                    intent.putExtra(EXTRA_CATE_2, adapter2.getSelectCate());
                    intent.putExtra(EXTRA_CATE_3, adapter3.getSelectCate());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        });

        if (lists1.size() == 0) {
            lists1.addAll(AppConfig.getCateListData());
        }
        adapter1 = new SelectCateAdapter(that, lists1);
        adapter2 = new SelectCateAdapter(that, lists2);
        adapter3 = new SelectCateAdapter(that, lists3);
        recyclerView1.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView2.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView3.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(adapter1);
        recyclerView2.setAdapter(adapter2);
        recyclerView3.setAdapter(adapter3);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Choosing a top item empties both lower lists, loads level two from its sub_list,
                // and clears the lower selections with index -1.
                adapter1.setSelectIndex(i);
                lists2.clear();
                lists3.clear();
                if (lists1.get(i).sub_list != null && lists1.get(i).sub_list.size() > 0) {
                    lists2.addAll(lists1.get(i).sub_list);
                }
                adapter2.setSelectIndex(-1);
                adapter3.setSelectIndex(-1);
            }
        });
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Choosing a level-two item reloads only level three and clears its selection.
                adapter2.setSelectIndex(i);
                lists3.clear();
                if (lists2.get(i).sub_list != null && lists2.get(i).sub_list.size() > 0) {
                    lists3.addAll(lists2.get(i).sub_list);
                }
                adapter3.setSelectIndex(-1);
            }
        });
        adapter3.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                adapter3.setSelectIndex(i);
            }
        });
    }
}
