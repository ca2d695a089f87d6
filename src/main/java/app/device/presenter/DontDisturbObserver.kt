/*
 * Forwards a do-not-disturb result to the QuietPresenter's view: the payload cast to DontDisturb
 * on success, or the error message on failure. A null result or null message changes nothing.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.teldazo.bean.DontDisturb
import com.xj.inxfit.device.bean.BleParam

class DontDisturbObserver (private val presenter: QuietPresenter, context: Context?, showDialog: Boolean) : HttpObserver<BleParam?>(context, showDialog) {

    override fun onRequestSuccess(result: BleParam?) {
        val param = result
        param?.let {
            presenter.view.showDontDisturb(it.data as DontDisturb)
        }
    }

    override fun onRequestError(e: Throwable?) {
        e?.message?.let {
            presenter.view.showError(it)
        }
    }

}
