package app.sync.api

import app.net.http.RetrofitManager
import app.util.AlarmTimeUtils
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.sync.model.RequestFloatBasic
import com.xj.inxfit.sync.model.RequestHeartRate
import com.xj.inxfit.sync.model.RequestHeartRateV2
import com.xj.inxfit.sync.model.RequestIntBasic
import com.xj.inxfit.sync.model.RequestIntBloodOxygen
import com.xj.inxfit.sync.model.RequestSleep
import com.xj.inxfit.sync.model.RequestSport
import com.xj.inxfit.sync.model.RequestWeight
import io.reactivex.Observable

object WeightSyncService : RetrofitManager<SyncApi>() {

    override fun createService(): SyncApi = getRetrofit().create(SyncApi::class.java)

    /**
     * Nothing is sent until the returned Observable is subscribed; the call passes through
     * AlarmTimeUtils.applySchedulers.
     */
    fun uploadWeights(
        weightList: List<RequestWeight>
    ): Observable<HttpModel<Any>> = AlarmTimeUtils.applySchedulers(retrofitService.uploadWeight(weightList))

    /**
     * The uploads below hand back the request unscheduled; the caller picks the schedulers.
     */
    fun uploadStep(list: List<RequestIntBasic>): Observable<HttpModel<Any>> = retrofitService.uploadStep(list)

    fun uploadCalorie(list: List<RequestFloatBasic>): Observable<HttpModel<Any>> = retrofitService.uploadCalorie(list)

    fun uploadDistance(list: List<RequestFloatBasic>): Observable<HttpModel<Any>> = retrofitService.uploadDistance(list)

    fun uploadHeartRate(list: List<RequestHeartRate>): Observable<HttpModel<Any>> = retrofitService.uploadHeartRate(list)

    fun uploadHeartRateV2(list: List<RequestHeartRateV2>): Observable<HttpModel<Any>> = retrofitService.uploadHeartRateV2(list)

    fun uploadBloodOxygen(list: List<RequestIntBloodOxygen>): Observable<HttpModel<Any>> = retrofitService.uploadBloodOxygen(list)

    fun uploadSleep(list: List<RequestSleep>): Observable<HttpModel<Any>> = retrofitService.uploadSleep(list)

    fun uploadSport(list: List<RequestSport>): Observable<HttpModel<Any>> = retrofitService.uploadSport(list)

}
