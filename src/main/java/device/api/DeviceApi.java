/*
 * Retrofit declaration of the device endpoints: watch-face market and personal lists, saving and
 * deleting faces, binding, OTA checks with download records, and weather. Each method returns an
 * RxJava Observable of HttpModel. Paths that begin with "/" resolve from the host root, which
 * drops any path segment of the base URL. The other paths resolve under the base URL.
 */
package device.api;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.device.mvp.model.DeviceVersionInfoModel;
import com.xj.inxfit.device.mvp.model.DialModel;
import com.xj.inxfit.device.mvp.model.OTAResourceBean;
import com.xj.inxfit.device.mvp.model.WeatherModel;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceApi {
    /**
     * The market list comes back as a list of lists of DialModel, while queryMyList returns a flat
     * list.
     */
    @GET("api/app/dial/queryMarketList20210701")
    Observable<HttpModel<List<List<DialModel>>>> queryMarketDialList(@Query("deviceName") String deviceName, @Query("isRecommend") String isRecommend, @Query("deviceId") String deviceId);

    @GET("api/app/dial/queryMyList")
    Observable<HttpModel<List<DialModel>>> queryDialList(@Query("deviceName") String deviceName, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/app/dial/save")
    Observable<HttpModel<Object>> saveDial(@Field("no") String dialNo, @Field("deviceName") String deviceName, @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/app/device/bind")
    Observable<HttpModel<Object>> bindDevice(@Field("deviceName") String deviceName, @Field("mac") String mac, @Field("serial") String serial, @Field("deviceId") String deviceId);

    @GET("api/app/ota/resourceUpdate")
    Observable<HttpModel<OTAResourceBean>> getOtaResourceUpdate(@Query("resourceName") String deviceName);

    /**
     * This path and saveOtaDownload's start with "/", so unlike resourceUpdate and checkUpdate
     * they skip any path segment of the base URL.
     */
    @FormUrlEncoded
    @POST("/api/app/ota/saveOtaResourceDownload")
    Observable<HttpModel<Object>> saveOtaResourceDownload(@Field("id") String otaId);

    @GET("api/app/ota/checkUpdate")
    Observable<HttpModel<DeviceVersionInfoModel>> checkOtaUpdate(@Query("deviceName") String deviceName, @Query("version") String version, @Query("mac") String mac,@Query("upgradeFail") String upgradeFail, @Query("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("/api/app/ota/saveOtaDownload")
    Observable<HttpModel<Object>> saveOtaDownload(@Field("id") String otaId);

    /**
     * The coordinates go out as decimal text, such as lat=31.2.
     */
    @GET("api/app/getWeather")
    Observable<HttpModel<WeatherModel>> getWeather(@Query("lat") double lat, @Query("lng") double lng);


    @FormUrlEncoded
    @POST("/api/app/dial/delete")
    Observable<HttpModel<Object>> deleteDial(@Field("deviceName") String deviceName,@Field("no") String no,@Field("deviceId") String deviceId);
}
