/*
 * Shows an order-export screen as two pager tabs, an export form and a history of past exports.
 * When the form reports a successful send, the pager switches to the history tab and asks that tab
 * to refresh.
 */
package com.dorvonor.shop.order.export

import com.dorvonor.shop.base.BaseMainFragment
import com.dorvonor.shop.base.BasePagerActivity
import com.dorvonor.shop.entity.CateInfo

class ExportActivity :BasePagerActivity() {
    override fun initData() {
        setActionTitle("订单导出")
    }

    override fun getListFragments(): MutableList<BaseMainFragment> {
        val mFragment = mutableListOf<BaseMainFragment>()
        val historyFragment = ExportListFragment.newInstance(lists.get(1)!!)
        // The history fragment is created first so this callback can refresh it.
        val exportFragment = ExportFragment.newInstance(lists.get(0)!!, object : ExportFragment.OnSendSuccListener {
            override fun onSend() {
                viewPager.setCurrentItem(1)
                historyFragment.refresEmit()
            }
        })
        // Keep this order in step with getLists: index 0 is the form, and index 1 is the history
        // tab that onSend selects.
        mFragment.add(exportFragment)
        mFragment.add(historyFragment)
        return mFragment
    }

    override fun getLists(): MutableList<CateInfo> {
        val titles = mutableListOf<CateInfo>()
        titles.add(CateInfo(1, "导出"))
        titles.add(CateInfo(2, "记录"))
        return titles
    }

}
