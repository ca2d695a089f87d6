/*
 * Shows the LongSit setting read from the watch on DevicePresenter2's view, or a failure toast
 * when the read returned a nonzero code. Stream errors are only logged.
 */
package app.device.presenter

import android.content.Context
import app.log2.Logger
import app.net.http.HttpObserver
import app.common.ToastUtil
import app.util.toJson
import com.teldazo.bean.LongSit
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class LongSitObserver(private val presenter: DevicePresenter2, context: Context?, isClock: Boolean) : HttpObserver<Any>(context,isClock) {
    override fun onRequestSuccess(t: Any) {
        // Logs the code and the whole param as JSON before acting on it.
        val bleParam = t as BleParam
        Logger.writeLog(Logger.appLogDir,"deviceSetting",StringBuilder().append("getLongSit: ").append(bleParam.resultCode).append(" + ").append(toJson(bleParam))
                .toString())
        if (bleParam.resultCode==0) {
            // The reply is wrapped twice: BleParam.data holds a HandlerBleDataResult, whose data
            // is the LongSit.
            val sit = (bleParam.data as HandlerBleDataResult
                    ).data as LongSit
            presenter.mView.showLongSit(sit)

        }else{
            ToastUtil.showToastRes(R.string.get_setting_failed)
        }
    }
    /**
     * The user sees nothing on error.
     */
    override fun onRequestError(e: Throwable) {
        Logger.writeLog(Logger.appLogDir,"deviceSetting", StringBuilder("restartDevice: ").append(e.message).toString())
    }
}
