package app.login.api;

import a0.a.k;

import com.xj.inxfit.base.net.entry.HttpModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service for profile, account, goal and sync settings. Every call is a form-encoded
 * POST.
 */
public interface UserInfoApi {
    @FormUrlEncoded
    @POST("api/app/user/update")
    k<HttpModel<Object>> updateUser(@Field("avatar") String avatar,@Field("birthday") String birthday, @Field("height") double height,
                                               @Field("nickName") String nickName,
                                               @Field("gender") int gender,
                                               @Field("weight") double weight);

    @FormUrlEncoded
    @POST("api/app/user/destroy")
    k<HttpModel<Object>> destroyAccount(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/app/user/modifyAccount")
    k<HttpModel<Object>> modifyAccount(@Field("email") String account);

    @FormUrlEncoded
    @POST("api/app/user/saveDataSyncConfig")
    k<HttpModel<Object>> saveDataSyncConfig(@Field("dataSyncUser") String dataSyncUser, @Field("dataSyncSport") String dataSyncSport,
                                            @Field("dataSyncHealth") String dataSyncHealth);

    @FormUrlEncoded
    @POST("api/app/user/updateGoal")
    k<HttpModel<Object>> updateGoal(@Field("calorie") double calorie,@Field("distance") double distance,
                                    @Field("step") int step,
                                    @Field("weight") double weight,
                                    @Field("duration") double duration);



    @FormUrlEncoded
    @POST("api/app/user/clearData")
    k<HttpModel<Object>> clearData(@Field("a") String a);
}
