/*
 * Shows a brand-management menu as a four-column grid of eight icon-and-label entries and sends
 * each tap to the matching screen. initView reads the alliance id from the launching intent, fills
 * the list, hands it to ShopMenuAdapter and installs a click listener. Most branches forward the
 * id to the next screen, and four of them also set extraIsOwn to 1.
 */
package com.dorvonor.shop.brand

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseWhiteTitleActivity
import com.dorvonor.shop.brand.child.SyncRecommActivity
import com.dorvonor.shop.find.FindActiviListActivity
import com.dorvonor.shop.find.LmNoticeActivity
import com.dorvonor.shop.find.LmRecommGoodsActivity
import com.dorvonor.shop.home.ShopMenuAdapter
import com.dorvonor.shop.home.ShopMenuInfo
import com.dorvonor.shop.utils.JumpUtils

class BrandMenuActivity : BaseWhiteTitleActivity() {
    var recyclerView: RecyclerView? = null
    var adapter: ShopMenuAdapter? = null
    var list: ArrayList<ShopMenuInfo> = arrayListOf()
    /**
     * Filled once in initView from the launching intent; getIntExtra falls back to 0 when the
     * extra is absent, so later reads never see null.
     */
    var allianceId: Int? = 0

    override fun initView() {
        super.initView()
        setActionTitle("品牌管理")
        ButterKnife.bind(that)
        allianceId = intent!!.getIntExtra("extraAllianceId", 0)

        // The order of these adds fixes each entry's adapter position, and the click listener
        // below switches on that position alone, so reordering or inserting entries means
        // renumbering the when branches too.
        list.add(ShopMenuInfo(R.drawable.brand_menu_info, "品牌信息"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_child, "子店管理"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_notify, "公告管理"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_hd, "活动管理"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_sync, "同步商品"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_recomm, "推荐商品"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_data, "数据中心"))
        list.add(ShopMenuInfo(R.drawable.brand_menu_invite, "邀请设置"))
        adapter = ShopMenuAdapter(that, list, 25)
        recyclerView = findViewById(R.id.recyclerView)
        // Four columns with eight entries lay the menu out as two full rows.
        recyclerView!!.layoutManager = GridLayoutManager(that, 4)
        recyclerView!!.adapter = adapter
        // Positions 0 to 7 match the list order above; any other position falls through the when
        // and does nothing.
        adapter!!.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> {
                    val intent = Intent(that, EditBrandActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    // Started for a result under request code 293, unlike the other entries, which
                    // use plain startActivity.
                    startActivityForResult(intent, 293)
                }
                // Navigates through JumpUtils with a URI instead of naming an activity class, and
                // passes no alliance id.
                1 -> JumpUtils.jump(that, Uri.parse("rrds://rrds.com?res=user&page=childManager"))
                2 -> {
                    val intent = Intent(that, LmNoticeActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    intent!!.putExtra("extraIsOwn", 1)
                    startActivity(intent)
                }
                3 -> {
                    val intent = Intent(that, FindActiviListActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    intent!!.putExtra("extraIsOwn", 1)
                    startActivity(intent)
                }
                4 -> {
                    val intent = Intent(that, SyncRecommActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    intent!!.putExtra("extraIsOwn", 1)
                    startActivity(intent)
                }
                5 -> {
                    val intent = Intent(that, LmRecommGoodsActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    intent!!.putExtra("extraIsOwn", 1)
                    startActivity(intent)
                }
                6 -> {
                    val intent = Intent(that, DataCenterActivity::class.java)
                    intent!!.putExtra("extraAllianceId", allianceId!!)
                    intent!!.putExtra("extraIsOwn", 1)
                    startActivity(intent)
                }
                // Routed through the base class helper goTargetActivity, with no extras added
                // here.
                7 -> goTargetActivity(InviteSetActivity::class.java)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_brank_menu
    }
}
