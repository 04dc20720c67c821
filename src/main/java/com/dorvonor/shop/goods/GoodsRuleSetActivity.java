/*
 * Lets a merchant define a product's specification categories, the values in each, and one priced
 * row for each combination of values, then hands the rows back to the caller as the activity
 * result. Rows that already exist come in as a serialized list in the starting intent. Their tags
 * are regrouped into dataMap, which maps each category title to its chosen values and maps the
 * fixed "规格类目" key to the categories themselves. Every change to categories or values goes through
 * initListData, which rebuilds the row list as the cross product of the value lists and fills each
 * new row from the header fields. Header fields push one value into every row, RuleAdapter writes
 * each row's own inputs back into its RuleInfo, and the save button checks all rows before
 * returning them.
 */
package com.dorvonor.shop.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.base.BaseWhiteTitleActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.GoodsInfo;
import com.dorvonor.shop.entity.RuleListData.TagInfo;
import com.dorvonor.shop.entity.VipSetData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.UserHttpManager;
import com.dorvonor.shop.imageloader.ImageLoader;
import com.dorvonor.shop.imageloader.glide.GlideImageConfig;
import com.dorvonor.shop.utils.BitmapCondense;
import com.dorvonor.shop.utils.MoneyUtil;
import com.dorvonor.shop.utils.UploadFileUtils;
import com.dorvonor.shop.widget.AutoChangeLayout;
import com.dorvonor.shop.widget.SelectImageDialog;
import com.dorvonor.shop.widget.TextDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsRuleSetActivity extends BaseWhiteTitleActivity {

    /**
     * Extra key used both for the rows passed in and for the result intent, so the caller reads
     * the edited list back under the same name.
     */
    public static final String EXTRA_RULE_LIST="extraRuleList";
    /**
     * Decides whether the supply price field is shown and required. initView defaults it to 1, and
     * 1 is the only value that shows the field.
     */
    public static final String EXTRA_MARK_TYPE="extraMarkType";
    @BindView(R.id.fragmentContent)
    View fragmentContent;
    /**
     * Container inside the header holding the category row plus one value row per category. Each
     * row view is tagged with its title, and the category row is always added to it first.
     */
    LinearLayout listLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.saveBtn)
    View saveBtn;

    RuleAdapter adapter;
    /**
     * Backing list of the adapter. It is cleared and refilled in place rather than replaced, so
     * the adapter keeps reading the same object.
     */
    ArrayList<RuleInfo> lists = new ArrayList<>();
    View headView;
    /**
     * Header fields that act as bulk inputs. They are the starting values copied into newly
     * generated rows, and editing one writes it into every existing row.
     */
    TextView sale_priceText,priceText,agent_rateText,buy_rateText,commission_firstText,commission_secondText,stockText,goodsSnText;
    /**
     * Maps each category title to the same list object that its value row edits, plus the "规格类目"
     * key holding the category tags. showInputDialog and createTagView change these lists
     * directly, so swapping a list here for a new one would disconnect the row from the map.
     */
    Map<String, List<TagInfo>> dataMap = new HashMap<>();
    /**
     * Picker fragment currently shown inside fragmentContent. hideFragment removes whichever
     * instance this field holds.
     */
    EditRuleFragment editRuleFragment;
    /**
     * Member-level settings from the server. This is null until memberlevel answers; while it is
     * null, commission fields are neither computed on a sale price edit nor required on save.
     */
    public VipSetData vipSetData;
    int markType;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_rule_set;
    }


    @Override
    protected void initView() {
        super.initView();

        setActionTitle("规格设置");
        ButterKnife.bind(this);

        // Without the extra, markType is 1, so the supply price field is shown and required.
        markType = getIntent().getIntExtra(EXTRA_MARK_TYPE,1);
        headView = getLayoutView(R.layout.goods_rule_head_layout);
        listLayout = headView.findViewById(R.id.listLayout);

        sale_priceText = headView.findViewById(R.id.sale_priceText);
        priceText = headView.findViewById(R.id.priceText);
        agent_rateText = headView.findViewById(R.id.agent_rateText);
        buy_rateText = headView.findViewById(R.id.buy_rateText);
        commission_firstText = headView.findViewById(R.id.commission_firstText);
        commission_secondText = headView.findViewById(R.id.commission_secondText);
        stockText = headView.findViewById(R.id.stockText);
        goodsSnText = headView.findViewById(R.id.goodsSnText);

        ((View)agent_rateText.getParent()).setVisibility(markType==1?View.VISIBLE:View.GONE);

        // The extra is cast without a check. A null value means a product with no rows yet and
        // takes the else branch below.
        ArrayList<RuleInfo> lists = (ArrayList<RuleInfo>) getIntent().getSerializableExtra(EXTRA_RULE_LIST);
        if(lists!=null) {
            this.lists.addAll(lists);

            // Rebuild the spec categories and their tags from the passed-in rules
            Map<String,Map<Integer,String>> tempMapKey = new HashMap<>();
            // tempMapKey records, per category, the tag ids already seen, so a value shared by
            // several rows is added only once. tempMapTag keeps each category's sku_prop_id, and
            // the last one seen wins. Example: rows [red,S] and [red,M] give Color → {red} and
            // Size → {S, M}.
            Map<String,Integer> tempMapTag = new HashMap<>();
            for (RuleInfo ruleInfo:this.lists) {
                if(ruleInfo.selectTags!=null) {
                    for (TagInfo tagInfo : ruleInfo.selectTags) {

                        if (dataMap.get(tagInfo.sku_prop_title) == null) {
                            dataMap.put(tagInfo.sku_prop_title, new ArrayList<TagInfo>());
                            tempMapKey.put(tagInfo.sku_prop_title, new HashMap<Integer, String>());

                        }
                        // Values are deduplicated by tag id within a category, so two tags with
                        // the same id count as one even if their titles differ.
                        if(tempMapKey.get(tagInfo.sku_prop_title).get(tagInfo.id)==null){
                            dataMap.get(tagInfo.sku_prop_title).add(tagInfo);
                            tempMapKey.get(tagInfo.sku_prop_title).put(tagInfo.id, "");

                            tempMapTag.put(tagInfo.sku_prop_title,tagInfo.sku_prop_id);
                        }
                    }
                }
            }
            // The category row is built before any value row so it becomes listLayout's first
            // child. createTagView relies on that position when it re-enables the row's add
            // button.
            TagInfo tagInfo = new TagInfo();
            tagInfo.title="规格类目";
            AutoChangeLayout bottomLayout = createRuleLayout(tagInfo,true);
            // Each collected category becomes a tag in the category row and gets its own value row
            // filled with its deduplicated values. The order follows HashMap iteration, which
            // HashMap does not fix.
            for (String key:tempMapTag.keySet()){
                TagInfo tagInfo2 = new TagInfo();
                tagInfo2.title=key;
                tagInfo2.id=tempMapTag.get(key);
                // The "规格类目" list exists at this point because createRuleLayout has just put it
                // into dataMap.
                dataMap.get("规格类目").add(tagInfo2);
                createTagView(tagInfo2,bottomLayout,true,dataMap.get("规格类目"));

                debugError("dataMap.get(key) = "+dataMap.get(key).toString());
                AutoChangeLayout bottomLayout2 = createRuleLayout(tagInfo2,false);
                for (TagInfo tagInfo3 :dataMap.get(key)){
                    debugError("tagInfo2 ="+tagInfo3.toString());
                    createTagView(tagInfo3,bottomLayout2,false,dataMap.get(key));
                }
            }
        }else {
            // A new product starts with only the empty category row; value rows are added as
            // categories are picked.
            TagInfo tagInfo = new TagInfo();
            tagInfo.title="规格类目";
            createRuleLayout(tagInfo,true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        adapter = new RuleAdapter(this,this.lists);
        adapter.setMarkType(markType);
        recyclerView.setAdapter(adapter);
        // The header scrolls with the rows and takes adapter position 0, which is why the save
        // checks scroll to i+1.
        adapter.setHeaderView(headView);


        // Loads the member-level settings asynchronously. Until they arrive, the adapter's
        // if_commission keeps its default 0, so rows bind with the commission fields hidden.
        UserHttpManager.getInstance().memberlevel(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object datas, boolean isCache) {

                VipSetData vipSetData = (VipSetData) datas;
                if (vipSetData.getErrcode() == 0) {
                    GoodsRuleSetActivity.this.vipSetData = vipSetData;

                    // When commission is off, the header hides its member price and both reward
                    // fields here, and the adapter hides the same fields in every row.
                    if(vipSetData.data.if_commission==0){
                        ((View)buy_rateText.getParent()).setVisibility(View.GONE);
                        ((View)commission_firstText.getParent()).setVisibility(View.GONE);
                        ((View)commission_secondText.getParent()).setVisibility(View.GONE);
                    }
                    // The adapter is told about the setting and redrawn, because rows bound before
                    // the response used the default.
                    adapter.setIf_commission(vipSetData.data.if_commission);
                    adapter.notifyDataSetChanged();


                } else {
                    showMsg(vipSetData.errmsg);
                }
            }
        });

        initListener();

    }
    /**
     * Gives each header field a type code from 1 to 8. showDialog uses the code to choose the
     * dialog title and the RuleInfo field that receives the entered value.
     */
    class OnInputClickListener implements View.OnClickListener{
        int type;

        public OnInputClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            switch (type){
                case 1:
                    // Price and rate fields accept decimal numbers, stock accepts only digits, and
                    // the goods number accepts any text.
                    showDialog(type,"零售价",50, sale_priceText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2:
                    showDialog(type,"原价",50, priceText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    showDialog(type,"供货价",50, agent_rateText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 4:
                    showDialog(type,"会员价",50, buy_rateText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 5:
                    showDialog(type,"一级奖励",50, commission_firstText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 6:
                    showDialog(type,"二级奖励",50, commission_secondText, InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
                    break;
                case 7:
                    showDialog(type,"库存",50, stockText, InputType.TYPE_CLASS_NUMBER);
                    break;
                case 8:
                    showDialog(type,"商品编号",50, goodsSnText, InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }

    }

    /**
     * Opens an input dialog prefilled with the header field's current text. On confirm, the text
     * is shown in that field and copied into every row's matching RuleInfo field, then the list is
     * redrawn.
     */
    private void showDialog(int type,String title, int inputHeight, TextView showTextView, int inputType){
        // Both buttons have empty handlers; the entered text reaches this screen only through the
        // OnEditListener further down.
        new TextDialog.Builder(this)
                .setTitle(title)
                .setInputHeight(inputHeight)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIsText(false)
                .setInputType(inputType)
                .setText(showTextView.getText().toString())
                .setHint("请输入")
                .setOnEditListener(new TextDialog.Builder.OnEditListener() {
                    @Override
                    public void onEdit(String text) {

                        // The header field is updated first, so a later initListData also copies
                        // this value into newly generated rows.
                        showTextView.setText(text);

                        // Every case overwrites the chosen field in all current rows, replacing
                        // anything typed into individual rows.
                        switch (type) {
                            case 1: {
                                // With commission enabled, a new sale price also derives the
                                // member price, both rewards and, for markType 1, the supply
                                // price, each from the server's percentage rates.
                                if(vipSetData!=null&&vipSetData.data.if_commission==1) {
                                    if (!TextUtils.isEmpty(text)) {


                                        float sale_price = Float.parseFloat(text);
                                        if (!TextUtils.isEmpty(vipSetData.data.buy_rate)) {
                                            // Example: sale price 120 and buy_rate "80" give 80 /
                                            // 100 × 120 = 96.0, so 9600 is passed to formatMoney.
                                            // The int cast truncates toward zero rather than
                                            // rounding.
                                            float buy_rate = Float.parseFloat(vipSetData.data.buy_rate) / 100 * sale_price;
                                            buy_rateText.setText("" + MoneyUtil.formatMoney((int) (100 * buy_rate)));
                                        }

                                        if (!TextUtils.isEmpty(vipSetData.data.commission_first)) {
                                            float commission_first = Float.parseFloat(vipSetData.data.commission_first) / 100 * sale_price;
                                            commission_firstText.setText("" + MoneyUtil.formatMoney((int) (100 * commission_first)));
                                        }

                                        if (!TextUtils.isEmpty(vipSetData.data.commission_second)) {
                                            float commission_second = Float.parseFloat(vipSetData.data.commission_second) / 100 * sale_price;
                                            commission_secondText.setText("" + MoneyUtil.formatMoney((int) (100 * commission_second)));
                                        }
                                        // For markType other than 1 the supply price is blanked,
                                        // matching the hidden field.
                                        if (markType == 1) {
                                            if (!TextUtils.isEmpty(vipSetData.data.agent_rate)) {
                                                float agent_rate = sale_price * (Float.parseFloat(vipSetData.data.agent_rate) / 100);
                                                agent_rateText.setText("" + MoneyUtil.formatMoney((int) (100 * agent_rate)));
                                            }

                                        } else {
                                            agent_rateText.setText("");
                                        }


                                        // Rows receive the header's formatted texts rather than
                                        // the raw products, so rows and header show the same
                                        // strings.
                                        for (RuleInfo ruleInfo : lists) {
                                            ruleInfo.sale_price = text;
                                            ruleInfo.buy_rate = buy_rateText.getText().toString();
                                            ruleInfo.commission_first = commission_firstText.getText().toString();
                                            ruleInfo.commission_second = commission_secondText.getText().toString();
                                            ruleInfo.agent_rate = agent_rateText.getText().toString();

                                        }


                                    }
                                }else {
                                    // Without loaded settings, or with commission off, only the
                                    // sale price is copied into the rows.
                                    for (RuleInfo ruleInfo : lists) {
                                        ruleInfo.sale_price = text;
                                    }
                                }
                                break;
                            }
                            case 2: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.price = text;

                                }
                                break;
                            }
                            case 3: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.agent_rate = text;
                                }

                                break;
                            }
                            case 4: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.buy_rate = text;
                                }
                                break;
                            }

                            case 5: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.commission_first = text;
                                }
                                break;
                            }


                            case 6: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.commission_second = text;
                                }
                                break;
                            }
                            case 7: {
                                for (RuleInfo ruleInfo : lists) {
                                    // An empty stock entry stores 0, which the save check rejects.
                                    ruleInfo.stock = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                                }
                                break;
                            }
                            case 8: {
                                for (RuleInfo ruleInfo : lists) {
                                    ruleInfo.goods_sn = text;
                                }
                                break;
                            }

                        }


                        adapter.notifyDataSetChanged();

                    }
                }).create().show();
    }

    /**
     * Wires the picker overlay, the eight header fields and the save button. It runs once, at the
     * end of initView, after the header views exist.
     */
    private void initListener(){
        // A tap on the overlay around the picker closes it the same way cancel does.
        fragmentContent.setOnClickListener(v->{
            hideFragment();
        });

        sale_priceText.setOnClickListener(new OnInputClickListener(1));
        priceText.setOnClickListener(new OnInputClickListener(2));
        agent_rateText.setOnClickListener(new OnInputClickListener(3));
        buy_rateText.setOnClickListener(new OnInputClickListener(4));
        commission_firstText.setOnClickListener(new OnInputClickListener(5));
        commission_secondText.setOnClickListener(new OnInputClickListener(6));
        stockText.setOnClickListener(new OnInputClickListener(7));
        goodsSnText.setOnClickListener(new OnInputClickListener(8));


        // Validates the categories first and then every row, stopping at the first problem with a
        // message. Only if everything passes is the list returned and the screen closed.
        saveBtn.setOnClickListener(v -> {
            // Any category with no values blocks saving. Because dataMap also holds the "规格类目"
            // key, having no categories at all blocks it too.
            for(String key:dataMap.keySet()){

                if(dataMap.get(key).size()==0){
                    showMsg("规格尚未填写完整");
                    return;
                }
            }
            // Rows are checked in order. For each row the checks run stock, sale price, original
            // price, supply price (markType 1 only), then member price and both rewards when
            // commission is on.
            for(int i=0;i<lists.size();i++) {

                RuleInfo ruleInfo = lists.get(i);
                if(ruleInfo.stock==0){

                    showMsg("请输入库存");
                    // Position i+1 skips the header at position 0.
                    recyclerView.scrollToPosition(i+1);
                    return ;
                }

                if (TextUtils.isEmpty(ruleInfo.sale_price)) {

                    showMsg("请输入零售价");
                    recyclerView.scrollToPosition(i+1);

                    return;
                }

                if (TextUtils.isEmpty(ruleInfo.price)) {

                    showMsg("请输入原价");
                    recyclerView.scrollToPosition(i+1);

                    return;
                }


                if (markType==1&&TextUtils.isEmpty(ruleInfo.agent_rate)) {

                    showMsg("请输入供货价");
                    recyclerView.scrollToPosition(i+1);

                    return;
                }

                if (vipSetData != null && vipSetData.data.if_commission == 1) {

                    if (TextUtils.isEmpty(ruleInfo.buy_rate)) {

                        showMsg("请输入会员价");
                        recyclerView.scrollToPosition(i+1);

                        return;
                    }


                    if (TextUtils.isEmpty(ruleInfo.commission_first)) {

                        showMsg("请输入一级奖励");
                        recyclerView.scrollToPosition(i+1);

                        return;
                    }


                    if (TextUtils.isEmpty(ruleInfo.commission_second)) {

                        showMsg("请输入二级奖励");
                        recyclerView.scrollToPosition(i+1);

                        return;
                    }
                }else{

                    // With commission off or the settings not yet loaded, the commission fields
                    // are set to "0" so the returned rows carry no empty values.
                    ruleInfo.buy_rate="0";
                    ruleInfo.commission_first="0";
                    ruleInfo.commission_second="0";

                }
            }





            // The same list object is returned. RuleInfo is Serializable, so the list can travel
            // as an intent extra.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RULE_LIST,lists);
            setResult(RESULT_OK,intent);
            showMsg("保存成功");
            finish();

        });
    }

    /**
     * Hides the overlay and removes the current picker. It is called after a selection, on cancel
     * and on a tap outside the picker.
     */
    private void hideFragment(){
        fragmentContent.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().remove(editRuleFragment).commit();
    }

    /**
     * Shows EditRuleFragment over the screen to pick either a new category (requestType 1) or a
     * category's values (requestType 2, at most 20). data is the dataMap list that picked tags are
     * written into, and bottomLayout is the row that displays them.
     */
    private void showInputDialog(ViewGroup bottomLayout, boolean isCreateRuleView, List<TagInfo> data, CateInfo cateInfo, OnAddCallBack onAddCallBack){

        if (isCreateRuleView) {
            cateInfo.requestType = 1;

        } else {
            cateInfo.requestType = 2;
            cateInfo.maxSelect = 20;

        }
        fragmentContent.setVisibility(View.VISIBLE);

        // The new fragment is stored in editRuleFragment so that hideFragment can remove it later.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, editRuleFragment = EditRuleFragment.newInstance(cateInfo, new EditRuleFragment.OnSelectListener() {
            @Override
            public void onSelect(List<TagInfo> selectDatas) {

                // Only the first selected item is compared against existing categories, by id. A
                // duplicate shows a message and returns before hideFragment, so the picker stays
                // open.
                if (isCreateRuleView) {
                    for(TagInfo tagInfo:data){

                        if(tagInfo.id==selectDatas.get(0).id){
                            showMsg("该类目已经存在");
                            return;
                        }
                    }

                } else {
                    // Picking values replaces a row's contents entirely: the old tag views and
                    // list entries are removed before the new selection is added.
                    bottomLayout.removeAllViews();
                    data.clear();
                }

                for(TagInfo tagInfo:selectDatas){
                    // Selected items with an empty title are skipped.
                    if(!TextUtils.isEmpty(tagInfo.title)) {
                        data.add(tagInfo);
                        createTagView(tagInfo, bottomLayout, isCreateRuleView,data);
                        if (isCreateRuleView) {
                            // A new category gets its own empty value row. The rows in lists are
                            // not rebuilt until values are picked for it.
                            createRuleLayout(tagInfo,false);
                        }else {
                            // initListData runs once per added value. Each run rebuilds every row,
                            // and only the result of the last run, with all values present,
                            // remains.
                            initListData();
                        }
                    }
                }

                // onAdd runs after the list has grown so the category row can update its add
                // button.
                if (onAddCallBack != null) {
                    onAddCallBack.onAdd();
                }
                hideFragment();
            }

            @Override
            public void cancel() {
                hideFragment();
            }
        })).commit();

    }


    /**
     * Regenerates the rows from dataMap. It collects each category's value list and builds every
     * combination across them, then makes one new RuleInfo per combination, filled from the header
     * fields.
     */
    private void initListData() {

        // The "规格类目" key is not a value list and is skipped. An empty list under any key,
        // including an empty category list, clears every row and stops.
        List<List<TagInfo>> lists = new ArrayList<>();
        for (String key : dataMap.keySet()) {
            if (!key.equals("规格类目"))

            {
                if (dataMap.get(key).size() == 0) {

                    this.lists.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                lists.add(dataMap.get(key));

            }

            else {
                if (dataMap.get(key).size() == 0) {

                    this.lists.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        // Build every combination of tags across up to three spec categories
        List<List<TagInfo>> totalList = new ArrayList<>();
        // With no value lists there is nothing to combine, so the rows are left as they are.
        if (lists.size() == 0) return;
        try {

            // The nested loops cover one, two or three categories, and only the first three lists
            // are used. Example: Color {red, blue} and Size {S, M, L} give 6 combinations, with
            // each first-list value paired with every second-list value: [red,S], [red,M],
            // [red,L], [blue,S] and so on.
            for (int i = 0; i < lists.get(0).size(); i++) {
                if (lists.size() < 2) {
                    List<TagInfo> oneTags = new ArrayList<>();
                    oneTags.add(lists.get(0).get(i));
                    totalList.add(oneTags);
                } else {

                    for (int j = 0; j < lists.get(1).size(); j++) {

                        if (lists.size() < 3) {
                            List<TagInfo> oneTags = new ArrayList<>();
                            oneTags.add(lists.get(0).get(i));
                            oneTags.add(lists.get(1).get(j));
                            totalList.add(oneTags);
                        } else {
                            for (int k = 0; k < lists.get(2).size(); k++) {
                                List<TagInfo> oneTags = new ArrayList<>();
                                oneTags.add(lists.get(0).get(i));
                                oneTags.add(lists.get(1).get(j));
                                oneTags.add(lists.get(2).get(k));
                                totalList.add(oneTags);
                            }
                        }
                    }

                }


            }




            // Regenerated rows start from the header values and have no image. Per-row prices,
            // stock, goods numbers and uploaded images entered earlier are dropped on every
            // rebuild.
            this.lists.clear();
            for (int i = 0; i < totalList.size(); i++) {

                RuleInfo rule = new RuleInfo();
                rule.selectTags = totalList.get(i);

                rule.sale_price = sale_priceText.getText().toString().trim();
                rule.price = priceText.getText().toString().trim();
                rule.buy_rate = buy_rateText.getText().toString().trim();
                rule.commission_first = commission_firstText.getText().toString().trim();
                rule.commission_second = commission_secondText.getText().toString().trim();
                rule.goods_sn = goodsSnText.getText().toString().trim();

                // Outside markType 1 the supply price is stored as "0" instead of the hidden
                // header text.
                if(markType==1) {
                    rule.agent_rate = agent_rateText.getText().toString().trim();
                }else {
                    rule.agent_rate="0";
                }

                // A blank or non-numeric header stock leaves the row's stock at 0.
                try{
                    rule.stock = Integer.parseInt(stockText.getText().toString().trim());

                }catch (Exception e){

                }

                this.lists.add(rule);

            }

            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates one titled row with an add button and a tag area. It registers the row's title in
     * dataMap if the title is new, appends the row to listLayout and returns the tag area for
     * createTagView. The same method builds the category row (isCreateRuleView true) and each
     * value row (false).
     */
    private AutoChangeLayout createRuleLayout(TagInfo tagInfo, boolean isCreateRuleView){
        View view = getLayoutView(R.layout.item_rule_parent_layout);
        TextView rulesAddBtn = view.findViewById(R.id.rulesAddBtn);
        TextView titleText = view.findViewById(R.id.titleText);

        AutoChangeLayout rulesListLayout = view.findViewById(R.id.rulesListLayout);

        titleText.setText(tagInfo.title);
        // An existing list is kept rather than replaced, which is how the values prefilled by
        // initView stay attached to their row.
        if(dataMap.get(tagInfo.title)==null){
            dataMap.put(tagInfo.title,new ArrayList<TagInfo>());
        }


        rulesAddBtn.setOnClickListener(v->{
            CateInfo cateInfo = new CateInfo();
            // A limit of one holds for category picks; showInputDialog raises it to 20 when values
            // are picked.
            cateInfo.maxSelect = 1;
            cateInfo.title= tagInfo.title;
            cateInfo.prop_id=tagInfo.id;
            // The picker receives the current list so it can show what is already selected.
            cateInfo.data= dataMap.get(tagInfo.title);
            showInputDialog(rulesListLayout, isCreateRuleView, dataMap.get(tagInfo.title), cateInfo, new OnAddCallBack() {
                @Override
                public void onAdd() {
                    // Only the category row limits itself: at three categories its add button is
                    // greyed and disabled, which matches the three levels that initListData
                    // combines.
                    if(tagInfo.title.equals("规格类目")){

                        if(dataMap.get(tagInfo.title).size()>=3){
                            rulesAddBtn.setTextColor(getResources().getColor(R.color.text_shallow_content));
                            rulesAddBtn.setEnabled(false);
                        }else {
                            rulesAddBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                            rulesAddBtn.setEnabled(true);
                        }
                    }
                }
            });
        });

        // The title tag lets createTagView find and remove this row when its category is deleted.
        view.setTag(tagInfo.title);
        listLayout.addView(view);

        return rulesListLayout;
    }

    /**
     * Adds one removable tag view to a row. Deleting the tag removes it from the shared list,
     * rebuilds the rows and removes the view.
     */
    private void createTagView(TagInfo tagInfo, ViewGroup bottomLayout, boolean isCreateRuleView, List<TagInfo> data){
        View view = getLayoutView(R.layout.item_tag_layout);
        View deleteBtn = view.findViewById(R.id.deleteBtn);
        TextView tagText = view.findViewById(R.id.tagText);
        tagText.setText(tagInfo.title);

        deleteBtn.setOnClickListener(v -> {

            // Deleting a category also removes its value row and its dataMap entry. It then
            // re-enables the category row's add button, found as listLayout's first child, because
            // a slot is now free.
            if (isCreateRuleView) {
                for(int i=0;i<listLayout.getChildCount();i++){
                    if(tagInfo.title.equals(listLayout.getChildAt(i).getTag())){

                        dataMap.remove(tagInfo.title);
                        listLayout.removeView(listLayout.getChildAt(i));
                        TextView rulesAddBtn = listLayout.getChildAt(0).findViewById(R.id.rulesAddBtn);
                        rulesAddBtn.setTextColor(getResources().getColor(R.color.text_deep_content));
                        rulesAddBtn.setEnabled(true);
                        break;
                    }
                }
            }
            // The tag leaves the shared list before the rebuild, so initListData sees the new
            // state. Removing the last value of a category clears every row.
            data.remove(tagInfo);
            initListData();
            bottomLayout.removeView(view);
        });

        bottomLayout.addView(view);
    }

    /**
     * Called by showInputDialog after a selection has been applied to the list and the row.
     */
    interface OnAddCallBack {
        void onAdd();
    }



    /**
     * One priced row, identified by its selectTags combination. It is Serializable so the whole
     * list can pass through intent extras. Prices and rates are kept as the strings that were
     * typed or formatted, and stock as an int.
     */
    public static class RuleInfo implements Serializable {
        public int id;
        public int type;
        public int stock;
        public int changeStock;
        public String img;
        public String price;
        public String sale_price;
        public String commission_first;
        public String commission_second;
        public String buy_rate;
        public String agent_rate;
        public GoodsInfo.FxInfo fx_info;
        public List<TagInfo> selectTags = new ArrayList<>();
        public String goods_sn;

        @Override
        public String toString() {
            return "RuleInfo{" +
                    "id=" + id +
                    ", stock=" + stock +
                    ", img='" + img + '\'' +
                    ", price='" + price + '\'' +
                    ", sale_price='" + sale_price + '\'' +
                    ", commission_first='" + commission_first + '\'' +
                    ", commission_second='" + commission_second + '\'' +
                    ", buy_rate='" + buy_rate + '\'' +
                    ", agent_rate='" + agent_rate + '\'' +
                    ", selectTags=" + selectTags +
                    ", goods_sn=" + goods_sn +
                    '}';
        }
    }

    /**
     * Binds each RuleInfo to an editable row whose inputs write straight back into that RuleInfo.
     * markType and if_commission control which fields are visible and take effect at the next
     * bind.
     */
    public static class RuleAdapter extends BaseQuickAdapter<RuleInfo, BaseViewHolder> {

        int markType;
        int if_commission;

        public void setIf_commission(int if_commission) {
            this.if_commission = if_commission;
        }

        public void setMarkType(int markType) {
            this.markType = markType;
        }

        BaseActivity baseActivity;

        public RuleAdapter(BaseActivity baseActivity, List<RuleInfo> data) {
            super(R.layout.item_goods_rule_layout, data);
            this.baseActivity = baseActivity;
        }

        /**
         * Recycled rows reuse the EditTexts of an earlier row. Removing the stored watchers first
         * keeps the setText calls during binding from writing one row's values into another row's
         * RuleInfo.
         */
        private static void clearWatchers(EditText... editTexts) {
            for (EditText editText : editTexts) {
                Object old = editText.getTag(editText.getId());
                if (old instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) old);
                }
            }
        }

        /**
         * The watcher is stored as a view tag keyed by the field's own id, so the next bind can
         * find and remove exactly this watcher.
         */
        private static void addWatcher(EditText editText, TextWatcher watcher) {
            editText.setTag(editText.getId(), watcher);
            editText.addTextChangedListener(watcher);
        }

        @Override
        protected void convert(BaseViewHolder helper, RuleInfo ruleInfo) {

            String ruleTitle = "";
            for (TagInfo tagInfo : ruleInfo.selectTags) {
                // Joins the tag titles with ";", for example "red;S". No separator is added before
                // the first tag.
                ruleTitle += (ruleInfo.selectTags.indexOf(tagInfo) == 0 ? "" : ";") + tagInfo.title;
            }
            helper.setText(R.id.ruleTitle, ruleTitle);
            ImageView ruleImage = helper.getView(R.id.ruleImage);
            ProgressBar uploadProgress = helper.getView(R.id.uploadProgress);

            EditText sale_priceText = helper.getView(R.id.sale_priceText);
            EditText priceText = helper.getView(R.id.priceText);
            EditText agent_rateText = helper.getView(R.id.agent_rateText);
            EditText buy_rateText = helper.getView(R.id.buy_rateText);
            EditText commission_firstText = helper.getView(R.id.commission_firstText);
            EditText commission_secondText = helper.getView(R.id.commission_secondText);
            EditText stockText = helper.getView(R.id.stockText);
            EditText goodsSnText = helper.getView(R.id.goodsSnText);
            // The visibility rules match the header's, so commission fields show only when the
            // setting is 1 and the supply price only for markType 1.
            if(if_commission==1){
                ((View)buy_rateText.getParent()).setVisibility(View.VISIBLE);
                ((View)commission_firstText.getParent()).setVisibility(View.VISIBLE);
                ((View)commission_secondText.getParent()).setVisibility(View.VISIBLE);
            }else {
                ((View)buy_rateText.getParent()).setVisibility(View.GONE);
                ((View)commission_firstText.getParent()).setVisibility(View.GONE);
                ((View)commission_secondText.getParent()).setVisibility(View.GONE);
            }
            ((View)agent_rateText.getParent()).setVisibility(markType==1?View.VISIBLE:View.GONE);



            // Watchers are cleared before the fields are filled and added only afterwards, so
            // binding a row never fires them.
            clearWatchers(sale_priceText, priceText, agent_rateText, buy_rateText, commission_firstText, commission_secondText, stockText, goodsSnText);
            sale_priceText.setText(ruleInfo.sale_price);
            agent_rateText.setText(ruleInfo.agent_rate);
            priceText.setText(ruleInfo.price);
            buy_rateText.setText(ruleInfo.buy_rate);
            commission_firstText.setText(ruleInfo.commission_first);
            commission_secondText.setText(ruleInfo.commission_second);
            // A new row shows its stock as "0".
            stockText.setText(""+ruleInfo.stock);
            goodsSnText.setText(TextUtils.isEmpty(ruleInfo.goods_sn)?"":ruleInfo.goods_sn);

            // A row without an uploaded image shows the add placeholder; otherwise the stored URL
            // is loaded with rounded corners.
            if (TextUtils.isEmpty(ruleInfo.img)) {
                ruleImage.setImageResource(R.drawable.add_rule_img);
            } else {
                ImageLoader.getInstance().loadImage(ruleImage, new GlideImageConfig.Builder()
                        .imageView(ruleImage)
                        .url(ruleInfo.img)
                        .setRoundEpt(5)
                        .build());
            }



            // Each watcher writes its field's trimmed text into the bound RuleInfo on every
            // change, so the list is already up to date when save validates it.
            addWatcher(goodsSnText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ruleInfo.goods_sn=s.toString().trim();

                }
            });

            addWatcher(sale_priceText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    ruleInfo.sale_price=s.toString().trim();

                }
            });

            addWatcher(priceText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {


                    ruleInfo.price = s.toString().trim();

                }
            });


            addWatcher(agent_rateText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ruleInfo.agent_rate = s.toString().trim();

                }
            });


            addWatcher(buy_rateText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ruleInfo.buy_rate = s.toString().trim();

                }
            });

            addWatcher(commission_firstText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ruleInfo.commission_first = s.toString().trim();

                }
            });


            addWatcher(commission_secondText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ruleInfo.commission_second = s.toString().trim();

                }
            });

            addWatcher(stockText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    try{
                        // Empty or non-numeric text is ignored, so clearing the field keeps the
                        // last parsed stock value.
                        ruleInfo.stock = Integer.parseInt(s.toString().trim());

                    }catch (Exception e){

                    }
                }
            });


            // Tapping the image opens a picker with cropping limited to 500 by 500. The chosen
            // file is resized, recompressed, previewed and uploaded for this row.
            ruleImage.setOnClickListener(v -> {

                SelectImageDialog.create(new SelectImageDialog.Callback() {
                    @Override
                    public void onCall(List<String> list, int type) {
                        // Only the first chosen path is used. Its original size feeds the
                        // target-size calculation, and the bitmap is decoded at that size.
                        String filePath = list.get(0);
                        int[] result;
                        result = BitmapCondense.computOriginalSize(filePath);

                        result = BitmapCondense.computThumSize(result, 1000);

                        Bitmap bitmap = BitmapCondense.getAdaptiveBitmap(filePath, result[0], result[1]);

                        File file;

                        file = new File(filePath);

                        int quality = 50;

                        // The compressed bitmap is written to the picked file itself, so the
                        // upload sends the compressed file.
                        BitmapCondense.compressBitmap(bitmap, file, quality);

                        // The spinner shows while the upload runs and is hidden again by both
                        // onFail and onSucc.
                        uploadProgress.setVisibility(View.VISIBLE);

                        // The local file is previewed right away, before any upload result
                        // arrives.
                        ImageLoader.getInstance().loadImage(ruleImage, new GlideImageConfig.Builder()
                                .imageView(ruleImage)
                                .url(filePath)
                                .build());

                        // The upload listener is attached to the path object that UploadFileUtils
                        // receives, so the upload reports back through it.
                        ImagePath path = new ImagePath();
                        path.img = filePath;
                        path.setOnUploadFileListener(new UploadFileUtils.OnUploadFileListener() {
                            @Override
                            public void onFail() {
                                uploadProgress.setVisibility(View.GONE);
                                // On failure the message asks the user to pick the image again.
                                baseActivity.showMsg("图片上传失败，请重新选择");
                            }

                            @Override
                            public void onSucc(String url, String orgImage) {

                                uploadProgress.setVisibility(View.GONE);
                                // ruleInfo.img changes only after a successful upload. Until then
                                // the row previews the local file, and onFail leaves img as it is.
                                ruleInfo.img = url;
                            }

                            @Override
                            public void onProgress(long progress, long total) {

                            }
                        });

                        UploadFileUtils uploadFileUtils = new UploadFileUtils(path);
                        uploadFileUtils.upload();
                    }
                }).setNeedCrop(true)
                        .setMaxCropWidthHeight(500, 500)
                        .show(baseActivity.getSupportFragmentManager());
            });
        }
    }
}
