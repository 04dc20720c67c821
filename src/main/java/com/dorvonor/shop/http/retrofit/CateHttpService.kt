package com.dorvonor.shop.http.retrofit

import com.dorvonor.shop.cate.CateGoodsListData
import com.dorvonor.shop.entity.BaseIdData
import com.dorvonor.shop.entity.GoodsCateListData
import com.dorvonor.shop.entity.GoodsListData
import com.dorvonor.shop.http.BaseEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 产品中心分类接口
 */
interface CateHttpService {

    /**
     * 商品分类列表
     */
    @GET("shop/shopgoodscat/goodscatlist")
    fun cateList(): Call<CateGoodsListData>

    /**
     * 商品分类列表
     */
    @GET("shop/shopgoodscat/goodscatlist")
    fun goodscatlist(): Call<GoodsCateListData>

    /**
     * 商品列表
     */
    @GET("shop/shopgoodscat/catgoodslist")
    fun catgoodslist(@Query("goods_type") goods_type: Int,
                     @Query("shop_goods_cat_id") cateId: Int,
                     @Query("title") key: String,
                     @Query("page") page: Int): Call<GoodsListData>

    /**
     * 添加一级分类
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/addcat")
    fun addCate(@Field("title") title: String): Call<BaseIdData>

    /**
     * 添加二级分类
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/addcat")
    fun addCate(@Field("parent_id")parentId:Int,
                @Field("title") title:String): Call<BaseIdData>

    /**
     * 分类删除
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catdel")
    fun cateDelete(@Field("id")id:Int): Call<BaseEntity>

    /**
     * 分类重命名
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catrename")
    fun reName(@Field("id") id:Int,@Field("title") name:String): Call<BaseEntity>

    /**
     * 分类显示
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catshow")
    fun cateShow(@Field("id") id:Int,@Field("is_show") isShow:Int): Call<BaseEntity>

    /**
     * 置顶某分类
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catup")
    fun cateUp(@Field("id") id:Int): Call<BaseEntity>

    /**
     * 分类内商品变更到目标分类
     *
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catto")
    fun cateTo(@Field("id") id:Int,@Field("goods_ids") ids:String): Call<BaseEntity>

    /**
     * 分类排序
     */
    @FormUrlEncoded
    @POST("shop/shopgoodscat/catlistorder")
    fun catlistorder(@Field("lists") lists:String): Call<BaseEntity>
}
