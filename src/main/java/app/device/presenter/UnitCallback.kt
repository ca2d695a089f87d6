/*
 * Shows the distance unit read from the watch. A null success value is ignored; otherwise its data
 * must be a Unit. An error without a message shows nothing.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.Unit
import com.xj.inxfit.device.bean.BleParam

class UnitCallback(
    private val presenter: WeatherPresenter, context: Context?,
    showLoading: Boolean
) : HttpObserver<Any>(context, showLoading) {

    override fun onRequestSuccess(data: Any?) {
        data as BleParam?
        data?.let {
            presenter.view.showUnit(it.data as Unit)
        }

    }

    override fun onRequestError(e: Throwable) {
        e.message?.let {
            presenter.view.showError(it)
        }
    }

}
