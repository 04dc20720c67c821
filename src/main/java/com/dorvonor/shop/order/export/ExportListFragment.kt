/*
 * Shows the paginated list of order exports by requesting page numbers from the server and filling
 * a list shared with the adapter. Pull-to-refresh, refresEmit and the first load in initView set
 * page to 1 before calling requestEmit, while load-more raises page first. In the callback, page 1
 * replaces the list contents and later pages append to it. The page counter is shared state read
 * at response time, so the callback acts on whatever page holds when the answer arrives, not on
 * the value that was sent.
 */
package com.dorvonor.shop.order.export

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseMainFragment
import com.dorvonor.shop.entity.CateInfo
import com.dorvonor.shop.http.retrofit.OrderHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import com.dorvonor.shop.widget.ReferLayout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExportListFragment : BaseMainFragment() {

    lateinit var referLayout: ReferLayout
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: ExportListAdapter
    /**
     * The same instance is handed to the adapter, so clearing or appending here changes what it
     * shows after notifyDataSetChanged.
     */
    var lists: MutableList<ExportListData.ExportInfo> =  ArrayList()
    lateinit var cateInfo: CateInfo
    /**
     * This is the 1-based number of the page last requested. Refresh resets it, load-more raises
     * it, and errors roll it back.
     */
    var page: Int = 1

    companion object {
        /**
         * Sets cateInfo, a lateinit field that stays unset when the fragment is built any other
         * way.
         */
        fun newInstance(cateInfo: CateInfo): ExportListFragment {
            val fragment = ExportListFragment()
            fragment.cateInfo = cateInfo
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_export_list
    }

    override fun initView() {
        referLayout = findViewById(R.id.referLayout) as ReferLayout
        recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        // The adapter and referLayout are lateinit and are used by the request callbacks, so they
        // must be assigned before the first requestEmit call.
        adapter = ExportListAdapter(baseActivity, lists)

        recyclerView.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore() {
                // The page is raised before the request and lowered again if the request fails,
                // so the next load-more asks for the same page.
                page += 1
                requestEmit()
            }

        })

        referLayout.setOnRefreshCallBack(object: ReferLayout.OnRefreshCallBack{
            override fun onRefresh() {
                page = 1
                requestEmit()
            }

        })
        requestEmit()
    }

    /**
     * This is a public way to reload from the first page. It behaves the same as pull-to-refresh.
     */
    fun refresEmit() {
        page = 1
        requestEmit()
    }

    private fun requestEmit() {
        RetrofitUntils.getInstance().retrofit.create(OrderHttpService::class.java).orderexportlist(page)
            .enqueue(object : Callback<ExportListData> {
                override fun onResponse(
                    call: Call<ExportListData>,
                    response: Response<ExportListData>
                ) {
                    // Both the refresh spinner and the load-more state are reset on every
                    // response, whichever action started the request.
                    referLayout.isRefreshing = false
                    adapter.loadMoreModule.loadMoreComplete()
                    val responseBody = response.body()
                    if (responseBody != null && responseBody.errcode == 0) {
                        if (responseBody.data.last_page == responseBody.data.current_page) {
                            adapter.loadMoreModule.isEnableLoadMore = true
                        }

                        if (responseBody.data.data == null || responseBody.data.data.size == 0) {
                            adapter.loadMoreModule.loadMoreEnd(false)
                        }

                        // For example, after a refresh page is 1, so the old rows are dropped and
                        // replaced. On a load-more for page 3, the new rows are added after the
                        // rows already shown.
                        if (page == 1) {
                            lists.clear()
                        }

                        if (responseBody.data.data != null) {
                            lists.addAll(responseBody.data.data)
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        if (page > 1) page -= 1
                        showMessage(responseBody?.errmsg)
                    }
                }

                override fun onFailure(call: Call<ExportListData>, t: Throwable) {
                    t.printStackTrace()
                    referLayout.isRefreshing = false
                    // This puts the load-more footer into its failed state, instead of marking it
                    // complete as a successful response does.
                    adapter.loadMoreModule.loadMoreFail()
                    if (page > 1) {
                        page -= 1
                    }
                    showMessage(t.message)
                }

            })
    }

    override fun initialize() {
    }

    /**
     * The body is empty, so the base class implementation is not called.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {

    }

}
