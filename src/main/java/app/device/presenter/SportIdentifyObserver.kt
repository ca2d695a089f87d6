/*
 * Shows results on SportDiscernPresenter's view: non-null BleParam data is cast to SportIdentify
 * and shown, null results are ignored, and an error is shown only if it has a message.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.SportIdentify
import com.xj.inxfit.device.bean.BleParam

class SportIdentifyObserver(private val presenter: SportDiscernPresenter, context: Context?, needToast: Boolean) : HttpObserver<BleParam?>(context, needToast) {
    override fun onRequestError(throwable: Throwable) {
        val message = throwable.message
        if (message != null) {
            presenter.view!!.showError(message)
        }
    }

    override fun onRequestSuccess(data: BleParam?) {
        if (data != null) {
            presenter.view!!.showSportIdentify(data.data as SportIdentify)
        }
    }
}
