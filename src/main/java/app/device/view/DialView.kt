package app.device.view

import app.context.ContextProvider
import app.sport.db.SettingNotification
import com.teldazo.bean.DevicePower
import com.teldazo.bean.HandLight
import com.xj.inxfit.device.bean.BleParam
import com.xj.inxfit.device.mvp.model.DialModel

/**
 * Single view for dial list, dial settings, hand light, progress, power and raw BleParam results.
 */
interface DialView : ContextProvider {

    fun showDials(models: ArrayList<DialModel>)

    fun showDialInfo(model: SettingNotification)

    fun showMessage(msg: String)

    fun refreshDials()

    fun setDialIndex(index: Int)

    fun showLightState(light: HandLight)

    fun setProgress(progress: Int)

    fun showResult(param: BleParam)

    fun showPower(power: DevicePower)

    fun setStatus(status: Int)
}
