/*
 * Handles the outcome of a water read for DrinkWarnPresenter, logging each result and error and
 * showing the Water payload in the view.
 */
package app.device.presenter

import android.content.Context
import app.common.ToastUtil
import app.util.ConnectManager
import app.log2.Logger
import app.net.http.HttpObserver
import com.teldazo.bean.Water
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.R
import com.xj.inxfit.device.bean.BleParam

class DrinkObserver(private val presenter: DrinkWarnPresenter, context: Context?, showDialog: Boolean) : HttpObserver<BleParam>(context, showDialog) {

    override fun onRequestSuccess(result: BleParam) {
        val param = result
        Logger.writeLog(Logger.appLogDir, presenter.tag,"getDrink: ${param.resultCode} + ${ ConnectManager.toLogString(param)}" )
        if (param.resultCode == 0){
            // Code 0 still needs a non-null Water inside the HandlerBleDataResult; a null payload
            // gets the same data_error toast as a non-zero code.
            val water = (param.data as HandlerBleDataResult).data as Water?
            water?.let {
                presenter.view.showWater(water)
            } ?: ToastUtil.showToastRes(R.string.data_error)
        }else{
            ToastUtil.showToastRes(R.string.data_error)
        }
    }

    override fun onRequestError(e: Throwable?) {
        // Errors are only logged, and the user sees no toast.
        Logger.writeLog(Logger.appLogDir, presenter.tag,"getDrink: ${e?.message}" )
    }

}
