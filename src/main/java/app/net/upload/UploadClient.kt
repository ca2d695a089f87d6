/*
 * Uploads local files as multipart parts through a separate Retrofit instance. That instance is
 * built on first use and, because it lives in the companion object, shared by every UploadClient.
 * The client logs headers only, keeps up to 32 idle connections for 5 minutes, and adds the base
 * manager's request and response interceptors.
 */
package app.net.upload

import app.http.logging.OkHttpLogger
import app.net.http.RetrofitManager
import app.rx.applySchedulers as applyHttpSchedulers
import io.reactivex.Observable
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.xj.inxfit.base.net.entry.HttpModel

class UploadClient : RetrofitManager<UploadApi>() {

   companion object {

      private var uploadRetrofit: Retrofit? = null

      @JvmField
      val instance: UploadClient = UploadClient()

   }

   override fun createService(): UploadApi {

      if (uploadRetrofit == null) {

         val logInterceptor = HttpLoggingInterceptor(OkHttpLogger())
         logInterceptor.level = HttpLoggingInterceptor.Level.HEADERS

         // Zero connect, write and read timeouts mean no timeout in OkHttp, so a slow upload is
         // not cut off by the client.
         val httpClient = OkHttpClient().newBuilder()
                 .addInterceptor(logInterceptor)
                 .addInterceptor(RetrofitManager.RequestInterceptor())
                 .addInterceptor(RetrofitManager.ResponseInterceptor())
                 .connectionPool(ConnectionPool(32, 5L, TimeUnit.MINUTES))
                 .connectTimeout(0, TimeUnit.SECONDS)
                 .writeTimeout(0, TimeUnit.SECONDS)
                 .readTimeout(0, TimeUnit.SECONDS)
                 .build()

         // The base URL comes from the app.server system property, with a fixed fallback when it
         // is unset.
         uploadRetrofit = Retrofit.Builder()
                 .baseUrl(System.getProperty("app.server", "https://api.example/"))
                 .addConverterFactory(GsonConverterFactory.create())
                 .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                 .client(httpClient)
                 .build()

      }
      return uploadRetrofit!!.create(UploadApi::class.java)

   }

   fun uploadFiles(fileType: String, filePath: MutableList<String>): Observable<HttpModel<List<String>>> {
      val params = HashMap<String, RequestBody>()
      for (path in filePath) {
         val file = File(path)
         val requestBody = RequestBody.create("*/*".toMediaTypeOrNull(), file)
         // Each key embeds quotes so a part header written as name="key" also carries the file's
         // name; two paths with the same file name share a key, and the later file replaces the
         // earlier.
         params["file\"; filename=\"${file.name}"] = requestBody
      }
      return retrofitService.uploadFile(fileType, params).applyHttpSchedulers()
   }

}
