/*
 * Hosts the radar screen as a paged activity with three tabs, each backed by a fragment built from
 * the matching category entry.
 */
package com.dorvonor.shop.radar;

import com.dorvonor.shop.base.BaseMainFragment;
import com.dorvonor.shop.base.BasePagerActivity;
import com.dorvonor.shop.entity.CateInfo;

import java.util.ArrayList;
import java.util.List;

/*
  雷达
*/
public class RadarActivity extends BasePagerActivity {
    @Override
    protected void initData() {
        setActionTitle("用户雷达");
    }

    @Override
    protected List<BaseMainFragment> getListFragments() {
        List<BaseMainFragment> fragments = new ArrayList<>();
        // Each getLists() call builds a fresh list, so the indexes 0, 1 and 2 here must stay in
        // step with the add order in getLists().
        fragments.add(RadarTimeFragment.newInstance(getLists().get(0)));
        fragments.add(RadarGoodsFragment.newInstance(getLists().get(1)));
        fragments.add(VisitorFragment.newInstance(getLists().get(2)));
        return fragments;
    }

    @Override
    protected List<CateInfo> getLists() {
        List<CateInfo> cates = new ArrayList<>();
        cates.add(new CateInfo(1,"时间"));
        cates.add(new CateInfo(2,"商品"));
        cates.add(new CateInfo(3,"访客"));
        return cates;
    }
}
