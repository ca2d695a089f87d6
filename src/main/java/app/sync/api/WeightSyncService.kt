/*
 * Singleton Retrofit manager whose uploadWeights sends a list of weight records through SyncApi,
 * wrapped in AlarmTimeUtils.applySchedulers before it is returned.
 */
package app.sync.api

import app.net.http.RetrofitManager
import app.util.AlarmTimeUtils
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.sync.model.RequestWeight
import io.reactivex.Observable

object WeightSyncService : RetrofitManager<SyncApi>() {

    override fun createService(): SyncApi = getRetrofit().create(SyncApi::class.java)

    fun uploadWeights(
        weightList: List<RequestWeight>
    ): Observable<HttpModel<Any>> = AlarmTimeUtils.applySchedulers(retrofitService.uploadWeight(weightList))

}
