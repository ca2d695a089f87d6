package core.sdk

import app.ble.BleCommander
import app.ble.callback.Callback

/**
 * Watch commands the device page sends by number.
 *
 * The number is the action of the watch's power command (55 06 02, BleCommander.sendPayload):
 * 1 restarts the watch (ResetCommandObservable); 3 is read here as the factory reset, the state
 * the watch reports back as system status 3 ("设备恢复出厂", ConnectManage.onStepCount), sent
 * before unbinding. The tree gives no other meaning for 3.
 */
object WatchSdk {

    @JvmStatic
    fun sendCommand(action: Int, callback: Callback) {
        BleCommander.sendPayload(action, callback)
    }
}
