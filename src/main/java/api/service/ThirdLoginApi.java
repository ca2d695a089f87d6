/*
 * Retrofit calls for third-party login bindings: listing the bound login types, binding one with
 * its type and code, and unbinding one by type. Results come wrapped in HttpModel inside an
 * Observable.
 */
package api.service;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ThirdLoginApi {
    @GET("api/app/user/queryThirdLoginList")
    Observable<HttpModel<List<String>>> getAuthorizeList();//请求方法 get

    @FormUrlEncoded
    @POST("api/app/user/saveThirdLogin")
    Observable<HttpModel<Object>> saveAuthorize(@Field("thirdLoginType") String thirdLoginType, @Field("thirdLoginCode") String thirdLoginCode);

    @FormUrlEncoded
    @POST("api/app/user/deleteThirdLogin")
    Observable<HttpModel<Object>> releaseAuthorize(@Field("thirdLoginType") String thirdLoginType);

}
