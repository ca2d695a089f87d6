package api.service

import app.net.http.RetrofitManager

object FeedbackService : RetrofitManager<Any>() {

    /**
     * Builds the FeedbackApi proxy from the retrofit instance inherited from RetrofitManager.
     */
    override fun createService(): Any {
        return retrofit.create(FeedbackApi::class.java)
    }

}
