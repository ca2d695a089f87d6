/*
 * Retrofit declaration of the profile endpoints: profile update, account removal, account email
 * change, sync settings, goals and clearing server data. Every method is a form-encoded POST
 * returning an Observable of HttpModel. Each request goes out when that Observable is subscribed.
 */
package app.login.api;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoApi {
    /**
     * Retrofit turns the number parameters into text with String.valueOf, so a height of 170.0 is
     * sent as "170.0" and a gender of 1 as "1".
     */
    @FormUrlEncoded
    @POST("api/app/user/update")
    Observable<HttpModel<Object>> updateUser(@Field("avatar") String avatar,@Field("birthday") String birthday, @Field("height") double height,
                                               @Field("nickName") String nickName,
                                               @Field("gender") int gender,
                                               @Field("weight") double weight);

    @FormUrlEncoded
    @POST("api/app/user/destroy")
    Observable<HttpModel<Object>> destroyAccount(@Field("code") String code);

    @FormUrlEncoded
    @POST("api/app/user/modifyAccount")
    Observable<HttpModel<Object>> modifyAccount(@Field("email") String account);

    @FormUrlEncoded
    @POST("api/app/user/saveDataSyncConfig")
    Observable<HttpModel<Object>> saveDataSyncConfig(@Field("dataSyncUser") String dataSyncUser, @Field("dataSyncSport") String dataSyncSport,
                                            @Field("dataSyncHealth") String dataSyncHealth);

    /**
     * step is an int and goes out as a whole number, while the double goals carry a decimal part,
     * such as "5.0".
     */
    @FormUrlEncoded
    @POST("api/app/user/updateGoal")
    Observable<HttpModel<Object>> updateGoal(@Field("calorie") double calorie,@Field("distance") double distance,
                                    @Field("step") int step,
                                    @Field("weight") double weight,
                                    @Field("duration") double duration);



    /**
     * The only form field sent is "a", with whatever value the caller passes.
     */
    @FormUrlEncoded
    @POST("api/app/user/clearData")
    Observable<HttpModel<Object>> deleteSeverUserData(@Field("a") String a);
}
