/*
 * Runnable that hands one found BleDevice to every entry in BleScanManager.scanListeners, logging
 * each listener first and skipping null entries.
 */
package app.ble2

import app.ble.BleDirs
import app.ble.log.BleLog
import com.teldazo.bean.BleDevice
import com.teldazo.ble.BleScanManager

class DeviceFoundNotifier(val device: BleDevice) : Runnable {
     override fun run() {
        val iterator = BleScanManager.scanListeners.iterator()
        while (iterator.hasNext()) {
            val listener: BleScanManager.ScanListener? = iterator.next()
            BleLog.e(listener.toString(), BleDirs.LOG_DIR)
            listener?.onDeviceFound(device)
        }
    }

}
