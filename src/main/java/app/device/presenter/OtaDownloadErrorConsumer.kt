/*
 * Logs a failed OTA resource download request, with the error's message, to the app log under the
 * OTA presenter's TAG.
 */
package app.device.presenter

import io.reactivex.functions.Consumer
import app.log2.Logger
import app.text.TextBuilders

internal class OtaDownloadErrorConsumer(private val presenter: OtaPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.writeLog(
            Logger.appLogDir, presenter.TAG,
            TextBuilders.appendMessage(throwable, TextBuilders.newBuilderFrom("请求失败：saveOtaResourceDownload "))
        )
    }
}
