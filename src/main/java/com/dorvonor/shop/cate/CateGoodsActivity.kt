/*
 * Shows one category's goods in two swipeable tabs, self-operated and distribution, and lets the
 * user batch-move selected goods into another category. initView builds the two CateInfo tabs,
 * then initPager creates one CateGoodsFragment per tab and wires the ViewPager and
 * SlidingTabLayout to them. Both fragments reach the single selectMap through a callback, so goods
 * picked on either tab are moved together. The batch button first enters selection mode; a second
 * press loads the category list and opens SelectCateActivity, whose result reaches
 * onActivityResult, which posts the move request and clears the selections.
 */
package com.dorvonor.shop.cate

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseTitleActivity
import com.dorvonor.shop.base.SmartFragmentStatePagerAdapter
import com.dorvonor.shop.entity.CateInfo
import com.dorvonor.shop.entity.GoodsInfo
import com.dorvonor.shop.goods.SelectCateActivity
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.http.retrofit.CateHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import com.dorvonor.shop.utils.AppUtils
import com.flyco.tablayout.SlidingTabLayout
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 分类商品列表
 */
class CateGoodsActivity : BaseTitleActivity() {

    /**
     * Read from EXTRA_CATE_ID in initView, defaulting to 0 when the extra is absent, and passed to
     * both tabs as their requestType.
     */
    var cateId = 0
    lateinit var viewPager: ViewPager
    lateinit var slidingTabLayout: SlidingTabLayout
    lateinit var addGoodsBtn: View
    lateinit var inputSearch: EditText
    lateinit var addBtnText: TextView
    lateinit var allSelectBtn: View
    lateinit var allSelectImg: ImageView
    /**
     * Toggled by addGoodsBtn; while false the select-all button does nothing.
     */
    var isShowSelect = false

    var cateInfos: ArrayList<CateInfo> = ArrayList()
    /**
     * Holds the fragments in tab order, so a ViewPager position is also an index into this list.
     */
    var listFragments: ArrayList<CateGoodsFragment> = ArrayList<CateGoodsFragment>()

    /**
     * Shared with every fragment through OnGetMapCallBack; its keys are the goods ids sent by the
     * move request in onActivityResult.
     */
    var selectMap = HashMap<Int, GoodsInfo>()   //选中的商品


    override fun initView() {
        super.initView()
        setActionTitle("分类商品")
        cateId = intent.getIntExtra(EXTRA_CATE_ID, 0)

        viewPager = findViewById(R.id.viewPager)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        addGoodsBtn = findViewById(R.id.addGoodsBtn)
        inputSearch = findViewById(R.id.inputSearch)
        addBtnText = findViewById(R.id.addBtnText)
        allSelectBtn = findViewById(R.id.allSelectBtn)
        allSelectImg = findViewById(R.id.allSelectImg)

        // The two tabs differ only in goodsType (1 or 2); both carry the same cateId as
        // requestType.
        var cateInfo = CateInfo(1, "自营商品")
        cateInfo.goodsType = 1
        cateInfo.requestType = cateId
        cateInfos.add(cateInfo)

        cateInfo = CateInfo(1, "分销商品")
        cateInfo.goodsType = 2
        cateInfo.requestType = cateId
        cateInfos.add(cateInfo)

        // Splits the screen evenly between the tabs, converted from px to dp; with two tabs on a
        // 1080 px screen each tab gets 540 px before conversion.
        slidingTabLayout.tabWidth = AppUtils.px2dp(that, (screenWidth / cateInfos.size).toFloat())
        slidingTabLayout.setIndicatorWidth(50f)

        initPager()
        addGoodsBtn.setOnClickListener {
            // The first press enters selection mode; the next press leaves it and fetches the
            // target categories instead.
            isShowSelect = !isShowSelect
            if (isShowSelect) {
                allSelectBtn.visibility = View.VISIBLE
                addBtnText.text = "分类至"
                for (fragment in listFragments) {
                    fragment.showSelect(isShowSelect)
                }
            } else {

                // Only an errcode of 0 counts as success; any other body shows errmsg, while a
                // null lists or a network failure ends silently.
                RetrofitUntils.getInstance().retrofit
                        .create(CateHttpService::class.java)
                        .cateList()
                        .enqueue(object : Callback<CateGoodsListData> {
                            override fun onResponse(
                                    call: Call<CateGoodsListData>,
                                    response: Response<CateGoodsListData>
                            ) {
                                val entity = response.body()
                                if (entity != null && entity.errcode == 0) {
                                    if (entity.data.lists == null) {
                                        return
                                    }
                                    val cateLists = java.util.ArrayList<CateInfo>()
                                    // An extra entry with id 0 is put first, ahead of the server's
                                    // categories.
                                    cateLists.add(CateInfo(0, "移至未分类"))
                                    cateLists.addAll(entity.data.lists)

                                    SelectCateActivity.startActivity(this@CateGoodsActivity, cateLists)
                                    return
                                }
                                showMsg(entity?.errmsg)
                            }

                            override fun onFailure(call: Call<CateGoodsListData>, t: Throwable) {
                                t.printStackTrace()
                            }
                        })

            }
        }

        allSelectBtn.setOnClickListener {
            if (!isShowSelect) {
                return@setOnClickListener
            }

            // Select-all toggles only the fragment on the visible page; the other tab keeps its
            // own isSelectAll flag.
            listFragments[viewPager.currentItem].isSelectAll = !listFragments[viewPager.currentItem].isSelectAll
            listFragments[viewPager.currentItem].selectAll(listFragments[viewPager.currentItem].isSelectAll)

            initSelectBtn()
        }
    }

