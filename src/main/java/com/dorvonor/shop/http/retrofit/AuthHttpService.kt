package com.dorvonor.shop.http.retrofit

import com.dorvonor.shop.http.BaseEntity
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Auth的接口设置
 */
interface AuthHttpService {

    /**
     *  编辑企业资料
     */

    @FormUrlEncoded
    @POST("shop/my/shopinauthedit")
    fun updateCompanyData(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Call<BaseEntity>
}
