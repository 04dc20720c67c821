/*
 * Hosts a paged screen of three tabs, each showing one ActiviVerifyFragment built from a CateInfo
 * entry (first arguments 0, 1 and 2) that carries the id passed in the launching Intent.
 */
package com.dorvonor.shop.find;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

public class ActiviVerifyActivity extends BasePagerActivity {

    public static final String EXTRA_ID = "extraId";

    int id;

    @Override
    protected void initData() {
        setActionTitle("报名审核");
    }

    @Override
    protected void init() {
        super.init();
        // A missing EXTRA_ID gives 0, and that 0 is still passed into every CateInfo.
        id = getIntent().getIntExtra(EXTRA_ID, 0);
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> list = new ArrayList<>();
        // Builds one fragment per entry in the same order as getLists, so tab and page positions
        // line up.
        for (CateInfo cateInfo : getLists()) {
            list.add(ActiviVerifyFragment.newInstance(cateInfo));
        }
        return list;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> list = new ArrayList<>();
        list.add(new CateInfo(0, "待审核", id));
        list.add(new CateInfo(1, "已通过", id));
        list.add(new CateInfo(2, "已拒绝", id));
        return list;
    }
}
