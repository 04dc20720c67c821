/*
 * Shows a screen for picking spec tags of a goods category: top-level rules when requestType is
 * TYPE_BIG_RULE, or the values of one rule otherwise. initView requests the tag list from
 * GoodsHttpManager, and createTagView draws each tag into autoChangeLayout. Tapping a tag toggles
 * its selection, and curSelect and selectTagInfos record the picked tags up to cateInfo.maxSelect.
 * The confirm button either posts typed text as a new item or passes the current selection to
 * OnSelectListener.onSelect, and the cancel button calls cancel. newInstance must set cateInfo
 * before initView runs, because initView reads it without a null check.
 */
package com.dorvonor.shop.goods;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.entity.AddRuleData;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.RuleListData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.GoodsHttpManager;
import com.dorvonor.shop.utils.AppUtils;
import com.dorvonor.shop.widget.AutoChangeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditRuleFragment extends BaseMainFragment {

    /**
     * requestType values carried by CateInfo: 1 loads and adds top-level rules, 2 loads and adds
     * values under cateInfo.prop_id, and any other value follows the values path.
     */
    public static final int  TYPE_BIG_RULE=1;
    public static final int  TYPE_SMALL_RULE=2;

    @BindView(R.id.autoChangeLayout)
    AutoChangeLayout autoChangeLayout;
    @BindView(R.id.inputEdit)
    EditText inputEdit;
    @BindView(R.id.dialogPositiveButton)
    View dialogPositiveButton;
    @BindView(R.id.dialogNegativeButton)
    View dialogNegativeButton;
    @BindView(R.id.parentLayout)
    View parentLayout;
    @BindView(R.id.ruleValueTitleText)
    TextView ruleValueTitleText;
    @BindView(R.id.selectTitleText)
    TextView selectTitleText;
    @BindView(R.id.addTitleText)
    TextView addTitleText;
    @BindView(R.id.addValueBtn)
    TextView addValueBtn;
    @BindView(R.id.addTitleTipText)
    TextView addTitleTipText;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Set only through newInstance. It supplies requestType, title, prop_id, maxSelect and the
     * previously chosen tags in data.
     */
    CateInfo cateInfo;
    /**
     * May be null; every call site checks it before use.
     */
    OnSelectListener onSelectListener;

    //记录已选的数量
    int curSelect=0;
    /**
     * Selected tags in the order they were chosen. This list is kept in step with curSelect: both
     * change together in createTagView, in the tag tap handler and in the confirm value-add
     * callback.
     */
    List<RuleListData.TagInfo> selectTagInfos=new ArrayList<>();

    /**
     * Tags from cateInfo.data keyed by id, filled when a list response arrives. requestValueList
     * uses it to pre-mark matching server tags as selected, and a duplicate id keeps the last tag.
     */
    Map<Integer,RuleListData.TagInfo> map=new HashMap<>();

    /**
     * Both values are stored on fields directly, and initView dereferences cateInfo
     * unconditionally, so a null cateInfo fails there.
     */
    public static EditRuleFragment newInstance(CateInfo cateInfo,OnSelectListener onSelectListener) {
        EditRuleFragment editRuleFragment=new EditRuleFragment();
        editRuleFragment.cateInfo=cateInfo;
        editRuleFragment.onSelectListener=onSelectListener;
        return editRuleFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_rule;
    }


    @Override
    protected void initialize() {
        // The @BindView fields stay null until this binds them to fragmentView.
        ButterKnife.bind(this, fragmentView);
    }

    @Override
    protected void initView() {
        // Only value mode changes the titles and wires the add-value button's visibility; rule
        // mode keeps the layout's defaults.
        if(cateInfo.requestType==EditRuleFragment.TYPE_SMALL_RULE){
            //规格值
            ruleValueTitleText.setText(cateInfo.title);
            ruleValueTitleText.setVisibility(View.VISIBLE);
            selectTitleText.setText("选择规格值");
            addTitleText.setText("添加规格值");
            addTitleTipText.setVisibility(View.GONE);

            inputEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The add button is shown only when the trimmed input is non-empty, so input
                    // of three spaces keeps it hidden.
                    String value=inputEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(value)){
                        addValueBtn.setVisibility(View.GONE);
                    }else{
                        addValueBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
        debugError("cateInfo data = "+cateInfo.data);
        dialogPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String text=inputEdit.getText().toString().trim();
                // Typed text takes priority: a new rule is sent alone, a new value with the selected ones.
                if(TextUtils.isEmpty(text)&&curSelect==0){
                    showMessage("请选择规格或输入新的规格再点击确定");
                    return;
                }
                // The input is cleared before the request so the watcher hides the add button
                // again. The callbacks still see the text captured above.
                inputEdit.setText("");
                if(!TextUtils.isEmpty(text)){
                    //添加新项目
                    //点击确定获将输入的新的名字传过去
                    if(cateInfo.requestType==TYPE_BIG_RULE){
                        //请求一级标签
                        GoodsHttpManager.getInstance().addRuleItem(text, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object result, boolean cacheOrNet) {
                                // In rule mode the listener gets a one-item list holding only the
                                // new rule, not selectTagInfos.
                                AddRuleData addRuleData=(AddRuleData) result;
                                if(addRuleData.errcode!=0){
                                    showMessage(addRuleData.getErrmsg());
                                }else{
                                    RuleListData.TagInfo newTagInfo=new RuleListData.TagInfo();
                                    newTagInfo.title=text;
                                    // The new tag's id is the one the server returns in data.
                                    newTagInfo.id=addRuleData.data;
                                    List<RuleListData.TagInfo> tagInfos=new ArrayList<RuleListData.TagInfo>();
                                    tagInfos.add(newTagInfo);
                                    if(onSelectListener!=null){
                                        onSelectListener.onSelect(tagInfos);
                                    }
                                }
                            }
                        });
                    }else{
                        //添加规格值
                        GoodsHttpManager.getInstance().addRuleValueItem(cateInfo.prop_id,text, new AbstractHttpRepsonse() {
                            @Override
                            public void onSucces(Object result, boolean cacheOrNet) {
                                AddRuleData addRuleData=(AddRuleData) result;
                                if(addRuleData.errcode!=0){
                                    showMessage(addRuleData.getErrmsg());
                                }else{
                                    RuleListData.TagInfo newTagInfo=new RuleListData.TagInfo();
                                    newTagInfo.title=text;
                                    newTagInfo.id=addRuleData.data;
                                    // The new value is marked selected and appended to the
                                    // existing selection, so with two tapped values onSelect
                                    // receives three.
                                    newTagInfo.sku_prop_id=cateInfo.prop_id;
                                    newTagInfo.sku_prop_title=cateInfo.title;
                                    newTagInfo.isSelect=1;
                                    curSelect++;
                                    selectTagInfos.add(newTagInfo);
                                    if(onSelectListener!=null){
                                        onSelectListener.onSelect(selectTagInfos);
                                    }
                                }
                            }
                        });
                    }

                }else{
                    //已有的选择
                    if(onSelectListener!=null){
                        // Text is empty here, so the guard above means curSelect is above zero,
                        // and the current selection is passed as it stands.
                        onSelectListener.onSelect(selectTagInfos);
                    }
                }
            }
        });
        // Fixes the tag scroll area at 200dp, converted to pixels for this device.
        scrollView.getLayoutParams().height=AppUtils.dp2px(baseActivity,200);
        dialogNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSelectListener!=null){
                    onSelectListener.cancel();
                }
            }
        });
        // Setting a listener makes parentLayout clickable, so taps on it are consumed there and do
        // not reach its parent.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        addValueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike confirm, a successful add here only draws the new value as a tag and
                // clears the input; the listener is not called.
                final String text=inputEdit.getText().toString().trim();
                if(TextUtils.isEmpty(text)&&curSelect==0){
                    showMessage("输入新的规格值再添加");
                    return;
                }
                inputEdit.setText("");

                GoodsHttpManager.getInstance().addRuleValueItem(cateInfo.prop_id,text, new AbstractHttpRepsonse() {
                    @Override
                    public void onSucces(Object result, boolean cacheOrNet) {
                        AddRuleData addRuleData=(AddRuleData) result;
                        if(addRuleData.errcode!=0){
                            showMessage(addRuleData.getErrmsg());
                        }else{
                            RuleListData.TagInfo newTagInfo=new RuleListData.TagInfo();
                            newTagInfo.title=text;
                            newTagInfo.id=addRuleData.data;
                            newTagInfo.sku_prop_id=cateInfo.prop_id;
                            createTagView(newTagInfo,autoChangeLayout);
                            inputEdit.setText("");
                        }
                    }
                });
            }
        });

        // Chooses which list to load by requestType; the tags arrive after every button above is
        // wired.
        if(cateInfo.requestType==TYPE_BIG_RULE){
            //请求一级标签
            requestRuleList();
        }else{
            //请求二级标签
            requestValueList();
        }
    }


    /**
     * Inflates one tag view, shows its title, stores the TagInfo as the view's tag and appends the
     * view to viewGroup. A tag arriving with isSelect 1 is highlighted and counted in curSelect
     * and selectTagInfos, so pre-selected tags count against maxSelect. A tap toggles the tag.
     * Selecting is refused once curSelect reaches maxSelect: with maxSelect 3 and three tags
     * chosen, a fourth tap only shows a message. Deselecting lowers the count and removes the tag
     * from the list.
     */
    private void createTagView(final RuleListData.TagInfo tagInfo,ViewGroup viewGroup){
        View view=baseActivity.getLayoutView(R.layout.item_tag_layout);
        View deleteBtn=view.findViewById(R.id.deleteBtn);
        final TextView tagText=(TextView) view.findViewById(R.id.tagText);
        tagText.setText(tagInfo.title);
        // Tags here can only be chosen, so the layout's delete button is hidden.
        deleteBtn.setVisibility(View.GONE);
        tagText.setTag(tagInfo);

        if(tagInfo.isSelect==1){
            tagText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
            tagText.setBackgroundResource(R.drawable.wallet_date_bg_true);
            curSelect++;
            selectTagInfos.add(tagInfo);
        }else{
            tagText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
            tagText.setBackgroundResource(R.drawable.wallet_date_bg_false);
        }


        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TagInfo is read back from the view, so the handler toggles the same object
                // that selectTagInfos holds.
                RuleListData.TagInfo tagInfo=(RuleListData.TagInfo) tagText.getTag();
                if(tagInfo.isSelect==0){
                    if(curSelect>=cateInfo.maxSelect){
                        showMessage("最多只能选择"+cateInfo.maxSelect+"个");
                        return;
                    }
                    tagInfo.isSelect=1;
                    tagText.setTextColor(baseActivity.getResources().getColor(R.color.colorAccent));
                    tagText.setBackgroundResource(R.drawable.wallet_date_bg_true);
                    curSelect++;
                    selectTagInfos.add(tagInfo);
                }else{
                    tagInfo.isSelect=0;
                    tagText.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                    tagText.setBackgroundResource(R.drawable.wallet_date_bg_false);
                    curSelect--;
                    selectTagInfos.remove(tagInfo);
                }
            }
        });
        viewGroup.addView(view);
    }

    /**
     * Loads all rules and draws each one. cateInfo.data is copied into map, but each rule is drawn
     * with the isSelect the server sent.
     */
    private void requestRuleList(){
        GoodsHttpManager.getInstance().requestRuleList(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean cacheOrNet) {
                RuleListData ruleListData=(RuleListData) result;
                if(ruleListData.errcode!=0){
                    showMessage(ruleListData.errmsg);
                }else{
                    // A null data list, like a non-zero errcode, leaves the layout empty.
                    if(ruleListData.data!=null){
                        if(cateInfo.data!=null){
                            for (RuleListData.TagInfo tagInfo:cateInfo.data){
                                map.put(tagInfo.id,tagInfo);
                            }
                        }
                        for (RuleListData.TagInfo tagInfo:ruleListData.data){
                            createTagView(tagInfo,autoChangeLayout);
                        }
                    }
                }
            }
        });

    }

    /**
     * Loads the values of cateInfo.prop_id. Any value whose id is in map is marked selected before
     * it is drawn, so createTagView counts it; for example, id 7 is marked when cateInfo.data
     * holds a tag with id 7.
     */
    private void requestValueList(){
        GoodsHttpManager.getInstance().requestValueList(cateInfo.prop_id, new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean cacheOrNet) {
                RuleListData ruleListData=(RuleListData) result;
                if(ruleListData.errcode!=0){
                    showMessage(ruleListData.errmsg);
                }else{
                    if(ruleListData.data!=null){
                        if(cateInfo.data!=null){
                            for (RuleListData.TagInfo tagInfo:cateInfo.data){
                                map.put(tagInfo.id,tagInfo);
                            }
                        }
                        for (RuleListData.TagInfo tagInfo:ruleListData.data){
                            // Stamps the rule title onto each value so that onSelect results carry
                            // it.
                            tagInfo.sku_prop_title=cateInfo.title;
                            if(map.get(tagInfo.id)!=null){
                                tagInfo.isSelect=1;
                            }

                            createTagView(tagInfo,autoChangeLayout);
                        }
                    }
                }
            }
        });
    }

    /**
     * onSelect receives the chosen or newly added tags, and cancel is called by the negative
     * button.
     */
    public interface OnSelectListener{
        void onSelect(List<RuleListData.TagInfo> tagInfos);
        void cancel();
    }
}
