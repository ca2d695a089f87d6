/*
 * View contract for a device screen, covering recommended dials, notification state, hand light,
 * the current dial id, OTA info, battery power and sync progress.
 */
package app.device.view

import app.context.ContextProvider
import app.sport.db.SettingNotification
import com.teldazo.bean.DevicePower
import com.teldazo.bean.HandLight
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.DialModel

interface DialView : ContextProvider {

    fun showDialRecommend(models: ArrayList<DialModel>)

    fun showNotifyState(model: SettingNotification)

    fun showLocationPermissionTips(msg: String)

    fun onUnbindSyncFailed()

    fun onResult(index: Int)

    fun updateHandLight(light: HandLight)

    fun setCurrentDialId(progress: Int)

    /**
     * Takes the raw BleParam rather than a decoded bean.
     */
    fun showOtaInfo(param: BleParam)

    fun showDevicePower(power: DevicePower)

    fun onSyncProgress(status: Int)
}
