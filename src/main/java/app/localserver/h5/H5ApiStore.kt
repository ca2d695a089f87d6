/*
 * Both calls hand the full address and the parameters to H5ApiProvider.retrofitService and return
 * its Observable with applySchedulers applied.
 */
package app.localserver.h5

import app.rx.applySchedulers
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * 页面发起的 HTTP 请求：按完整地址转发 GET / POST。
 */
object H5ApiStore {

    fun get(url: String, params: Map<String, String>): Observable<ResponseBody> {
        return H5ApiProvider.retrofitService.getPage(url, params).applySchedulers()
    }

    fun post(url: String, params: Map<String, String>): Observable<ResponseBody> {
        return H5ApiProvider.retrofitService.postForm(url, params).applySchedulers()
    }
}
