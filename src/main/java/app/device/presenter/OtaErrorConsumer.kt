/*
 * Logs the message of a failed OTA download-record request under the presenter's tag; each item
 * must be a Throwable.
 */
package app.device.presenter

import app.log2.Logger
import io.reactivex.functions.Consumer

class OtaErrorConsumer(val presenter: OtaPresenter) : Consumer<Any> {
    override fun accept(t: Any) {
        val e = t as Throwable
        Logger.writeLog(Logger.appLogDir, presenter.TAG,
        "请求失败：saveOtaDownload ${e.message}")
    }
}
