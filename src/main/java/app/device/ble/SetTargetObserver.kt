/*
 * Logs the result code and data returned for the setTarget request under the "deviceSetting" tag.
 * Errors are ignored, and the presenter argument is not kept.
 */
package app.device.ble

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import com.xj.inxfit.device.bean.BleParam

internal class SetTargetObserver (
    presenter: TargetSettingPresenter,
    context: Context, cancelable: Boolean
) : HttpObserver<BleParam>(context, cancelable) {

    override fun onRequestSuccess(t: BleParam) {
        Logger.writeLog(
            Logger.appLogDir,
            "deviceSetting", StringBuilder( "complete:setTarget resultCode ").append(t.resultCode).append(" ").append(t.data).toString()
        )
    }

    override fun onRequestError(e: Throwable) {
    }
}
