/*
 * Does for a Callback what DialSetCallback does for a ProgressListener. Progress codes drive the
 * view's color index. Code 0 applies the dial, stores picPath under local_dial_pic and posts the
 * install event. Any other code clears dialChanging and hides the loading view, so another change
 * can start.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.log2.Logger
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

class DialUpgradeCallback(
    private val owner: DialEditPresenter,
    private val dialId: Int,
    private val styleId: Int,
    private val picPath: String
) : Callback {
    override fun complete(errorNum: Int, data: Any?) {
        // 0 = finished, 1 = progress update, anything else = failure
        when (errorNum) {
            1 -> {
                (data as HandlerBleDataResult).data.run {
                    // For code 1 the reply must be a HandlerBleDataResult whose data is an Int, or
                    // these casts throw ClassCastException.
                    val index = this as Int
                    Logger.writeLog(Logger.appLogDir, owner.tag, "壁纸表盘升级中" + index)
                    owner.view.setColorIndex(index)
                }
            }
            0 -> {
                owner.applyDial(dialId, styleId)
                BaseApplication.instance!!.preferences.putString("local_dial_pic", picPath)
                    .flush()
                // On completion the index is set to 100 even if no progress reply reached 100.
                owner.view.setColorIndex(100)
                EventBus.getDefault().post(EventBusBean.DialInstallStatus(100, 1))
            }
            else -> {
                Logger.writeLog(Logger.appLogDir, owner.tag, "壁纸表盘升级失败")
                owner.dialChanging = false
                owner.view.hideColorLoading()
            }
        }
    }
}
