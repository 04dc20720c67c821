/*
 * Manages the list of goods that have their own guide commission: paged loading, pull-to-refresh,
 * adding from a goods picker, deleting, and setting a commission per item. selectLists is the
 * adapter's backing list. A response for page 1 replaces it, and a response for any later page is
 * appended to it. The field page is shared state: load-more raises it, refresh and a successful
 * add reset it to 1, and a failed request steps it back. Adding goods returns through
 * onActivityResult. The picked goods go into the list at once, their ids are sent comma-joined,
 * and on success the list reloads and a dialog offers to set one commission for all of them.
 * Deletes and commission edits change local data only after the server answers with errcode 0.
 */
package com.dorvonor.shop.assistance;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.find.SelectGoodsActivity;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.retrofit.AssistanceHttpService;
import com.dorvonor.shop.http.retrofit.RetrofitUntils;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ReferLayout;
import com.dorvonor.shop.widget.TextDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 特殊商品设置
 */
public class SpecialGoodsActivity extends BaseTitleActivity {

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.titleText)
    View titleText;

    AssistanceHttpService assistanceHttpService;
    /**
     * One-based number of the page most recently requested. It is changed before the request is
     * sent and read again when the reply is handled.
     */
    int page = 1;
    /**
     * The same list instance is given to the adapter, so every change here appears on screen after
     * notifyDataSetChanged.
     */
    List<GoodsInfo> selectLists = Collections.synchronizedList(new ArrayList<GoodsInfo>());
    RecommGoodsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_goods;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("特殊商品设置");
        // Binding has to happen before the views below are configured.
        ButterKnife.bind(that);
        assistanceHttpService = RetrofitUntils.getInstance().retrofit.create(AssistanceHttpService.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        // The listener gets an adapter position. The goods at that position is looked up right
        // away, before the request, so the later local removal targets that object even if the
        // list has moved in the meantime.
        adapter = new RecommGoodsAdapter(selectLists, new OnDeleteGoodsListener() {
            @Override
            public void onDelete(int position) {
                final GoodsInfo deletedGoods = selectLists.get(position);
                // The server identifies the entry by goods_id; for goods added from the picker,
                // onActivityResult copies id into it.
                assistanceHttpService.guidegoodsdel(deletedGoods.goods_id)
                        .enqueue(new Callback<BaseEntity>() {
                            @Override
                            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                                BaseEntity baseEntity = response.body();
                                if (baseEntity == null) {
                                    return;
                                }
                                if (baseEntity.errcode != 0) {
                                    showMsg(baseEntity.errmsg);
                                    return;
                                }

                                // Removes the item captured when delete was pressed.
                                selectLists.remove(deletedGoods);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call<BaseEntity> call, Throwable t) {

                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter);
        // Opens the goods detail screen, passing the tapped item's goods_id under "extraGoodsId".
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(that, GoodsDetailActivity.class);
                intent.putExtra("extraGoodsId", selectLists.get(position).goods_id);
                startActivity(intent);
            }
        });
        // The page number is raised before the request. If the request fails or returns an error,
        // requestEmit steps it back so that the next load-more asks for the same page again.
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestEmit();
            }
        });

        // Starting again at page 1 makes the response replace the whole list instead of appending
        // to it.
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                page = 1;
                requestEmit();
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the goods picker with request code 599. onActivityResult only handles
                // results carrying that same code.
                Intent intent = new Intent(that, SelectGoodsActivity.class);
                intent.putExtra("extraIsAlliance", false);
                intent.putExtra("extraIfGuide", 1);
                startActivityForResult(intent, 599);
            }
        });

        // First load, with page still at 1.
        requestEmit();
    }

    /**
     * Fetches the page held in the field page. A successful reply for page 1 replaces selectLists,
     * and one for any other page is appended. The empty view is shown whenever the list ends up
     * empty.
     */
    private void requestEmit() {
        assistanceHttpService.guidegoodslist(page)
                .enqueue(new Callback<GoodsListData>() {
                    @Override
                    public void onResponse(Call<GoodsListData> call, Response<GoodsListData> response) {
                        // Both loading indicators are stopped first, so they end even when the
                        // body is null or reports an error.
                        referLayout.setRefreshing(false);
                        adapter.getLoadMoreModule().loadMoreComplete();
                        GoodsListData goodsListData = response.body();
                        if (goodsListData == null) {
                            return;
                        }

                        if (goodsListData.getErrcode() != 0) {
                            // Rolls back the page counter. For example, a failed page 3 leaves
                            // page at 2, so the next load-more requests 3 again. Page 1 is never
                            // lowered.
                            if (page > 1) page--;
                            showMsg(goodsListData.errmsg);
                            return;
                        }

                        if (goodsListData.data.last_page == goodsListData.data.current_page) {
                            adapter.getLoadMoreModule().setEnableLoadMore(true);
                        }
                        // A null or empty page tells the load-more module there is nothing more to
                        // load.
                        if (goodsListData.data.data == null ||
                                goodsListData.data.data.size() == 0) {
                            adapter.getLoadMoreModule().loadMoreEnd(false);
                            emptyView.setVisibility(selectLists.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                        // Cleared only after a successful reply, so a failed refresh keeps the old
                        // rows on screen.
                        if (page == 1) {
                            selectLists.clear();
                        }
                        if (goodsListData.data.data != null) {
                            selectLists.addAll(goodsListData.data.data);
                        }
                        adapter.notifyDataSetChanged();

                        // Set again from the final list size, after the rows of this page have
                        // been added.
                        emptyView.setVisibility(selectLists.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<GoodsListData> call, Throwable t) {
                        referLayout.setRefreshing(false);
                        // Reports the failed load to the load-more module and, below, rolls the
                        // counter back in the same way as on a server error.
                        adapter.getLoadMoreModule().loadMoreFail();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result that is OK and carries data is handled; anything else leaves the
        // list untouched.
        if (requestCode == 599 && resultCode == RESULT_OK && data != null) {
            ArrayList<GoodsInfo> listsTemp = (ArrayList<GoodsInfo>) data.getSerializableExtra("extraData");
            StringBuilder stringBuilder = new StringBuilder();
            // Each picked goods gets goods_id copied from id and a starting guide commission of
            // "0", so the delete and commission calls work on it before any reload.
            for (GoodsInfo info : listsTemp) {
                info.goods_id = info.id;
                info.guide_commission = "0";
                stringBuilder.append(info.id + " ");
            }
            // The picked goods are shown at once, before the server has confirmed the add.
            selectLists.addAll(listsTemp);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);

            // Turns the space-separated ids into a comma list: picked ids 12 and 34 give "12 34 ",
            // trimmed to "12 34", then "12,34".
            String goodsId = stringBuilder.toString().trim().replaceAll(" ", ",");
            assistanceHttpService.guidegoodsadd(goodsId)
                    .enqueue(new Callback<BaseEntity>() {
                        @Override
                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                            BaseEntity baseEntity = response.body();
                            if (baseEntity == null) {
                                return;
                            }
                            if (baseEntity.errcode != 0) {
                                showMsg(baseEntity.errmsg);
                                return;
                            }

                            // Reloading page 1 replaces the locally added rows with the server's
                            // list.
                            page = 1;
                            requestEmit();

                            // The "设置提成" button opens the commission dialog with a starting value
                            // of "0". The value entered there is applied to every goods added in
                            // this batch.
                            new TextDialog.Builder(that)
                                    .setMessage("添加成功")
                                    .setNegativeButton("设置提成", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new SetCommissionDialog.Builder(that)
                                                    .setCommission("0")
                                                    .setOnCommissionSetCallBack(new SetCommissionDialog.OnCommissionSetCallBack() {
                                                        @Override
                                                        public void onCommission(String commission) {
                                                            // The same comma-joined id string is sent, so one
                                                            // commission request covers all goods added
                                                            // together.
                                                            assistanceHttpService.guidegoodscommission(goodsId, commission)
                                                                    .enqueue(new Callback<BaseEntity>() {
                                                                        @Override
                                                                        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                                                                            BaseEntity baseEntity = response.body();
                                                                            if (baseEntity == null) {
                                                                                return;
                                                                            }
                                                                            if (baseEntity.errcode != 0) {
                                                                                showMsg(baseEntity.errmsg);
                                                                                return;
                                                                            }

                                                                            // Reloads from page 1 so the rows show the updated
                                                                            // data from the server.
                                                                            page = 1;
                                                                            requestEmit();
                                                                        }

                                                                        @Override
                                                                        public void onFailure(Call<BaseEntity> call, Throwable t) {

                                                                        }
                                                                    });
                                                        }
                                                    })
                                                    .create().show();
                                        }
                                    })
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveBtnColor(getResources().getColor(R.color.colorAccent))
                                    .create().show();
                        }

                        @Override
                        public void onFailure(Call<BaseEntity> call, Throwable t) {

                        }
                    });

        }
    }

    /**
     * Binds one row per GoodsInfo. Implementing LoadMoreModule is what provides the
     * getLoadMoreModule() calls used by the activity.
     */
    class RecommGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> implements LoadMoreModule {
        OnDeleteGoodsListener onDeleteGoodsListener;

        public RecommGoodsAdapter(List<GoodsInfo> data, OnDeleteGoodsListener onDeleteGoodsListener) {
            super(R.layout.item_special_goods_layout, data);
            this.onDeleteGoodsListener = onDeleteGoodsListener;
        }

        int isOwn;

        /**
         * Runs every time a row is bound or rebound, so the click listeners below are set again
         * each time and always refer to the goods currently bound to the row.
         */
        @Override
        protected void convert(BaseViewHolder baseViewHolder, GoodsInfo goodsInfo) {
            ImageView iv = baseViewHolder.getView(R.id.imageView);
            View deleteBtn = baseViewHolder.getView(R.id.deleteBtn);
            View setBtn = baseViewHolder.getView(R.id.setBtn);
            TextView tipText = baseViewHolder.getView(R.id.tipText);

            baseViewHolder.setText(R.id.titleText, goodsInfo.title);
            baseViewHolder.setText(R.id.priceText, "￥" + goodsInfo.sale_price);
            baseViewHolder.setText(R.id.xlAndKcText, "库存" + goodsInfo.stock);
            baseViewHolder.setText(R.id.saleText, "销量" + goodsInfo.csale);
            // Shows the goods' commission field, not the guide_commission that the set button
            // edits.
            baseViewHolder.setText(R.id.commissionText, "导购提成：最高¥" + goodsInfo.commission);
            ImageLoader.getInstance().loadImage(iv, new GlideImageConfig.Builder()
                    .imageView(iv)
                    .placeholder(R.drawable.empty_image)
                    .errorPic(R.drawable.empty_image)
                    .url(goodsInfo.img)
                    .setRoundEpt(5)
                    .build());

            // goods_type 1 gets one label and background; any other value gets the other.
            if (goodsInfo.goods_type == 1) {
                tipText.setText("自营");
                tipText.setBackgroundResource(R.drawable.order_tip_zm);
            } else {
                tipText.setText("分销");
                tipText.setBackgroundResource(R.drawable.order_tip_fx);
            }

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteGoodsListener != null) {
                        // The position is read when the button is clicked rather than when the row
                        // was bound, so it follows any later shifts in the list.
                        onDeleteGoodsListener.onDelete(baseViewHolder.getAdapterPosition());
                    }
                }
            });

            setBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog starts with this item's current guide_commission. For goods just
                    // added from the picker, that is "0".
                    new SetCommissionDialog.Builder(that)
                            .setCommission(goodsInfo.guide_commission)
                            .setOnCommissionSetCallBack(new SetCommissionDialog.OnCommissionSetCallBack() {
                                @Override
                                public void onCommission(String commission) {
                                    // goods_id is turned into a string to match the parameter that
                                    // the add flow fills with a comma list.
                                    assistanceHttpService.guidegoodscommission(goodsInfo.goods_id + "", commission)
                                            .enqueue(new Callback<BaseEntity>() {
                                                @Override
                                                public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                                                    BaseEntity baseEntity = response.body();
                                                    if (baseEntity == null) {
                                                        return;
                                                    }
                                                    if (baseEntity.errcode != 0) {
                                                        showMsg(baseEntity.errmsg);
                                                        return;
                                                    }

                                                    // The new value is stored on the item only after the
                                                    // server accepts it, so the next time the dialog
                                                    // opens it starts from the saved value.
                                                    goodsInfo.guide_commission = commission;
                                                    notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(Call<BaseEntity> call, Throwable t) {

                                                }
                                            });
                                }
                            })
                            .create().show();
                }
            });
        }
    }

    /**
     * Called with the adapter position of the row whose delete button was pressed.
     */
    public interface OnDeleteGoodsListener {
        void onDelete(int position);
    }
}
