/*
 * Shows CateInfo titles as text rows of a set height and tracks one selected row by index. The
 * index is -1 when nothing is selected. convert reads it to choose each row's colors, and
 * getSelectCate uses it to look up the item in the list given to the adapter.
 */
package com.dorvonor.shop.goods;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.utils.AppUtils;

import java.util.List;

public class SelectCateAdapter extends BaseQuickAdapter<CateInfo, BaseViewHolder> {
    BaseActivity baseActivity;
    List<CateInfo> data;
    int height;
    /**
     * Used both as an index into data and as an adapter position, so the two must match.
     */
    int selectIndex=-1;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;

        // Redraws every row, so the old and the new selected rows both change color.
        notifyDataSetChanged();
    }
    /**
     * Only stores the index; rows already drawn keep their colors until they are bound again.
     */
    public void setSelectIndexNonotify(int selectIndex){
        this.selectIndex=selectIndex;
    }
    public SelectCateAdapter(BaseActivity baseActivity, List<CateInfo> data, int height) {
        super(R.layout.item_cate_list_layout, data);
        this.baseActivity = baseActivity;
        this.data = data;
        this.height = height;
    }
    public CateInfo getSelectCate(){
        if(selectIndex==-1){
            return null;
        }
        // An index outside the list throws here rather than returning null.
        return data.get(selectIndex);
    }

    public SelectCateAdapter(BaseActivity baseActivity, List<CateInfo> data) {
        // The default row height is 50 dp.
        this(baseActivity, data, 50);
    }

    @Override
    protected void convert(BaseViewHolder helper, CateInfo item) {
        TextView textView = helper.getView(R.id.emsText);
        // Every branch sets both the text and background colors because row views are reused; a
        // row left unset could keep the highlight of the item it showed before.
        if(selectIndex!=-1){
            if(selectIndex==helper.getAdapterPosition()){
                textView.setTextColor(baseActivity.getResources().getColor(R.color.white));
                textView.setBackgroundColor(baseActivity.getResources().getColor(R.color.colorAccent));
            }else{
                textView.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
                textView.setBackgroundColor(baseActivity.getResources().getColor(R.color.white));
            }
        }else{
            textView.setTextColor(baseActivity.getResources().getColor(R.color.text_deep_content));
            textView.setBackgroundColor(baseActivity.getResources().getColor(R.color.white));
        }
        // The stored height is in dp and is converted to pixels by AppUtils.dp2px on each bind.
        textView.getLayoutParams().height = AppUtils.dp2px(baseActivity, height);
        helper.setText(R.id.emsText, item.title);
    }
}
