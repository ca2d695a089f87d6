/*
 * Receives the unit settings read from the device and logs every result first. On result code 0 it
 * stores the length unit as unit_type in the app preferences and shows the Unit on the
 * SettingPresenter's view.
 */
package app.mine.presenter

import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.bean.Unit
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.mine.mvp.presenter.SettingPresenter

class GetUnitCallback(val presenter: SettingPresenter) : Callback {

        override fun complete(resultCode: Int, data: Any?) {
                Logger.writeLog(Logger.appLogDir, presenter.TAG, "getUnit resultCode +$resultCode data = $data")
                // Any other code leaves both the preferences and the view untouched.
                if (resultCode == 0) {
                        val unit = (data as HandlerBleDataResult).data as Unit
                        BaseApplication.instance!!.preferences
                                .putInt("unit_type", unit.lengthUnit)
                                .flush()
                        presenter.view.showUnit(unit)
                }
        }

}
