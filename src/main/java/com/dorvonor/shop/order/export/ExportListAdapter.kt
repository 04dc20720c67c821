/*
 * Binds each export record to a row showing its time span, status and email, and wires the row's
 * resend button to an asynchronous server request that asks for that export to be sent again. The
 * hosting BaseActivity is kept so the request callback can show the server's answer as a message.
 * The displayed list is the one passed in by the caller, which changes it and then notifies the
 * adapter. Implementing LoadMoreModule gives the adapter the loadMoreModule that the fragment uses
 * for paging.
 */
package com.dorvonor.shop.order.export

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseActivity
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.http.retrofit.OrderHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExportListAdapter constructor(var baseActivity: BaseActivity, lists: MutableList<ExportListData.ExportInfo>)
    : BaseQuickAdapter<ExportListData.ExportInfo, BaseViewHolder>(R.layout.item_export_list_layout, lists
), LoadMoreModule {

    override fun convert(holder: BaseViewHolder , item: ExportListData.ExportInfo) {

        // The start and end times are joined with a fixed word between them into one range label.
        holder.setText(R.id.timeText, item.start_time + " 至 " + item.end_time)
        holder.setText(R.id.statusText, item.status_str + "订单记录")
        holder.setText(R.id.emailText, item.email)

        holder.getView<View>(R.id.reSendBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A new service proxy is built on each click, and the request sends only the
                // record id; repeated taps send repeated requests.
                RetrofitUntils.getInstance().retrofit.create(OrderHttpService::class.java).orderexportre(item.id)
                    .enqueue(object : Callback<BaseEntity> {
                        override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                            // A network failure is only logged, so the user sees no message in
                            // this case.
                            t.printStackTrace()
                        }

                        override fun onResponse(
                            call: Call<BaseEntity>,
                            response: Response<BaseEntity >
                        ) {
                            val responseBody = response.body()
                            // Success needs both a parsed body and errcode 0; a null body, such as
                            // from an unsuccessful HTTP status, goes to the else branch with a
                            // null message.
                            if (responseBody != null && responseBody.errcode == 0) {
                                baseActivity.showMsg("发送成功")
                            } else {
                                baseActivity.showMsg(responseBody?.errmsg)
                            }
                        }

                    })
            }

        })
    }

}
