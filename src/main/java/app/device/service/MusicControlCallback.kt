/*
 * Only logs the reply to the special setting command that SettingCallback sends.
 */
package app.device.service

import app.ble.callback.Callback
import app.log2.Logger

object MusicControlCallback : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir,
            "SyncConnectDataService",
            "关闭音乐控制结果 $resultCode $data"
        )
    }
}
