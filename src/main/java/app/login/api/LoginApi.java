/*
 * Retrofit declaration of the account endpoints: login, logout, registration, password changes,
 * email codes and third-party login. Each method returns an RxJava Observable wrapping HttpModel,
 * and the request is only sent when that Observable is subscribed. Form-encoded POSTs put their
 * @Field values in the body, while GETs put @Query values in the URL. Retrofit skips null fields
 * and queries. The paths have no leading slash, so they are resolved under the base URL. Only
 * login, register and thirdLoginBind return PersonBaseInfoBean; the others return Object.
 */
package app.login.api;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.login.mvp.model.PersonBaseInfoBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @FormUrlEncoded
    @POST("api/app/login")
    Observable<HttpModel<PersonBaseInfoBean>> login(@Field("email") String email, @Field("password") String password);

    @GET("api/logout")
    Observable<HttpModel<Object>> logout();

    /**
     * Plain and third-party sign-up share this endpoint; the account argument is sent under the
     * field name "email". The third-party fields can be left null, and Retrofit then omits them.
     */
    @FormUrlEncoded
    @POST("api/app/register")
    Observable<HttpModel<PersonBaseInfoBean>> register(@Field("email") String account, @Field("password") String password,
                                                            @Field("avatar") String avatar,
                                                            @Field("nickName") String nickName,
                                                            @Field("gender") String gender,
                                                            @Field("birthday") String birthday,
                                                            @Field("height") String height,
                                                            @Field("weight") String weight,
                                                            @Field("thirdLoginType") String thirdLoginType,
                                                            @Field("thirdLoginCode") String thirdLoginCode);


    @FormUrlEncoded
    @POST("api/app/resetPassword")
    Observable<HttpModel<Object>> resetPassword(@Field("email") String email, @Field("password") String password,@Field("code") String code);

    /**
     * The email travels URL-encoded in the query string, not in a form body.
     */
    @GET("api/app/user/reSendEmail")
    Observable<HttpModel<Object>> resendEmail(@Query("email") String email);

    @FormUrlEncoded
    @POST("api/app/user/modifyLoginPassword")
    Observable<HttpModel<Object>> modifyLoginPassword(@Field("newPassword") String newPassword,@Field("oldPassword") String oldPassword);

    /**
     * sendEmailCode and verifyEmailCode both carry an email and a scene, so a caller passes the
     * same pair to each.
     */
    @GET("api/sendEmailCode")
    Observable<HttpModel<Object>> sendEmailCode(@Query("scene") String scene, @Query("email") String email);

    /**
     * Unlike thirdLoginBind, this returns an untyped Object body.
     */
    @FormUrlEncoded
    @POST("api/app/thirdLogin")
    Observable<HttpModel<Object>> thirdLogin(@Field("thirdLoginType") String thirdLoginType, @Field("accessToken") String accessToken,@Field("forceCode") String forceCode);

    @FormUrlEncoded
    @POST("api/app/thirdLoginBind")
    Observable<HttpModel<PersonBaseInfoBean>> thirdLoginBind(@Field("email") String email, @Field("password") String password,@Field("thirdLoginType") String thirdLoginType, @Field("thirdLoginCode") String thirdLoginCode);

    @GET("api/verifyEmailCode")
    Observable<HttpModel<Object>> verifyEmailCode(@Query("email") String email, @Query("scene") String scene, @Query("code") String code);
}
