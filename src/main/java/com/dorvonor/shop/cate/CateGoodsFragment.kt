/*
 * Shows a paged, pull-to-refresh list of goods for one category, requested with the category's
 * goodsType and requestType, the stored keywords and the current page. A refresh resets page to 1
 * and load-more increments it. Each response replaces lists on page 1 or appends to it on later
 * pages. Selection is kept both on each GoodsInfo.isSelect and in the host's map from
 * OnGetMapCallBack, keyed by goods_id, and every select, deselect or removal updates both. Build
 * it through newInstance so cateInfo and the callback are set before init sends the first request.
 */
package com.dorvonor.shop.cate

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseMainFragment
import com.dorvonor.shop.entity.CateInfo
import com.dorvonor.shop.entity.GoodsInfo
import com.dorvonor.shop.entity.GoodsListData
import com.dorvonor.shop.find.SelectListAdapter
import com.dorvonor.shop.http.retrofit.CateHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import com.dorvonor.shop.widget.ReferLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CateGoodsFragment : BaseMainFragment() {

    lateinit var referLayout: ReferLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    /**
     * Makes init send the first request only once per fragment instance.
     */
    var isInit = false

    var onGetMapCallBack: OnGetMapCallBack? = null
    lateinit var adapter: SelectListAdapter

    /**
     * Page sent with the next request; it is stepped back when a later page fails, so a retry asks
     * for the same page.
     */
    var page = 1

    /**
     * Handed to the adapter in initView; each change here is followed by a notify call on the
     * adapter.
     */
    var lists: MutableList<GoodsInfo>? = ArrayList()

    lateinit var cateInfo: CateInfo

    override fun initialize() {
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_mark
    }

    override fun initView() {
        referLayout = findViewById(R.id.referLayout) as ReferLayout
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        emptyView = findViewById(R.id.emptyView)


        adapter = SelectListAdapter(lists, false)
        recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        referLayout.setOnRefreshCallBack(object : ReferLayout.OnRefreshCallBack {
            override fun onRefresh() {
                page = 1
                requestEmit()
            }
        })

        adapter.setOnItemClickListener { adapter, view, position ->
            if (!isShowSelect) return@setOnItemClickListener
            lists!![position].isSelect = !lists!![position].isSelect
            // Selecting stores the item in the shared map under its goods_id; deselecting removes
            // that key.
            if (lists!![position].isSelect) {
                onGetMapCallBack!!.onGetMap()[lists!![position].goods_id] = lists!![position]
            } else {
                onGetMapCallBack!!.onGetMap().remove(lists!![position].goods_id)
            }
            adapter.notifyItemChanged(position)
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            // Advances before requesting; requestEmit steps it back if the call fails or returns
            // an error.
            page++
            requestEmit()
        }
    }

    override fun init() {
        super.init()

        if (!isInit) {
            isInit = true
            requestEmit()
        }
    }

    /**
     * When true, every load marks all listed items selected and puts them in the shared map.
     */
    var isSelectAll = false
    var isShowSelect = false

    /**
     * Leaves selection mode and drops each selected item from both lists and the shared map; for
     * example, five loaded goods with two selected leave three in the list.
     */
    fun clearSelectGoods() {
        isShowSelect = false
        adapter.isShowSelect = false
        if (lists == null) return
        val array = ArrayList<GoodsInfo>()
        for (goods in lists!!) {
            if (goods.isSelect) {
                onGetMapCallBack!!.onGetMap().remove(goods.goods_id)
            } else {
                array.add(goods)
            }
        }
        lists!!.clear()
        lists!!.addAll(array)
        adapter.notifyDataSetChanged()
    }

    /**
     * Turns selection mode on if needed, then sets every loaded item to the argument and adds it
     * to or removes it from the shared map to match.
     */
    fun selectAll(isSelectAll: Boolean) {
        if (!isShowSelect) {
            isShowSelect = true
            adapter.isShowSelect = true
        }
        if (lists == null) return
        for (goods in lists!!) {
            goods.isSelect = isSelectAll
            if (isSelectAll) {
                onGetMapCallBack!!.onGetMap()[goods.goods_id] = goods
            } else {
                onGetMapCallBack!!.onGetMap().remove(goods.goods_id)
            }
        }
        adapter.notifyDataSetChanged()
    }

    fun showSelect(isShowSelect: Boolean) {
        this.isShowSelect = isShowSelect
        adapter.isShowSelect = isShowSelect
    }

    var keywords = ""
    /**
     * Only stores the keywords; they apply from the next requestEmit, such as the next refresh or
     * load-more.
     */
    override fun search(keywords: String) {
        this.keywords = keywords
    }

    fun requestEmit() {
        val service = RetrofitUntils.getInstance().retrofit.create(CateHttpService::class.java)
        service.catgoodslist(cateInfo.goodsType, cateInfo.requestType, keywords, page)
                .enqueue(object : Callback<GoodsListData> {
                    override fun onResponse(call: Call<GoodsListData>, response: Response<GoodsListData>) {
                        referLayout.isRefreshing = false;
                        adapter.loadMoreModule.loadMoreComplete()
                        val data = response.body();
                        if (data == null || data.errcode != 0) {
                            // Undoes the load-more increment so the same page is requested again;
                            // page 1 is never lowered.
                            if (page > 1) page--
                            showMessage(data?.errmsg)
                            return
                        }
                        if (data.data.last_page == data.data.current_page) adapter.loadMoreModule.isEnableLoadMore = true
                        // An empty page ends load-more and shows the empty view only if nothing
                        // was loaded before.
                        if (data.data.data == null || data.data.data.size == 0) {
                            adapter.loadMoreModule.loadMoreEnd(false)
                            emptyView.visibility = if (lists!!.size == 0) View.VISIBLE else View.GONE
                        }
                        if (page == 1) lists!!.clear()
                        if (data.data.data != null) lists!!.addAll(data.data.data)

                        // Runs over all of lists, not only the new page, so each item gets this
                        // category's id and, with isSelectAll set, is selected and written to the
                        // map.
                        for (info in lists!!) {
                            info.onsale_rel = cateInfo.id
                            if (isSelectAll) {
                                info.isSelect = isSelectAll
                                onGetMapCallBack!!.onGetMap()[info.goods_id] = info
                            }
                        }
                        adapter.notifyDataSetChanged()
                        emptyView.visibility = if (lists!!.size == 0) View.VISIBLE else View.GONE
                    }

                    override fun onFailure(call: Call<GoodsListData>, t: Throwable) {
                        referLayout.isRefreshing = false
                        adapter.loadMoreModule.loadMoreFail()
                        // A network failure marks load-more as failed and rolls back the page, as
                        // an error response does.
                        if (page > 1) page--
                    }

                })
    }

    // Supplies the shared map of selected goods, keyed by goods id
    interface OnGetMapCallBack {
        fun onGetMap(): HashMap<Int, GoodsInfo>
    }

    companion object {
        /**
         * Sets cateInfo, which requestEmit reads, and the callback that the selection code
         * dereferences with !!.
         */
        fun newInstance(cateInfo: CateInfo, onGetMapCallBack: OnGetMapCallBack): CateGoodsFragment {
            val fragment = CateGoodsFragment()
            fragment.cateInfo = cateInfo
            fragment.onGetMapCallBack = onGetMapCallBack
            return fragment
        }
    }
}
