/*
 * Sends every BLE library log message to the device log directory.
 */
package com.xj.inxfit

import app.log2.Logger
import app.ble.log.BleLog

object LogCallback : BleLog.Listener {
    override fun onLog(message: String) {
        Logger.writeLog(Logger.deviceLogDir, message)
    }
}
