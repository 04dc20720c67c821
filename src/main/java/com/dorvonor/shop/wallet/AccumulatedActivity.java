/*
 * Tabbed screen for cumulative trade amounts: getLists defines two categories, ids 1 and 2, and
 * getListFragments builds one AccumulatedListFragment per category, in the same order.
 */
package com.dorvonor.shop.wallet;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 累计交易
 */
public class AccumulatedActivity extends BasePagerActivity {
    @Override
    protected void initData() {
        setActionTitle("累计交易额");
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments=new ArrayList<>();
        // getLists builds a new list on every call, so each fragment gets its own CateInfo, whose
        // id later selects the trade category in the request.
        for (CateInfo cateInfo:getLists()){
            fragments.add(AccumulatedListFragment.newInstance(cateInfo));
        }
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> list=new ArrayList<>();
        list.add(new CateInfo(1, "我的销售"));
        list.add(new CateInfo(2, "我的供销"));
        return list;
    }
}
