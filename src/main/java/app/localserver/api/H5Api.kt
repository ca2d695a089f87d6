/*
 * Retrofit service whose calls take a full URL at call time: a form POST and a GET with query
 * parameters, each returning the raw body.
 */
package app.localserver.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface H5Api {
    @FormUrlEncoded
    @POST
    fun postForm(@Url url: String, @FieldMap params: Map<String, String>): Observable<ResponseBody>

    @GET
    fun getPage(@Url url: String, @QueryMap params: Map<String, String>): Observable<ResponseBody>
}
