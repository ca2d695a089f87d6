/*
 * Supplies a StravaApi client on its own Retrofit and OkHttp setup rather than the inherited
 * retrofit, and wraps the token request. createService builds that Retrofit on its first call. The
 * base URL comes from a system property and falls back to the public Strava host. fetchAccessToken
 * calls the inherited retrofitService and passes the result through
 * AlarmTimeUtils.transformObservable.
 */
package api.service

import app.net.http.RetrofitManager
import app.http.logging.OkHttpLogger
import com.xj.inxfit.mine.bean.StravaAuthResult
import io.reactivex.Observable
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import app.util.AlarmTimeUtils
import java.util.concurrent.TimeUnit

object StravaService : RetrofitManager<StravaApi>() {

    /**
     * Built once by createService and reused later. It is kept apart from the inherited retrofit
     * so Strava calls get their own base URL and HTTP client.
     */
    private lateinit var stravaRetrofit: Retrofit

    override fun createService(): StravaApi {
        // Only the first call builds the client and Retrofit. Later calls reuse them and only
        // create a new StravaApi proxy.
        if (!::stravaRetrofit.isInitialized) {
            val mLoggingInterceptor = HttpLoggingInterceptor(OkHttpLogger())
            // NONE keeps request lines (including query parameters), headers and bodies out of the log.
            mLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
            // The pool keeps up to 32 idle connections for 5 minutes. Reads may wait 100 s, longer
            // than the 20 s connect or 60 s write limits.
            val mClient = OkHttpClient().newBuilder()
                .addInterceptor(mLoggingInterceptor)
                .connectionPool(ConnectionPool(32, 5, TimeUnit.MINUTES))
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .build()
            // The JVM system property app.strava overrides the host. Retrofit rejects a base URL
            // that does not end with a slash.
            stravaRetrofit = Retrofit.Builder().baseUrl(System.getProperty("app.strava", "https://www.strava.com/"))
                .addConverterFactory(GsonConverterFactory.create())       //给建造者添加一个类型解析器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //添加RxJava2CallAdapterFactory依赖
                .client(mClient)
                .build()
        }
        return stravaRetrofit.create(StravaApi::class.java)
    }

    /**
     * 获取access_token 刷新 token
     */
    fun fetchAccessToken(code: String, grantType: String, refreshToken: String): Observable<StravaAuthResult> {
        // The two fixed credentials and all three caller values are passed straight through in
        // this order, so the caller must supply code and refreshToken together.
        val fetchAccessToken = retrofitService.fetchAccessToken(
            "YOUR_STRAVA_CLIENT_ID",
            "YOUR_STRAVA_CLIENT_SECRET",
            code,
            grantType,
            refreshToken)
        // Subscribers receive the transformed Observable, so whatever transformObservable applies
        // also applies here.
        return AlarmTimeUtils.transformObservable(fetchAccessToken)
    }

}
