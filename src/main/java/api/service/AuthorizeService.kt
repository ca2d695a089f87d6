package api.service

import app.net.http.RetrofitManager

object AuthorizeService : RetrofitManager<Any>() {

    /**
     * Builds the AuthorizeApi proxy from the retrofit instance inherited from RetrofitManager.
     */
    override fun createService(): Any {
        return retrofit.create(ThirdLoginApi::class.java)
    }

}
