/*
 * Singleton that supplies a FeedbackApi client built from the inherited retrofit instance.
 */
package api.service

import app.net.http.RetrofitManager

object FeedbackService : RetrofitManager<FeedbackApi>() {

    override fun createService(): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

}
