/*
 * Builds the H5Api service from the retrofit instance that RetrofitManager supplies.
 */
package app.localserver.h5

import app.localserver.api.H5Api
import app.net.http.RetrofitManager

object H5ApiProvider : RetrofitManager<H5Api>() {
    override fun createService() = retrofit.create(H5Api::class.java)
}
