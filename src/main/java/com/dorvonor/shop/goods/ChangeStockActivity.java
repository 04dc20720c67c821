/*
 * Lets the user raise or lower the stock of each SKU of one goods item and submit the changes.
 * initView reads the GoodsInfo passed in the intent, fetches the full record and appends its
 * sku_list to lists. The adapter shares that list, so each RuleInfo row is edited in place. The
 * top stepper writes one amount into every row and can lock every row to add or reduce through the
 * adapter flag, while unlocked rows are edited one by one. Confirm sends only rows with a nonzero
 * change; on success the screen finishes and posts EventEditGoodsMsg.
 */
package com.dorvonor.shop.goods;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.GoodsInfoData;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.entity.event.EventEditGoodsMsg;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.BaseEntity;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.widget.ChangeStockView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeStockActivity extends BaseWhiteTitleActivity {

    /**
     * Intent key. The caller must put a Serializable GoodsInfo under it, or the screen shows an
     * error and closes at once.
     */
    public static final String EXTRA_GOODS_INFO = "extraGoodsInfo";
    @BindView(R.id.goodsImage)
    ImageView goodsImage;
    @BindView(R.id.goodsTitle)
    TextView goodsTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.changeStockBtn)
    ChangeStockView changeStockBtn;
    @BindView(R.id.confimBtn)
    View confimBtn;
    @BindView(R.id.cancelBtn)
    View cancelBtn;

    GoodsInfo goodsInfo;
    /**
     * This is the same list object the adapter is built on, so addAll plus notifyDataSetChanged is
     * enough to show fetched rows. changeStock and type on each entry hold the pending edit that
     * confirm reads.
     */
    List<GoodsRuleSetActivity.RuleInfo> lists = new ArrayList<>();
    ChangeStockAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_stock;
    }

    @Override
    protected void initView() {
        super.initView();
        setActionTitle("调整库存");
        ButterKnife.bind(that);
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra(EXTRA_GOODS_INFO);
        // Returning here keeps every later step from touching a null goodsInfo.
        if(goodsInfo == null){showMsg("商品信息错误");finish();return;}
        ImageLoader.getInstance().loadImage(goodsImage,new GlideImageConfig.Builder().setRoundEpt(5).imageView(goodsImage).url(goodsInfo.img).build());
        goodsTitle.setText(goodsInfo.title);

        GoodsHttpManager.getInstance().getGoodsInfo(goodsInfo.id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isFromCache) {
                GoodsInfoData data = (GoodsInfoData) result;
                // A nonzero errcode leaves lists empty and shows nothing. On success, goodsInfo is
                // replaced by the full record.
                if(data.errcode != 0){
                    return;
                }
                goodsInfo = data.data;
                lists.addAll(goodsInfo.sku_list);
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new ChangeStockAdapter(lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(that,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(adapter);

        // Top stepper. A number sets changeStock on every row, and pressing add or reduce locks
        // all rows to that direction. For example, add then 5 gives each row changeStock 5, with
        // type set to 1 as each row binds.
        changeStockBtn.setOnNumChangeListener(new ChangeStockView.OnNumChangeListener() {
            @Override
            public void onNumChange(int number) {
                for(GoodsRuleSetActivity.RuleInfo info : lists){
                    info.changeStock = number;
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onJian() {
                adapter.setFlag(2);
            }

            @Override
            public void onAdd() {
                adapter.setFlag(1);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag -1 zeroes type and changeStock on every row and unlocks the per-row
                // steppers. clean then resets the top stepper.
                adapter.setFlag(-1);
                changeStockBtn.clean();
            }
        });

        confimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    JSONArray jsonArray = new JSONArray();
                    for(GoodsRuleSetActivity.RuleInfo ruleInfo : lists){
                        // Rows left at 0 are not sent; for example, rows with changes 3 and 0
                        // produce one entry. If every row is 0, an empty array is still sent.
                        if(ruleInfo.changeStock == 0){
                            continue;
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("sku_id",ruleInfo.id);
                        jsonObject.put("do_stock",ruleInfo.changeStock);
                        jsonObject.put("type",ruleInfo.type);
                        jsonArray.put(jsonObject);
                    }
                    // goodsInfo.id here comes from the fetched record when that request succeeded,
                    // and from the intent otherwise.
                    GoodsHttpManager.getInstance().changeStock(goodsInfo.id, jsonArray.toString(), new AbstractHttpRepsonse() {
                        @Override
                        public void onSucces(Object result, boolean isFromCache) {
                            BaseEntity entity = (BaseEntity) result;
                            if(entity.errcode != 0){
                                showMsg(entity.errmsg);
                                return;
                            }
                            showMsg("修改成功");
                            finish();
                            EventBus.getDefault().post(new EventEditGoodsMsg());
                        }
                    });
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * Per-row steppers. flag decides whether each row picks its own direction (-1) or all rows are
     * forced to add (1) or reduce (2). Every change of flag rebinds all rows.
     */
    class ChangeStockAdapter extends BaseQuickAdapter<GoodsRuleSetActivity.RuleInfo, BaseViewHolder> {

        int flag = -1;//-1:自调 ,1：加，2 ：减

        public ChangeStockAdapter(List<GoodsRuleSetActivity.RuleInfo> data) {
            super(R.layout.item_change_stock_layout, data);
        }

        public void setFlag(int flag){
            this.flag = flag;
            // Only -1 clears rows. Switching to 1 or 2 keeps each row's amount and overrides only
            // its direction on bind.
            if(flag == -1){
                for(GoodsRuleSetActivity.RuleInfo info : getData()){
                    info.type = 0;
                    info.changeStock = 0;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodsRuleSetActivity.RuleInfo item) {
            ImageView goodsImage = helper.getView(R.id.goodsImage);
            TextView ruleTagText = helper.getView(R.id.goodsTitle);
            TextView stockText = helper.getView(R.id.stockText);
            ChangeStockView changeStockBtn = helper.getView(R.id.changeStockBtn);
            if(TextUtils.isEmpty(item.img)){
                goodsImage.setImageResource(R.drawable.empty_image);
            }else{
                ImageLoader.getInstance().loadImage(goodsImage,new GlideImageConfig.Builder().imageView(goodsImage).url(item.img).setRoundEpt(5).build());
            }
            String clickTagItems = "";
            for(RuleListData.TagInfo tagInfo : item.selectTags){
                // Joins the selected tag titles with ';', with no separator before the first; for
                // example, tags Red and XL give Red;XL.
                clickTagItems += (item.selectTags.indexOf(tagInfo) == 0?"":";") + tagInfo.title;
            }
            ruleTagText.setText(clickTagItems);
            stockText.setText("当前库存 " + item.stock);
            changeStockBtn.setMax(item.stock);
            // The listener is reattached on each bind because rows are recycled. It writes the
            // row's amount and direction straight into the item currently bound.
            changeStockBtn.setOnNumChangeListener(new ChangeStockView.OnNumChangeListener() {
                @Override
                public void onNumChange(int number) {
                    item.changeStock = number;
                }
                @Override
                public void onJian() {
                    item.type = 2;
                }

                @Override
                public void onAdd() {
                    item.type = 1;
                }
            });
            // Restores the saved amount, so a row scrolled back into view shows its pending
            // change.
            changeStockBtn.setNum(item.changeStock);

            // item.type is set from flag on every bind when locked. Unlocked rows keep their own
            // direction, and a row with no direction has its stepper cleared.
            if(flag == 1){
                changeStockBtn.setAdd();
                changeStockBtn.setActionEnable(false);
                item.type = 1;
            }else if(flag == 2){
                changeStockBtn.setJian();
                changeStockBtn.setActionEnable(false);
                item.type = 2;
            }else{
                if(item.type == 1){
                    changeStockBtn.setAdd();
                }else if(item.type == 2){
                    changeStockBtn.setJian();
                }else{
                    changeStockBtn.clean();
                }
                changeStockBtn.setActionEnable(true);
            }
        }
    }
}
