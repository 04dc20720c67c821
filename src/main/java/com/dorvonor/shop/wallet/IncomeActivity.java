/*
 * Tabbed screen for cumulative earnings with three categories, ids 1 to 3. Each category becomes a
 * ListMoneyFragment created with the extra argument 2, and tabs follow the order of getLists.
 */
package com.dorvonor.shop.wallet;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计收益
 */
public class IncomeActivity extends BasePagerActivity {
    @Override
    protected void initData() {
        setActionTitle("累计收益");
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments=new ArrayList<>();
        for (CateInfo cateInfo:getLists()){
            fragments.add(ListMoneyFragment.newInstance(cateInfo,2));
        }
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> list=new ArrayList<>();
        list.add(new CateInfo(1, "我的销售"));
        // Only this entry uses the four-argument constructor, passing true and the inherited
        // selectChildIndex value as it stands when getLists runs.
        list.add(new CateInfo(2, "我的供销",true,selectChildIndex));
        list.add(new CateInfo(3, "其他收益"));
        return list;
    }
}
