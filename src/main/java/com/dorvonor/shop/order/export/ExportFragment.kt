/*
 * A fragment screen that collects an order status, a start date, an end date and an email address,
 * then asks the server to export the matching orders to that address. Setup binds the views,
 * builds two date wheel menus that write zero-padded year-month-day text into the date fields, and
 * fetches a saved email to prefill the address field. The send button checks all four inputs in
 * order and stops at the first missing one. On a zero errcode it clears status and dates and calls
 * the listener passed to newInstance, which is the only place cateInfo and onSendSuccListener are
 * assigned.
 */
package com.dorvonor.shop.order.export

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView

import com.dorvonor.shop.R
import com.dorvonor.shop.base.BaseMainFragment
import com.dorvonor.shop.entity.CateInfo
import com.dorvonor.shop.entity.EmailData
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.http.retrofit.OrderHttpService
import com.dorvonor.shop.http.retrofit.RetrofitUntils
import com.dorvonor.shop.utils.AppUtils
import com.dorvonor.shop.utils.ComputingTime
import com.dorvonor.shop.widget.bottom.ScreenMenu
import com.dorvonor.shop.widget.bottom.SelectAdapter
import com.dorvonor.shop.widget.bottom.WheelBornMenu

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExportFragment : BaseMainFragment() {

    lateinit var startTimeText: TextView
    lateinit var cateInfo: CateInfo
    lateinit var endTimeText: TextView
    var statusText: ArrayList<String> = arrayListOf(
        "全部",
        "待付款",
        "待发货",
        "已发货",
        "已完成",
        "已关闭",
        "申请退款/待售后"
    )
    /**
     * Index-aligned with statusText: picking position 5 ("已关闭") sends status 8, and the last row
     * sends -1. Both lists must keep the same length and order, or a label would go out with the
     * wrong code.
     */
    var statusNum: List<Int> = arrayListOf(0, 1, 2, 3, 4, 8, -1)
    // -100 means no order status has been chosen yet
    var status = -100
    lateinit var orderStatusText: TextView
    lateinit var sendBtn: TextView
    lateinit var addressText: EditText
    /**
     * Assigned only in newInstance. A fragment built any other way throws
     * UninitializedPropertyAccessException on the first successful export.
     */
    lateinit var onSendSuccListener: OnSendSuccListener

    override fun initView() {

        startTimeText = findViewById(R.id.startTimeText) as TextView
        endTimeText = findViewById(R.id.endTimeText) as TextView
        orderStatusText = findViewById(R.id.orderStatusText) as TextView
        sendBtn = findViewById(R.id.sendBtn) as TextView
        addressText = findViewById(R.id.addressText) as EditText
        initTimeMenu()
        orderStatusText.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A fresh ScreenMenu and adapter are built on every tap, so no menu state
                    // survives between openings.
                    val menu = ScreenMenu(baseActivity)
                    menu.setAdapter(SelectAdapter(baseActivity, statusText, true))
                    menu.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            // A click at a position equal to the list size, one past the last
                            // status, is ignored so that neither list is indexed out of range. Any
                            // other position copies the matching code and label together.
                            if (position == statusText.size) {
                                return
                            } else {
                                status = statusNum[position]
                                orderStatusText.text = statusText[position]
                            }

                        }
                    })
                    menu.create()
                    menu.show()

                }
            })
        }
        sendBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The -100 sentinel means no status has been picked yet. Each check returns early,
                // so the user sees only the first missing field's message.
                if (status == -100) {
                    showMessage("请选择订单状态")
                    return
                }
                if (TextUtils.isEmpty(startTimeText.text.toString())) {
                    showMessage("请选择订单开始时间")
                    return
                }
                if (TextUtils.isEmpty(endTimeText.text.toString())) {
                    showMessage("请选择订单结束时间")
                    return
                }
                if (TextUtils.isEmpty(addressText.text.toString())) {
                    showMessage("请输入邮箱地址")
                    return
                }
                // The date strings go out exactly as the wheel menus formatted them, and the
                // status is the code taken from statusNum.
                RetrofitUntils.getInstance().retrofit.create(OrderHttpService::class.java).orderexport(status,startTimeText.text.toString(),endTimeText.text.toString(),addressText.text.toString()).enqueue(object :
                    Callback<BaseEntity> {
                    override fun onResponse(
                        call: Call<BaseEntity>,
                        response: Response<BaseEntity>
                    ) {
                        // Only errcode 0 resets the form. The address field is left alone, so the
                        // fetched email stays for the next export. Any other errcode shows the
                        // server's errmsg.
                        response.body()?.let {
                            if (it.errcode == 0) {
                                showMessage("导出成功")
                                startTimeText.text = ""
                                endTimeText.text = ""
                                status = -100
                                orderStatusText.text = ""
                                onSendSuccListener.onSend()
                            } else {
                                showMessage(it.errmsg)
                            }
                        } ?: let {
                            showMessage(response.body()?.errmsg)
                        }
                    }

                    // Network or conversion failures only print a stack trace, so the user gets no
                    // message.
                    override fun onFailure(call: Call<BaseEntity>, t: Throwable) {
                        t.printStackTrace()
                    }
                })
            }
        })
        // Runs once per initView, while the user can already type. On success it overwrites
        // addressText, replacing anything entered before the reply arrives.
        RetrofitUntils.getInstance().retrofit.create(OrderHttpService::class.java).exportemail().enqueue(object :
            Callback<EmailData> {
            override fun onResponse(call: Call<EmailData>, response: Response<EmailData>) {
                response.body()?.let {
                    if (it.errcode == 0) {
                        addressText.setText(it.data.email)
                    } else {
                        showMessage(it.errmsg)
                    }
                } ?: let {
                    showMessage(response.body()?.errmsg)
                }
            }

            override fun onFailure(call: Call<EmailData>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    lateinit var startMenu: WheelBornMenu
    lateinit var endMenu: WheelBornMenu

    /**
     * Both menus are built and created once here and reused on every tap, so a date picked earlier
     * stays selected in its wheel.
     */
    private fun initTimeMenu() {
        startMenu = WheelBornMenu(baseActivity)
        startMenu.minYear = 2020
        // The day of month from the system time is turned into a zero-based index: on day 15,
        // setDayNum gets 14. Month 3 likewise gives setMonthNum(2).
        val day = ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())
        startMenu.setDayNum(day.toInt() - 1)
        val month = ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())
        startMenu.setMonthNum(month.toInt() - 1)
        startMenu.setOnBornDateChangeListener(object : WheelBornMenu.OnBornDateChangeListener {
            override fun onBornChange(year: Int, month: Int, day: Int) {

            }

            override fun onConfimAge(age: Int, year: Int, month: Int, day: Int) {
                // Month and day are padded to two digits: month 3 becomes "03", day 12 stays "12",
                // and the parts are joined with "-". The age argument is unused.
                startTimeText.text = year.toString() + "-" + (if (month <= 9) "0" else "") + month +
                        "-" +
                        (if (day <= 9) "0" else "") + day

            }

        })
        startMenu.create()

        endMenu = WheelBornMenu(baseActivity)
        endMenu.minYear = 2020
        val endDay = ComputingTime.getInitTime("dd", AppUtils.getCurTimeBySystem())
        endMenu.setDayNum(endDay.toInt() - 1)
        val endMonth = ComputingTime.getInitTime("MM", AppUtils.getCurTimeBySystem())
        endMenu.setMonthNum(endMonth.toInt() - 1)
        endMenu.setOnBornDateChangeListener(object : WheelBornMenu.OnBornDateChangeListener {
            override fun onBornChange(year: Int, month: Int, day: Int) {

            }

            override fun onConfimAge(age: Int, year: Int, month: Int, day: Int) {
                // Same formatting as the start date, so the two fields always share one layout.
                endTimeText.text = year.toString() + "-" + (if (month <= 9) "0" else "") + month +
                        "-" +
                        (if (day <= 9) "0" else "") + day
            }

        })
        endMenu.create()

        // Tapping a date field opens its prebuilt menu; the field shows no text until a date is
        // confirmed.
        startTimeText.setOnClickListener {
            startMenu.show()
        }
        endTimeText.setOnClickListener {
            endMenu.show()

        }
    }

    override fun initialize() {
    }

    override fun getLayoutId(): Int = R.layout.activity_export

    /**
     * Called once after each export the server accepts, after the form fields have been cleared.
     */
    interface OnSendSuccListener {
        fun onSend()
    }


    /**
     * Overridden with an empty body, so the base class's version never runs for this fragment.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {

    }

    companion object {
        /**
         * Sets both lateinit properties right after construction, before initView can run, so the
         * success callback is always available.
         */
        fun newInstance(cateInfo: CateInfo, onSendSuccListener: OnSendSuccListener): ExportFragment {
            val fg = ExportFragment()
            fg.cateInfo = cateInfo
            fg.onSendSuccListener = onSendSuccListener
            return fg
        }
    }
}
