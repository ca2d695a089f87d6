package app.sync.api;

import a0.a.k;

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
     * Paths are relative, so Retrofit resolves them against its base URL. Each upload sends the
     * whole list as one request body.
     */
    @POST("api/app/data/upload/step")
    k<HttpModel<Object>> uploadStep(@Body List<RequestIntBasic> requestIntBasic);

    /**
     * Distance and calorie share the float model; step uses the int one.
     */
    @POST("api/app/data/upload/distance")
    k<HttpModel<Object>> uploadDistance(@Body List<RequestFloatBasic> requestFloatBasic);

    @POST("api/app/data/upload/calorie")
    k<HttpModel<Object>> uploadCalorie(@Body List<RequestFloatBasic> requestFloatBasic);

    /**
     * Both dates are sent as query parameters exactly as the caller formats them.
     */
    @GET("api/app/data/download")
    k<HttpModel<ServeWatchData>> downloadData(@Query("beginDate") String beginDate, @Query("endDate") String endDate);

    @POST("api/app/data/upload/sport")
    k<HttpModel<Object>> uploadSport(@Body List<RequestSport> requestSport);

    @POST("api/app/data/upload/heartRate")
    k<HttpModel<Object>> uploadHeartRate(@Body List<RequestHeartRate> requestHeartRates);

    /**
     * This is a separate endpoint from heartRate and takes only the V2 model.
     */
    @POST("api/app/data/upload/heartRate2")
    k<HttpModel<Object>> uploadHeartRateV2(@Body List<RequestHeartRateV2> requestHeartRates);

    @POST("api/app/data/upload/sleep")
    k<HttpModel<Object>> uploadSleep(@Body List<RequestSleep> requestSleeps);

    @POST("api/app/data/upload/weight")
    k<HttpModel<Object>> uploadWeight(@Body List<RequestWeight> requestWeights);

    @POST("api/app/data/upload/bloodOxygen")
    k<HttpModel<Object>> uploadBloodOxygen(@Body List<RequestIntBloodOxygen> requestIntBasic);
}
