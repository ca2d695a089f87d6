/*
 * Retrofit declarations for syncing step, distance, calorie, sport, heart rate, sleep, weight and
 * blood oxygen records with the server. Nine POST endpoints each upload a list body of one record
 * type, and one GET fetches ServeWatchData for a date range. Every call returns an Observable
 * whose item wraps the server reply in HttpModel.
 */
package app.sync.api;

import io.reactivex.Observable;

import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.sync.model.RequestFloatBasic;
import com.xj.inxfit.sync.model.RequestHeartRate;
import com.xj.inxfit.sync.model.RequestHeartRateV2;
import com.xj.inxfit.sync.model.RequestIntBasic;
import com.xj.inxfit.sync.model.RequestIntBloodOxygen;
import com.xj.inxfit.sync.model.RequestSleep;
import com.xj.inxfit.sync.model.RequestSport;
import com.xj.inxfit.sync.model.RequestWeight;
import com.xj.inxfit.sync.model.ServeWatchData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 数据同步
 */
public interface SyncApi {

    /**
     * Paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    @POST("api/app/data/upload/step")
    Observable<HttpModel<Object>> uploadStep(@Body List<RequestIntBasic> requestIntBasic);

    /**
     * Distance and calorie share RequestFloatBasic, while step uses the integer RequestIntBasic.
     */
    @POST("api/app/data/upload/distance")
    Observable<HttpModel<Object>> uploadDistance(@Body List<RequestFloatBasic> requestFloatBasic);

    @POST("api/app/data/upload/calorie")
    Observable<HttpModel<Object>> uploadCalorie(@Body List<RequestFloatBasic> requestFloatBasic);

    /**
     * beginDate and endDate are sent as query parameters; Retrofit omits a parameter whose value
     * is null.
     */
    @GET("api/app/data/download")
    Observable<HttpModel<ServeWatchData>> downloadData(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    @POST("api/app/data/upload/sport")
    Observable<HttpModel<Object>> uploadSport(@Body List<RequestSport> requestSport);

    @POST("api/app/data/upload/heartRate")
    Observable<HttpModel<Object>> uploadHeartRate(@Body List<RequestHeartRate> requestHeartRates);

    /**
     * A distinct endpoint from heartRate, with its own RequestHeartRateV2 body type.
     */
    @POST("api/app/data/upload/heartRate2")
    Observable<HttpModel<Object>> uploadHeartRateV2(@Body List<RequestHeartRateV2> requestHeartRates);

    @POST("api/app/data/upload/sleep")
    Observable<HttpModel<Object>> uploadSleep(@Body List<RequestSleep> requestSleeps);

    @POST("api/app/data/upload/weight")
    Observable<HttpModel<Object>> uploadWeight(@Body List<RequestWeight> requestWeights);

    @POST("api/app/data/upload/bloodOxygen")
    Observable<HttpModel<Object>> uploadBloodOxygen(@Body List<RequestIntBloodOxygen> requestIntBasic);
}
