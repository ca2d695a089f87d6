/*
 * Declares Retrofit endpoints for the app update check, a user init call, recording a download and
 * deleting sport data. Each method returns an RxJava Observable of HttpModel, and the request is
 * only made once that Observable is subscribed.
 */
package app.api.home;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.home.bean.AppVersionBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppApi {

    @GET("/api/app/checkUpdate")
    Observable<HttpModel<AppVersionBean>> checkAppVersion(@Query("version") String version);

    @GET("/api/app/user/init")
    Observable<HttpModel<Object>> isLive();

    /**
     * FormUrlEncoded is needed for the Field parameters below: the id travels in the POST body as
     * id=value rather than in the URL.
     */
    @FormUrlEncoded
    @POST("/api/app/saveAppDownload")
    Observable<HttpModel<Object>> saveAppDownload(@Field("id") String id);

    /**
     * 删除指定时间段的运动数据
     *
     * @param sportId   运动数据ID
     * @param type      运动类别
     * @param beginDate 开始时间
     * @param endDate   结束时间
     */
    @FormUrlEncoded
    @POST("/api/app/user/deleteSportData")
    Observable<HttpModel<Object>> delSport(@Field("sportId") String sportId,
                                                 @Field("type") String type,
                                                 @Field("beginDate") long beginDate,
                                                 @Field("endDate") long endDate);
}
