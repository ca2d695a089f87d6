/*
 * Passes the language list from a successful result to DeviceLangPresenter's view, and on any
 * error shows the data_error string through showCount instead.
 */
package app.device.presenter

import android.content.Context
import app.net.http.HttpObserver
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam
import language.model.LanguageCheckBean

class LanguageCheckObserver(private val presenter: DeviceLangPresenter, context: Context?, isShowDialog: Boolean) : HttpObserver<BleParam>(context, isShowDialog){

    override fun onRequestSuccess(result: BleParam) {
        presenter.view.showItems(result.data as ArrayList<LanguageCheckBean>)
    }

    override fun onRequestError(e: Throwable) {
        presenter.view.showCount(R.string.data_error)
    }

}
