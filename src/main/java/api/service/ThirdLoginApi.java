package api.service;

import a0.a.k;

import com.xj.inxfit.base.net.entry.HttpModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ThirdLoginApi {
    @GET("api/app/user/queryThirdLoginList")
    k<HttpModel<List<String>>> queryThirdLoginList();//请求方法 get

    @FormUrlEncoded
    @POST("api/app/user/saveThirdLogin")
    k<HttpModel<Object>> saveThirdLogin(@Field("thirdLoginType") String thirdLoginType, @Field("thirdLoginCode") String thirdLoginCode);

    @FormUrlEncoded
    @POST("api/app/user/deleteThirdLogin")
    k<HttpModel<Object>> deleteThirdLogin(@Field("thirdLoginType") String thirdLoginType);

}