    /**
     * Syncs the check icon with the current page's isSelectAll; it is also called on page change
     * so the icon follows the newly shown tab.
     */
    fun initSelectBtn() {
        allSelectImg.setImageResource(
                if (listFragments[viewPager.currentItem].isSelectAll)
                    R.drawable.send_ems_check_true
                else
                    R.drawable.send_ems_check_false
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cate_goods
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for SelectCateActivity.REQUEST_CODE are handled; any other result only reaches super.
        if (requestCode == SelectCateActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data == null) return
                // The first-level category is cast without a null check, while the second-level
                // one may be missing.
                val cate1 = data.getSerializableExtra("extraCate1") as CateInfo
                val cate2 = data.getSerializableExtra("extraCate2") as? CateInfo

                // The second-level id wins when present: cate1 id 5 with cate2 id 12 sends 12, and
                // with no cate2 it sends 5.
                var txt_cateId: Int = cate2?.id ?: cate1.id
                val buffer = StringBuilder()
                // Builds a comma list of the selected goods ids: keys 3 and 7 give "3 7 ", trimmed
                // to "3 7", then "3,7".
                for (key in selectMap.keys){
                    buffer.append("$key ")
                }
                val mid = buffer.toString()
                val txt_goodsId = AppUtils.replaceAll(mid.trim(), " ", ",")
                RetrofitUntils.getInstance().retrofit
                        .create(CateHttpService::class.java)
                        .cateTo(txt_cateId, txt_goodsId)
                        .enqueue(object : Callback<BaseEntity> {
                            override fun onResponse(
                                    call: Call<BaseEntity>,
                                    response: Response<BaseEntity>
                            ) {
                                val entity = response.body()
                                if (entity != null && entity.errcode == 0) {
                                    // On success the button label is reset, each fragment drops
                                    // its selections, and EventRefresCateMessage is posted so
                                    // subscribers can reload.
                                    addBtnText.text = "批量操作"

                                    for (fragment in listFragments) {
                                        fragment.clearSelectGoods()
                                    }
                                    EventBus.getDefault().post(EventRefresCateMessage())
                                    return
                                }
                                showMsg(entity?.errmsg)
                            }

                            override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                                t.printStackTrace()
                            }
                        })
            }
        }
    }

    private fun initPager() {

        for (cateInfo in cateInfos) {
            // Each fragment gets the same callback returning this activity's selectMap rather than
            // a copy.
            val fragment = CateGoodsFragment.newInstance(cateInfo, object : CateGoodsFragment.OnGetMapCallBack {
                override fun onGetMap(): HashMap<Int, GoodsInfo> {
                    return selectMap
                }
            })
            listFragments.add(fragment)
        }
        slidingTabLayout.setIndicatorColor(resources.getColor(R.color.home_tab_selected))
        // The adapter returns the prebuilt fragments from listFragments instead of creating new
        // ones, which keeps pager positions aligned with that list.
        viewPager.adapter = CategoryPagerAdapter(supportFragmentManager, cateInfos)
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Fragments are only initialised when their page is selected; the tab titles and the
            // select-all icon are refreshed at the same time.
            override fun onPageSelected(position: Int) {
                listFragments[position].init()
                initFontSize(position)
                initSelectBtn()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        slidingTabLayout.setViewPager(viewPager)
        // Keeps every tab's fragment alive off-screen, so switching tabs does not destroy a page's
        // selections.
        viewPager.offscreenPageLimit = cateInfos.size
        viewPager.currentItem = 0

        // Setting currentItem to 0 on a fresh pager does not fire onPageSelected, so the first
        // page is initialised here explicitly after a 200 ms delay.
        postDelayed({
            listFragments[0].init()
            initFontSize(0)
        }, 200)
    }

    /**
     * Enlarges the selected tab's title to 16 and sets all others to 14.
     */
    private fun initFontSize(position: Int) {
        val size = listFragments.size
        for (i in 0 until size) {
            if (position == i) {
                slidingTabLayout.getTitleView(i).setTextSize(16f)
            } else {
                slidingTabLayout.getTitleView(i).setTextSize(14f)
            }
        }
    }

    inner class CategoryPagerAdapter(fm: FragmentManager, private val categoryList: List<CateInfo>) : SmartFragmentStatePagerAdapter(fm) {

        /**
         * Ignores categoryList and indexes listFragments, so both lists must have the same length
         * and order.
         */
        override fun getItem(position: Int): Fragment {
            return listFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return categoryList[position].title
        }

        override fun getCount(): Int {
            return categoryList.size
        }
    }
    companion object {
        const val EXTRA_CATE_ID = "extraCateId"

        /**
         * Entry point for opening this screen; the given cateId becomes each tab's requestType.
         */
        fun startActivity(context: Context, cateId: Int) {
            val intent = Intent(context, CateGoodsActivity::class.java)
            intent.putExtra(EXTRA_CATE_ID, cateId)

            context.startActivity(intent)
        }
    }

}
