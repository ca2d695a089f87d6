/*
 * Joins the server's OTA info to the BleParam this consumer was built with. It logs the HTTP
 * result, puts its results into param.etc and shows the combined param on OtaPresenter's view.
 */
package app.device.presenter

import app.log2.Logger
import app.util.GsonUtil.toJson
import com.xj.inxfit.R
import com.xj.inxfit.base.net.entry.HttpModel
import com.xj.inxfit.device.bean.BleParam
import io.reactivex.functions.Consumer

class OtaInfoConsumer2<T>(private val presenter: OtaPresenter, private val param: BleParam) : Consumer<T>{
        override fun accept(t: T) {
            val result = t as HttpModel<*>?
            Logger.writeLog(Logger.appLogDir, presenter.TAG, StringBuilder("getDeviceOtaInfo ").append(toJson(result)).toString())
            if (result != null) {
                // param is changed in place, so any other holder of the same BleParam also sees
                // etc set.
                param.etc = result.results
                presenter.view.showResult(param)
            } else {
                // A null result shows the generic HTTP error text, or nothing when the presenter
                // has no context.
                val string =
                    presenter.getContext()?.getString(R.string.http_error_00999)
                if (string != null) {
                    presenter.view.showError(string)
                }
            }
        }

    }
