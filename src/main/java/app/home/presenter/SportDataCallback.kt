/*
 * HTTP observer for a sport-data request: a successful reply makes the owning SportDataPresenter
 * delete the item at the stored position, and an error shows its message in the owner's view.
 */
package app.home.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.home.bean.SportDataBean

class SportDataCallback(
    private val owner: SportDataPresenter,
    private val position: Int,
    private val sportData: SportDataBean,
    context: Context,
    showLoading: Boolean
) : HttpObserver<HttpModel<Any>>(context, showLoading) {

    override fun onRequestSuccess(o: HttpModel<Any>) {
        val response = o as HttpModel<*>?
        owner.deleteSportData(position, sportData)
    }

    override fun onRequestError(throwable: Throwable) {
        // An error with a null message shows nothing.
        throwable.message?.apply {
            owner.view.showError(this)
        }
    }

}
