/*
 * Supplies a two-tab pager screen: one tab for followed shops and one for fans. The two overrides
 * return their fragments and their tab labels in the same order, followed shops first and fans
 * second.
 */
package com.dorvonor.shop.info;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的和我的粉丝页面
 */
public class AttentionShopActivity extends BasePagerActivity {

    @Override
    protected void initData() {
        setActionTitle("我的关注");
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> list=new ArrayList<>();
        list.add(AttentionShopFragment.getInstance());
        list.add(FansFragment.getInstance());
        return list;
    }

    /**
     * Tab ids 1 and 2 are listed in the same order as the fragments above.
     */
    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> list=new ArrayList<>();
        list.add(new CateInfo(1,"我的关注"));
        list.add(new CateInfo(2,"我的粉丝"));
        return list;
    }
}
