/*
 * Shows and edits the recommended goods of one alliance. requestEmit loads the alliance detail and
 * copies its goods_rec list into selectLists, which the adapter shares. A delete from the row
 * callback and the selection returned by SelectGoodsActivity both rewrite selectLists and then
 * call requestChangeEmit. That call sends every remaining id to the server, reloads on success and
 * posts RefresLmInfoMessage. Each row can also toggle distribution listing for goods from other
 * shops, and opens an application dialog when the server asks for one. The isOwn and isBrand
 * extras decide which controls appear.
 */
package com.dorvonor.shop.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public class LmRecommGoodsActivity extends BaseWhiteTitleActivity {
    public static final String EXTRA_ALLIANCE_ID = "extraAllianceId";
    public static final String EXTRA_IS_OWN = "extraIsOwn";
    /**
     * Intent extra key; 1 hides the add button and each row's listing and delete buttons, while 0
     * hides titleText.
     */
    public static final String EXTRA_IS_BRAND = "extraIsBrand";


    @BindView(R.id.referLayout)
    ReferLayout referLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addBtn)
    View addBtn;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.titleText)
    View titleText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lm_recomm_goods;
    }

    /**
     * Current recommended goods, shared with the adapter; the whole list goes to
     * SelectGoodsActivity as a Serializable extra to preselect items.
     */
    ArrayList<GoodsInfo> selectLists=new ArrayList<>();
    RecommGoodsAdapter adapter;
    int allianceId;
    /**
     * Taken from the intent and used only for the add button; row delete buttons follow the
     * server's is_own instead.
     */
    int isOwn;
    int isBrand;

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("推荐商品");
        allianceId=getIntent().getIntExtra(EXTRA_ALLIANCE_ID,0);
        isOwn=getIntent().getIntExtra(EXTRA_IS_OWN,0);
        isBrand=getIntent().getIntExtra(EXTRA_IS_BRAND,0);
        if(allianceId==0){
            showMsg("ID错误");
            finish();
            return;
        }
        ButterKnife.bind(that);
        // Brand mode hides the add button; any other mode hides the title text.
        if(isBrand==0){
            titleText.setVisibility(View.GONE);
        }else addBtn.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(that, RecyclerView.VERTICAL, false));
        adapter=new RecommGoodsAdapter(selectLists, new OnDeleteGoodsListener() {
            @Override
            public void onDelete(int position) {
                // at least one recommended goods item must remain
                if(selectLists.size()==1){
                    showMsg("请至少保留一个商品");
                    return;
                }
                // position comes from getAdapterPosition at click time. The server is told the new
                // list straight away, so deleting one of three goods sends the two that remain.
                selectLists.remove(position);
                adapter.notifyDataSetChanged();
                requestChangeEmit();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent=new Intent(that, GoodsDetailActivity.class);
                // Opens goods detail for the clicked row, passing its id under extraGoodsId.
                intent.putExtra("extraGoodsId",selectLists.get(position).id);
                startActivity(intent);
            }
        });
        referLayout.setOnRefreshCallBack(new ReferLayout.OnRefreshCallBack() {
            @Override
            public void onRefresh() {
                requestEmit();
            }
        });
        // Together with the brand branch above, this leaves the add button visible only when
        // isBrand is 0 and isOwn is non-zero.
        if(isOwn==0 && isBrand==0){
            addBtn.setVisibility(View.GONE);
        }
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(that, SelectGoodsActivity.class);
                intent.putExtra("extraData",selectLists);
                intent.putExtra("extraIsAlliance",false);
                intent.putExtra("extraAllianceId",allianceId);
                // Request code 599 is matched in onActivityResult; extraIsAlliance is false for
                // this screen.
                startActivityForResult(intent,599);
            }
        });
        requestEmit();
    }

    /**
     * Reloads the alliance detail and uses only goods_rec and is_own from it, replacing
     * selectLists entirely.
     */
    private void requestEmit(){
        LmHttpManager.getInstance().allianceDetail(allianceId ,  new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                referLayout.setRefreshing(false);
                AllianceDetailData rulData= (AllianceDetailData) data;
                if(rulData.errcode!=0){
                    showMsg(rulData.errmsg);
                    return;
                }
                emptyView.setVisibility(selectLists.size()==0?View.VISIBLE:View.GONE);
                selectLists.clear();
                selectLists.addAll(rulData.data.goods_rec);
                // Row delete visibility comes from the server's is_own, which takes effect in the
                // notifyDataSetChanged just after.
                adapter.setIsOwn(rulData.data.is_own);
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(selectLists.size()==0?View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list returned by SelectGoodsActivity replaces the whole selection and is then pushed
        // to the server.
        if(requestCode==599&&resultCode== Activity.RESULT_OK&&data!=null){
            ArrayList<GoodsInfo> lists= (ArrayList<GoodsInfo>) data.getSerializableExtra("extraData");
            selectLists.clear();
            selectLists.addAll(lists);
            adapter.notifyDataSetChanged();
            requestChangeEmit();
        }
    }
    /**
     * Sends the full set of ids as a JSON array string in selectLists order; two goods become a
     * two-element array. On success it reloads from the server and posts RefresLmInfoMessage so
     * listeners can refresh.
     */
    private void requestChangeEmit(){
        JSONArray jsonArray=new JSONArray();
        for(GoodsInfo goodsInfo:selectLists){
            jsonArray.put(goodsInfo.id);
        }
        LmHttpManager.getInstance().allianceRecgoods(allianceId, jsonArray.toString(), new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object data, boolean isCache) {
                BaseEntity baseEntity= (BaseEntity) data;
                if(baseEntity.errcode!=0){
                    showMsg(baseEntity.errmsg);
                    return;
                }
                requestEmit();
                EventBus.getDefault().post(new RefresLmInfoMessage());
            }
        });
    }
    /**
     * Renders one goods row with image, price, stock, profit range, shop name, a listing toggle
     * and a delete button. isOwn is written by requestEmit and read in convert, so a change shows
     * on the next rebind.
     */
    class RecommGoodsAdapter extends BaseQuickAdapter<GoodsInfo, BaseViewHolder> {
        OnDeleteGoodsListener onDeleteGoodsListener;
        int isOwn;

        public void setIsOwn(int isOwn) {
            this.isOwn = isOwn;
        }
        public RecommGoodsAdapter(@Nullable List<GoodsInfo> data, OnDeleteGoodsListener onDeleteGoodsListener) {
            super(R.layout.item_lm_recomm_goods, data);
            this.onDeleteGoodsListener=onDeleteGoodsListener;
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, GoodsInfo goodsInfo) {
            ImageView imageView=baseViewHolder.getView(R.id.imageView);
            TextView fxBtn=baseViewHolder.getView(R.id.fxBtn);
            View shopInfoLayout=baseViewHolder.getView(R.id.shopInfoLayout);
            View deleteBtn=baseViewHolder.getView(R.id.deleteBtn);
            baseViewHolder.setText(R.id.titleText,goodsInfo.title);
            baseViewHolder.setText(R.id.priceText,"售价￥"+goodsInfo.sale_price);
            baseViewHolder.setText(R.id.xlAndKcText,"库存"+goodsInfo.stock);
            ImageLoader.getInstance().loadImage(imageView,
                    new GlideImageConfig.Builder()
                            .imageView(imageView)
                            .placeholder(R.drawable.empty_image)
                            .errorPic(R.drawable.empty_image)
                            .url(goodsInfo.img)
                            .setRoundEpt(5)
                            .build());
            // own goods cannot be put on sale via distribution
            if (goodsInfo.shop_id==AppConfig.getLoginAccount().shop_id){
                fxBtn.setVisibility(View.GONE);
            }else {
                fxBtn.setVisibility(View.VISIBLE);
                // An is_fx of 1 means already listed, shown as the grey already-listed style; any
                // other value shows the active list-now button.
                if (goodsInfo.is_fx==1){
                    fxBtn.setText("已上架");
                    fxBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                    fxBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                }else {
                    fxBtn.setText("立即上架");
                    fxBtn.setTextColor(getResources().getColor(R.color.white));
                    fxBtn.setBackgroundResource(R.drawable.round_btn_bg);
                }
            }
            if(isOwn==1){
                deleteBtn.setVisibility(View.VISIBLE);
            }else deleteBtn.setVisibility(View.GONE);
            // Brand mode overrides both checks above and hides the toggle and delete buttons.
            if(isBrand==1){
                fxBtn.setVisibility(View.GONE);
                deleteBtn.setVisibility(View.GONE);
            }
            fxBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the opposite state: listed (1) requests 0, and anything else
                    // requests 1.
                    int is_fx = goodsInfo.is_fx==1?0:1;
                    GoodsHttpManager.getInstance().downupmarket(goodsInfo.id, is_fx, that, new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object data, boolean isCache) {
                            BaseEntity baseEntity= (BaseEntity) data;
                            if(baseEntity.getErrcode()!=0){
                                // 10049: distribution must be applied for at the goods' shop first
                                if(baseEntity.getErrcode() == 10049){
                                    // The dialog collects a number and a reason and submits them
                                    // with the goods' shop id; the listing state of the row is not
                                    // changed on this path.
                                    ReportFxDialog reportFxDialog=new ReportFxDialog.Builder(that).setShopInfo(goodsInfo.shop_info).setOnEditListener(new ReportFxDialog.OnEditListener() {
                                        @Override
                                        public void onResult(String number, String reason) {
                                            GoodsHttpManager.getInstance()
                                                    .applydistribution(goodsInfo.shop_id
                                                            , number
                                                            , reason
                                                            , new AbstractHttpRepsonse() {
                                                    @Override
                                                    public void onSucces(Object data, boolean isCache) {
                                                        BaseEntity baseEntity= (BaseEntity) data;
                                                        if(baseEntity.getErrcode()!=0){
                                                            showMsg(baseEntity.errmsg);
                                                            return;
                                                        }
                                                        showMsg("申请成功");
                                                    }
                                                });
                                        }
                                    }).create();
                                    reportFxDialog.show();
                                }
                                else {
                                    showMsg(baseEntity.getErrmsg());
                                }

                                // Every error path returns here, so the cached is_fx and the
                                // button style stay as they were.
                                return;
                            }

                            // On success the row's GoodsInfo is_fx is flipped and the button is
                            // restyled in place without a rebind; a later rebind reads the updated
                            // is_fx and shows the same state.
                            if (goodsInfo.is_fx==1){
                                goodsInfo.is_fx=0;
                                fxBtn.setText("立即上架");
                                fxBtn.setTextColor(getResources().getColor(R.color.white));
                                fxBtn.setBackgroundResource(R.drawable.round_btn_bg);
                            }else {
                                goodsInfo.is_fx=1;
                                fxBtn.setText("已上架");
                                fxBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                                fxBtn.setBackgroundResource(R.drawable.wallet_date_bg_false);
                            }
                        }
                    });
                }
            });
            if (goodsInfo.fx_info!=null){
                // Goods with SKUs show the commission range; others show fx_info min and max, both
                // passed through MoneyUtil.initPrice.
                if(goodsInfo.is_sku==1){
                    baseViewHolder.setText(R.id.lrText,"利润："+MoneyUtil.initPrice(goodsInfo.fx_info.commission_min,goodsInfo.fx_info.commission_max));
                }else {
                    baseViewHolder.setText(R.id.lrText,"利润："+MoneyUtil.initPrice(goodsInfo.fx_info.min,goodsInfo.fx_info.max));
                }
            }
            // The shop layout gets a click listener only when shop_info exists; otherwise the name
            // text is blanked.
            if(goodsInfo.shop_info!=null){
                shopInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(that, ShopMarkInfoActivity.class);
                        intent.putExtra("extraShopId",goodsInfo.shop_info.id);
                        that.startActivity(intent);
                    }
                });
                baseViewHolder.setText(R.id.nameText,goodsInfo.shop_info.shop_name);
            }else baseViewHolder.setText(R.id.nameText,"");
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDeleteGoodsListener!=null)
                        onDeleteGoodsListener.onDelete(baseViewHolder.getAdapterPosition());
                }
            });


        }
    }
    /**
     * Callback from a row's delete button to the activity, carrying the adapter position of that
     * row.
     */
    public interface OnDeleteGoodsListener{
        void onDelete(int position);
    }
}
