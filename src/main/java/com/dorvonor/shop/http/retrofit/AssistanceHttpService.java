package com.dorvonor.shop.http.retrofit;

import com.dorvonor.shop.assistance.vo.GuideCodeData;
import com.dorvonor.shop.assistance.vo.GuideSetInfo;
import com.dorvonor.shop.entity.AssistanceInfoData;
import com.dorvonor.shop.entity.GoodsListData;
import com.dorvonor.shop.entity.UserInfoListData;
import com.dorvonor.shop.http.BaseEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 导购相关接口
 */

public interface AssistanceHttpService {

    //导购开关
    @FormUrlEncoded
    @POST("shop/guide/guideopen")
    Call<BaseEntity> guideopen(@Field("if_guide") int if_guide);

    //获取主播基础信息
    @GET("shop/guide/guidesetinfo")
    Call<GuideSetInfo> guidesetinfo();

    //获取主播小程序码
    @GET("shop/guide/guideqrcode")
    Call<GuideCodeData> guideqrcode();

    //设置主播基础信息
    @FormUrlEncoded
    @POST("shop/guide/guidesetsave")
    Call<BaseEntity> guidesetsave(@Field("guide_band") int guide_band, @Field("guide_name") String guide_name, @Field("guide_commission") String guide_commission);

    //获取主播管理列表
    @GET("shop/guide/guidelist")
    Call<UserInfoListData> guidelist(@Query("page") int page, @Query("status") int status, @Query("searchkey") String searchkey);

    //主播审核
    @FormUrlEncoded
    @POST("shop/guide/guideverify")
    Call<BaseEntity> guideverify(@Field("id") int id, @Field("status") int status);

    //主播数据管理
    @GET("shop/guide/guidemanageinfo")
    Call<AssistanceInfoData> guidemanageinfo(@Query("start_time") String start_time, @Query("end_time") String end_time);

    //主播数据管理 详情
    @GET("shop/guide/guidemanageinfo")
    Call<AssistanceInfoData> guidemanageinfo(@Query("start_time") String start_time, @Query("end_time") String end_time, @Query("type") int type);

    //主播添加商品到备货中
    @FormUrlEncoded
    @POST("shop/guide/guidegoodsadd")
    Call<BaseEntity> guidegoodsadd(@Field("goods_ids") String goods_ids);

    //主播从备货中删除商品
    @FormUrlEncoded
    @POST("shop/guide/guidegoodsdel")
    Call<BaseEntity> guidegoodsdel(@Field("goods_id") int goods_id);

    //主播批量设置佣金比率
    @FormUrlEncoded
    @POST("shop/guide/guidegoodscommission")
    Call<BaseEntity> guidegoodscommission(@Field("goods_ids") String goods_ids, @Field("guide_commission") String guide_commission);

    //主播备货中的商品
    @GET("shop/guide/guidegoodslist")
    Call<GoodsListData> guidegoodslist(@Query("page") int page);

    //主播将备货中的商品置顶
    @FormUrlEncoded
    @POST("shop/guide/guidegoodstop")
    Call<BaseEntity> guidegoodstop(@Field("goods_ids") String goods_ids);

}
