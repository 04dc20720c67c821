package com.dorvonor.shop.http.retrofit

import com.dorvonor.shop.entity.BaseStringData
import com.dorvonor.shop.entity.EmailData
import com.dorvonor.shop.http.BaseEntity
import com.dorvonor.shop.order.export.ExportListData
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 订单接口
 */
interface OrderHttpService {

    /**
     *  子订单获取
     */
    @FormUrlEncoded
    @POST("shop/order/childid")
    fun childid(@Field("order_member_id") id: String): Call<BaseStringData>

    /**
     * 订单导出提交与保存
     */
    @FormUrlEncoded
    @POST("shop/order/orderexport")
    fun orderexport(@Field("status") status: Int,
                    @Field("start_time") startTime: String,
                    @Field("end_time") endTime: String,
                    @Field("email") email: String): Call<BaseEntity>

    /**
     * 订单导出记录
     */
    @GET("shop/order/orderexportlist")
    fun orderexportlist(@Query("page") page: Int): Call<ExportListData>

    /**
     * 订单导出再提交
     */
    @FormUrlEncoded
    @POST("shop/order/orderexportre")
    fun orderexportre(@Field("id") id: Int): Call<BaseEntity>

    /**获取导出邮箱配置*/
    @GET("shop/order/exportemail")
    fun exportemail(): Call<EmailData>

}
