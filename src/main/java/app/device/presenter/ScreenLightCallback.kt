package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.ScreenLight
import com.xj.inxfit.device.bean.BleParam

class ScreenLightCallback(private val presenter: QuietPresenter, context: Context?, isLoading:Boolean): HttpObserver<Any>(context, isLoading) {

    override fun onRequestSuccess(t: Any?) {
        val p = t as BleParam?
        p?.apply {
            // The cast matches ScreenLightGetSubscriber, which always emits a ScreenLight as data.
            // A null param is ignored.
            presenter.view.showScreenLight(data as ScreenLight)
        }
    }

    override fun onRequestError(e: Throwable?) {
        // Errors without a message show nothing.
        e?.apply {
            message?.apply {
                presenter.view.showError(this)
            }
        }
    }

}
