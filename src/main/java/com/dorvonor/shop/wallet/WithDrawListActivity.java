/*
 * Shows the withdrawal history as pager tabs, one for all records and one for each status, each
 * backed by a WithDrawListFragment. getLists builds a new CateInfo list on every call, carrying
 * the index, title and current isShop. init reads isShop from the extras, so tabs built before
 * init runs would carry 0.
 */
package com.dorvonor.shop.wallet;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListActivity extends BasePagerActivity {
    int isShop;
    @Override
    protected void initData() {
        setActionTitle("提现记录");
    }

    @Override
    protected void init() {
        super.init();
        if (getIntent().getExtras() != null) {
            // The same key as WithDrawActivity.EXTRA_IS_SHOP, so the flag passed from the
            // withdrawal screen arrives here.
            isShop = getIntent().getExtras().getInt("extraIsShop");

        }
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments = new ArrayList<>();
        // getLists is called again here, so the fragments get fresh CateInfo objects with the
        // isShop value current at this point.
        for (CateInfo cateInfo : getLists()) {
            fragments.add(WithDrawListFragment.newInstance(cateInfo));
        }
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> lists = new ArrayList<>();
        // Index 0 is the all tab; indexes 1 to 5 match the status codes 1 to 5 that
        // WithDrawListAdapter labels.
        lists.add(new CateInfo(0, "全部",isShop));
        lists.add(new CateInfo(1, "待提现",isShop));
        lists.add(new CateInfo(2, "提现中",isShop));
        lists.add(new CateInfo(3, "已提现",isShop));
        lists.add(new CateInfo(4, "已驳回",isShop));
        lists.add(new CateInfo(5, "已取消",isShop));
        return lists;
    }

    @Override
    protected int getIndicatorWidth() {
        // Fixed width value handed to BasePagerActivity for the tab indicator.
        return 40;
    }
}
