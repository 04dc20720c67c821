/*
 * Builds a four-tab pager screen of supplier lists and fills a row of count badges above the tabs
 * from one server request. getLists fixes the tab order, and getListFragments makes one
 * FxShopFragment per tab in that order. initData adds one badge cell per count in the same order,
 * so the four addLineView calls must stay aligned with the four CateInfo entries. On a nonzero
 * errcode no badges are added and the server message is shown instead.
 */
package com.dorvonor.shop.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonor.shop.R;
import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;
import com.dorvonor.shop.entity.FxTopData;
import com.dorvonor.shop.http.AbstractHttpRepsonse;
import com.dorvonor.shop.http.ShopHttpManager;
import com.dorvonor.shop.mark.FxShopFragment;
import com.dorvonor.shop.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AttenSupplyActivity extends BasePagerActivity {

    @Override
    protected void initData() {
        setActionTitle("关注的供应商");
        ShopHttpManager.getInstance().supplierinfo(new AbstractHttpRepsonse() {
            @Override
            public void onSucces(Object result, boolean isFromCache) {
                FxTopData data = (FxTopData) result;
                if(data.getErrcode() == 0){
                    // Counts map to tabs only by position: shopSum to 供应商, followSum to 关注,
                    // shop_veriry_sum to 待审核 and shop_refuse_sum to 未通过.
                    addLineView(true,data.data.shopSum);
                    addLineView(true,data.data.followSum);
                    addLineView(true,data.data.shop_veriry_sum);
                    addLineView(true,data.data.shop_refuse_sum);
                    FxShopFragment fxShopFragment = (FxShopFragment) getListFragments().get(0);
                    fxShopFragment.setParentShopInfo(data.data.parentShop);
                }else{
                    showMsg(data.getErrmsg());
                }
            }
        });
    }

    /**
     * Each call appends one equal-width cell to corLayout. Width 0 with weight 1 splits the row
     * evenly, so four cells each take a quarter. With zs false the cell is left as empty space.
     */
    private void addLineView(boolean zs,int numTuiguang){
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        RelativeLayout relativeLayout = new RelativeLayout(that);
        relativeLayout.setLayoutParams(llp);

        if(zs){
            TextView tv = (TextView) getLayoutView(R.layout.cor_layout);
            relativeLayout.addView(tv);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(tv.getLayoutParams());
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.setMargins(0 ,AppUtils.dp2px(that,10),AppUtils.dp2px(that,8),0);
            tv.setLayoutParams(rlp);
            tv.setText(String.valueOf(numTuiguang));
            // A zero count hides the badge with INVISIBLE rather than GONE, so the cell keeps its
            // size. For example, a followSum of 0 leaves the second quarter blank.
            if(numTuiguang == 0){
                tv.setVisibility(View.INVISIBLE);
            }else {
                tv.setVisibility(View.VISIBLE);
            }
        }
        corLayout.addView(relativeLayout);
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> lists = new ArrayList<>();
        List<CateInfo> cateList = getLists();
        for(CateInfo info : cateList){
            FxShopFragment fxShopFragment = FxShopFragment.newInstance(info);
            lists.add(fxShopFragment);
        }
        return lists;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> lists = new ArrayList<>();
        lists.add(new CateInfo(1,"供应商"));
        lists.add(new CateInfo(2,"关注"));
        lists.add(new CateInfo(3,"待审核"));
        lists.add(new CateInfo(4,"未通过"));
        return lists;
    }
}
