/*
 * Shows the goods synced in one alliance's recommended block and lets the owner edit that set.
 * Goods are loaded from the alliance detail into selectLists, and the inner adapter displays them.
 * Edits come from the per-row delete callback and from the selection screen's result. Each edit
 * uploads the whole id list, then reloads from the server and posts a refresh event. selectLists
 * is the one list shared by the adapter, delete handler, selection launch and upload, so it is
 * only changed in place and then followed by notifyDataSetChanged.
 */
package com.dorvonor.shop.brand.child;

import android.app.Activity;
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.config.AppConfig;
import com.dorvonor.shop.entity.AllianceDetailData;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.event.RefresLmInfoMessage;
import com.dorvonor.shop.find.SelectGoodsActivity;
import com.dorvonor.shop.goods.GoodsDetailActivity;
import com.dorvonor.shop.goods.ReportFxDialog;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.http.LmHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.mark.ShopMarkInfoActivity;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.widget.ReferLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class SyncRecommActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";
    public static final String EXTRA_IS_OWN = "extraIsOwn";
    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * Read from the intent; 0 means no id was passed, and initView then closes the screen.
     */
    int allianceId;
    /**
     * 1 keeps the add button and lets the server's is_own decide the delete buttons; 0 hides the
     * add button.
     */
    int isOwn;
    /**
     * This instance is the adapter's backing data, so it is cleared and refilled, never
     * reassigned.
     */
    ArrayList<GoodsInfo> selectLists = new ArrayList<>();
    RecommGoodsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sync_recomm;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("同步商品");
        allianceId = getIntent().getIntExtra(EXTRA_ALLIANCE_ID, 0);
        isOwn = getIntent().getIntExtra(EXTRA_IS_OWN, 0);
        // Returns before ButterKnife.bind and before any request, so a screen without an alliance
        // id never touches views or the network.
        if (allianceId == 0) {
            showMsg("ID错误");
            finish();
            return;
        }
        ButterKnife.bind(that);
        titleText.setText("该板块下的商品会自动跟子店进行上下架同步");
        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter = new RecommGoodsAdapter(selectLists, new OnDeleteGoodsListener() {
            @Override
            public void onDelete(int pos) {
                // The list can never be emptied by deleting; the last item must stay, and a
                // message is shown instead.
                if (selectLists.size() == 1) {
                    showMsg("请至少保留一个商品");
                    return;
                }
                // pos is the adapter position read at click time, so it matches selectLists even
                // after earlier removals have shifted the rows.
                selectLists.remove(pos);
                adapter.notifyDataSetChanged();
                requestChangeEmit();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(that, GoodsDetailActivity.class);
                intent.putExtra("extraGoodsId", selectLists.get(position).id);
                startActivity(intent);
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        if (isOwn == 0) {
            addBtn.setVisibility(View.GONE);
        }
        // The listener is still attached when the button is hidden; it simply cannot be clicked.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(that, SelectGoodsActivity.class);
                // The current selection is passed along so the picker can start from it; request
                // code 599 is matched in onActivityResult.
                intent.putExtra("extraData", selectLists);
                intent.putExtra("extraIsAlliance", false);
                intent.putExtra("extraAllianceId", allianceId);
                startActivityForResult(intent, 599);
            }
        });
        requestEmit();
    }

    /**
     * Fetches the alliance detail and rebuilds the list from it; runs on start, on pull-to-refresh
     * and after each successful upload.
     */
    private void requestEmit() {
        LmHttpManager.getInstance().allianceDetail(allianceId, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                // Stops the refresh spinner before the error check, so it stops on both outcomes.
                referLayout.setRefreshing(false);
                AllianceDetailData allianceDetailData = (AllianceDetailData) o;
                if (allianceDetailData.errcode != 0) {
                    showMsg(allianceDetailData.errmsg);
                    return;
                }
                emptyView.setVisibility(selectLists.size() == 0 ? View.VISIBLE : View.GONE);
                selectLists.clear();
                selectLists.addAll(allianceDetailData.data.goods);
                // The adapter's flag is only updated for the owner; otherwise it keeps its default
                // of 0 and every delete button stays hidden.
                if (isOwn == 1) {
                    adapter.setIsOwn(allianceDetailData.data.is_own);
                }
                adapter.notifyDataSetChanged();
                // Evaluated after the refill, so the empty view follows the list just received.
                emptyView.setVisibility(selectLists.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the add flow counts, and only when it was confirmed and carries data.
        if (requestCode == 599 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<GoodsInfo> results = (ArrayList<GoodsInfo>) data.getSerializableExtra("extraData");
            // The returned selection replaces the list rather than being merged into it.
            selectLists.clear();
            selectLists.addAll(results);
            adapter.notifyDataSetChanged();
            requestChangeEmit();
        }
    }

    /**
     * Uploads the complete selection as a JSON array of ids, e.g. goods 3 and 7 become "[3,7]",
     * sent with the fixed type 2 for this alliance, so the server set is replaced by the local
     * list.
     */
    private void requestChangeEmit() {
        JSONArray idArr = new JSONArray();
        for (GoodsInfo info : selectLists) {
            idArr.put(info.id);
        }
        LmHttpManager.getInstance().allianceRecgoods(allianceId, 2, idArr.toString(), new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object o, boolean isCache) {
                BaseEntity baseEntity = (BaseEntity) o;
                if (baseEntity.errcode != 0) {
                    showMsg(baseEntity.errmsg);
                    return;
                }
                // Reloading shows what the server actually stored, and the event lets other
                // screens refresh their alliance info.
                requestEmit();
                EventBus.getDefault().post(new RefresLmInfoMessage());
            }
        });
    }

    public interface OnDeleteGoodsListener {
        void onDelete(int pos);
    }

    /**
     * Binds one row per GoodsInfo; delete clicks are handed back through the listener, and isOwn
     * stays 0 until setIsOwn is called.
     */
    class RecommGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        OnDeleteGoodsListener onDeleteGoodsListener;
        int isOwn;

        public RecommGoodsAdapter(List<GoodsInfo> data, OnDeleteGoodsListener onDeleteGoodsListener) {
            super(R.layout.item_lm_recomm_goods, data);
            this.onDeleteGoodsListener = onDeleteGoodsListener;
        }

        public void setIsOwn(int isOwn) {
            this.isOwn = isOwn;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GoodsInfo goodsInfo) {
            ImageView imageView = baseViewHolder.getView(R.id.imageView);
            TextView fxBtn = baseViewHolder.getView(R.id.fxBtn);
            View shopInfoLayout = baseViewHolder.getView(R.id.shopInfoLayout);
            View deleteBtn = baseViewHolder.getView(R.id.deleteBtn);

            baseViewHolder.setText(R.id.titleText, goodsInfo.title);
            baseViewHolder.setText(R.id.priceText, "售价￥" + goodsInfo.sale_price);
            baseViewHolder.setText(R.id.xlAndKcText, "库存" + goodsInfo.stock);
            ImageLoader.getInstance().loadImage(imageView, new GlideImageConfig.Builder()
                    .imageView(imageView)
                    .placeholder(R.drawable.empty_image)
                    .errorPic(R.drawable.empty_image)
                    .url(goodsInfo.img)
                    .setRoundEpt(5)
                    .build());
            // Goods from the logged-in shop get no listing button; for other goods the text and
            // style follow is_fx.
            if (goodsInfo.shop_id == AppConfig.getLoginAccount().shop_id) {
                fxBtn.setVisibility(View.GONE);
            } else {
                fxBtn.setVisibility(View.VISIBLE);
                if (goodsInfo.is_fx == 1) {
                    fxBtn.setText("已上架");
                    fxBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                    fxBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                } else {
                    fxBtn.setText("立即上架");
                    fxBtn.setTextColor(getResources().getColor(R.color.white));
                    fxBtn.setBackgroundResource(R.drawable.round_btn_bg);
                }
            }
            fxBtn.setVisibility(View.GONE);
            fxBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requests the opposite of the current state: a listed item (is_fx 1) sends 0,
                    // anything else sends 1.
                    int status = goodsInfo.is_fx == 1 ? 0 : 1;
                    GoodsHttpManager.getInstance().downupmarket(goodsInfo.id, status, that, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object o, boolean isCache) {
                            BaseEntity baseEntity = (BaseEntity) o;
                            if (baseEntity.getErrcode() != 0) {
                                //未申请分销
                                if (baseEntity.getErrcode() == 10049) {
                                    // Error 10049 opens a dialog; its result submits a
                                    // distribution application to the goods' shop with the entered
                                    // contact and type, and the listing change is not retried.
                                    ReportFxDialog reportFxDialog = new ReportFxDialog.Builder(that)
                                            .setShopInfo(goodsInfo.shop_info)
                                            .setOnEditListener(new ReportFxDialog.OnEditListener() {
                                                @Override
                                                public void onResult(String contact, String type) {
                                                    GoodsHttpManager.getInstance().applydistribution(goodsInfo.shop_id, contact, type, new AbstractHttpRepsonse() {
                                                        @Override
                                                        public void onSucces(Object o, boolean isCache) {
                                                            BaseEntity baseEntity = (BaseEntity) o;
                                                            if (baseEntity.getErrcode() != 0) {
                                                                showMsg(baseEntity.errmsg);
                                                                return;
                                                            }
                                                            showMsg("申请成功");
                                                        }
                                                    });
                                                }
                                            }).create();
                                    reportFxDialog.show();
                                    return;
                                }
                                showMsg(baseEntity.getErrmsg());
                                return;
                            }
                            // On success the local flag flips and this button is restyled
                            // directly, without a rebind; the GoodsInfo object keeps the new flag,
                            // so later binds show it too.
                            if (goodsInfo.is_fx == 1) {
                                goodsInfo.is_fx = 0;
                                fxBtn.setText("立即上架");
                                fxBtn.setTextColor(getResources().getColor(R.color.white));
                                fxBtn.setBackgroundResource(R.drawable.round_btn_bg);
                            } else {
                                goodsInfo.is_fx = 1;
                                fxBtn.setText("已上架");
                                fxBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                                fxBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                            }
                        }
                    });
                }
            });

            if (goodsInfo.fx_info != null) {
                // SKU goods show the commission range, and other goods the plain min/max range.
                if (goodsInfo.is_sku == 1) {
                    baseViewHolder.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(goodsInfo.fx_info.commission_min, goodsInfo.fx_info.commission_max));
                } else {
                    baseViewHolder.setText(R.id.lrText, "利润：" + MoneyUtil.initPrice(goodsInfo.fx_info.min, goodsInfo.fx_info.max));
                }
            }
            // The shop name and the tap-through to the shop page both need shop_info; without it
            // the name is cleared.
            if (goodsInfo.shop_info != null) {
                shopInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(that, ShopMarkInfoActivity.class);
                        intent.putExtra("extraShopId", goodsInfo.shop_info.id);
                        that.startActivity(intent);
                    }
                });
                baseViewHolder.setText(R.id.nameText, goodsInfo.shop_info.shop_name);
            } else {
                baseViewHolder.setText(R.id.nameText, "");
            }
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteGoodsListener != null) {
                        // The position is read when clicked, not when bound, so it stays correct
                        // after rows move.
                        onDeleteGoodsListener.onDelete(baseViewHolder.getAdapterPosition());
                    }
                }
            });
            // Visibility is set on every bind because rows are recycled and may hold a previous
            // item's state.
            if (isOwn == 1) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                deleteBtn.setVisibility(View.GONE);
            }
        }
    }

}
