/*
 * Builds a pager screen with three category tabs, each backed by its own ServiceListMoenyFragment.
 * The CateInfo id (1, 2 or 3) given to each fragment picks which money list that tab requests.
 */
package com.dorvonor.shop.serviceCenter;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class ServiceCenterMoneyActivity extends BasePagerActivity {
    @Override
    protected void initData() {
        setActionTitle("服务津贴分红");
    }


    /**
     * Makes one fragment per getLists() entry, in the same order, so fragment i sits under tab i.
     * Each call to getLists() builds a fresh list.
     */
    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments = new ArrayList<>();
        for (CateInfo cateInfo : getLists()) {
            fragments.add(ServiceListMoenyFragment.newInstance(cateInfo));
        }
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> cateInfoList = new ArrayList<>();
        cateInfoList.add(new CateInfo(1, "服务津贴"));
        cateInfoList.add(new CateInfo(2, "区域津贴"));
        cateInfoList.add(new CateInfo(3, "发起人分红"));
        return cateInfoList;
    }

}
