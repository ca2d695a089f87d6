/*
 * Singleton that supplies a ThirdLoginApi client built from the inherited retrofit instance.
 */
package api.service

import app.net.http.RetrofitManager

object AuthorizeService : RetrofitManager<ThirdLoginApi>() {

    override fun createService(): ThirdLoginApi {
        return retrofit.create(ThirdLoginApi::class.java)
    }

}
