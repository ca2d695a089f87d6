/*
 * Shows the watch's function switches. A successful result is unwrapped from BleParam to Fun and
 * passed to the view, and an error shows its message.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.Fun
import com.xj.inxfit.device.bean.BleParam

 class FunObserver(private val presenter: WeatherPresenter, context: Context?, isDialog: Boolean) : HttpObserver<Any>(context,isDialog) {
    override fun onRequestSuccess(t: Any) {
        val bleParam = t as BleParam?
        if (bleParam!= null) {
            presenter.view.showFun(bleParam.data as Fun)
        }
    }
    /**
     * An error without a message shows nothing.
     */
    override fun onRequestError(e: Throwable) {
        e.message?.let { presenter.view.showError(it) }
    }
}
