/*
 * Income details pager screen: it sets the title and supplies three tab fragments, each built from
 * the CateInfo at the same position in getLists and given TYPE_INCOME.
 */
package com.dorvonor.shop.wallet;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class NewIncomeActivity extends BasePagerActivity{
    @Override
    protected void initData() {
        setActionTitle("收益明细");
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        // Fragments take entries 0 to 2 by position, so reordering getLists changes which category
        // each tab gets.
        List<CateInfo> cateInfos = getLists();
        List<BaseMainFragment> fragments = new ArrayList<>();
        fragments.add(OrderIncomeFragment.newInstance(cateInfos.get(0), MoneyListAdapter.TYPE_INCOME));//订单收益
        fragments.add(RecommIncomeFragment.newInstance(cateInfos.get(1), MoneyListAdapter.TYPE_INCOME));//推荐收益
        fragments.add(LmIncomeFragment.newInstance(cateInfos.get(2), MoneyListAdapter.TYPE_INCOME));//联盟收益
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> list = new ArrayList<>();
        // Every entry receives selectChildIndex, inherited from the base activity, so all three
        // tabs start with the same preselected index.
        list.add(new CateInfo(1,"订单收益",true,selectChildIndex));
        list.add(new CateInfo(0,"推荐收益",true,selectChildIndex));
        list.add(new CateInfo(6,"联盟收益",true,selectChildIndex));
        return list;
    }
}
