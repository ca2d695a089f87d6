/*
 * Completion callback for saving units to the device. It only logs the result code and data,
 * whatever they are.
 */
package app.mine.presenter

import app.ble.callback.Callback
import app.log2.Logger
import com.xj.inxfit.mine.mvp.presenter.SettingPresenter

class SaveUnitCallback(val presenter: SettingPresenter) : Callback {

        override fun complete(resultCode: Int, data: Any?) {
                Logger.writeLog(Logger.appLogDir, presenter.TAG, "saveUnit $resultCode data = $data")
        }

}
