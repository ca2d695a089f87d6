/*
 * Sends HTTP requests for H5 pages through H5ApiStore and turns each response body into a Gson
 * JsonObject. sendHttpReq builds the URL and parameters and picks GET or POST, then maps every
 * body through decoderData. Both steps share one lazily created JsonParser.
 */
package com.xj.inxfit.h5.presenter

import app.localserver.h5.H5ApiStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.xj.inxfit.base.mvp.presenter.BasePresenter
import com.xj.inxfit.h5.utils.H5Utils
import com.xj.inxfit.h5.view.H5View
import io.reactivex.Observable
import okhttp3.ResponseBody

class H5PresenterImpl(mView: H5View) : BasePresenter<H5View>(mView) {

    private val mJsonParser: JsonParser by lazy {
        JsonParser()
    }

    /**
     * A null body becomes an empty JsonObject. string() consumes the body. A body that is not a
     * JSON object throws from asJsonObject inside map, so the subscriber receives it as an error.
     */
    private fun decoderData(body: ResponseBody?): JsonObject {
        body?.let {
            val element = mJsonParser.parse(it.string())
            return element.asJsonObject
        }
        return JsonObject()
    }

    fun sendHttpReq(method: String, path: String, params: Any, isFullUrl: Boolean): Observable<JsonObject> {
        // Relative paths are prefixed with the app.h5 system property, or with the built-in
        // default when it is unset; full URLs pass through unchanged.
        val requestPath = if (isFullUrl) path else System.getProperty("app.h5", "https://i.app.example/") + path
        val tmpParams = params.toString()
        // params.toString() must be JSON object text such as {"id":1}; anything else throws here,
        // synchronously, before any Observable exists.
        val paramJsonObject = mJsonParser.parse(tmpParams).asJsonObject
        val requestParams = H5Utils.constructHttpParams(paramJsonObject)
        // The match ignores case, so "get" also means GET, and every other value is sent as POST.
        return if (method.equals("GET", true)) {
            H5ApiStore.get(requestPath, requestParams)
                .map {
                    decoderData(it)
                }
        } else {
            H5ApiStore.post(requestPath, requestParams)
                .map {
                    decoderData(it)
                }
        }
    }
}
