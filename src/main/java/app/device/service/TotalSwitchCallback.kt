/*
 * Logs the result code of the command that turns the message total switch back on.
 */
package app.device.service

import app.ble.callback.Callback
import app.log2.Logger

object TotalSwitchCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir,
            "SyncConnectDataService",
            "检测到消息总开关关闭设置总开关: $resultCode"
        )
    }
}
