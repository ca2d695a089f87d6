/*
 * Exposes one shared InterClient whose createService builds the AppApi proxy from the base
 * manager's retrofit instance.
 */
package app.api.home

import app.net.http.RetrofitManager

class InterClient : RetrofitManager<AppApi>() {

   companion object {
      @JvmField
      val instance:InterClient = InterClient()
   }

   override fun createService(): AppApi {
      return retrofit.create(AppApi::class.java)
   }

}
