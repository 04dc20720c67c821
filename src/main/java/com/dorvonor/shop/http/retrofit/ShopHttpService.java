package com.dorvonor.shop.http.retrofit;

import com.dorvonor.shop.entity.FansListData;
import com.dorvonor.shop.entity.GoodsListData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 商家相关
 */
public interface ShopHttpService {

    //我的关注
    @GET("shop/shop/followlist")
    Call<FansListData> shopFollowList(@Query("page") int page);


    //获取我的店铺商品搜索
    @FormUrlEncoded
    @POST("shop/good/market")
    Call<GoodsListData> getMarkSearch(@Field("page") int page, @Field("cat_big_id") int cat_big_id, @Field("cat_middle_id") int cat_middle_id,
                                      @Field("cat_small_id") int cat_small_id, @Field("shop_id") int shop_id, @Field("title") String title);
}
