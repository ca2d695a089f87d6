package app.api.home

import app.net.http.RetrofitManager

class InterClient : RetrofitManager<InterApi>() {

   companion object {
      @JvmField
      val instance:InterClient = InterClient()
   }

   override fun createService(): InterApi {
      // Uses the shared retrofit from RetrofitManager, unlike UploadClient's own client.
      return retrofit.create(InterApi::class.java)
   }

}
