/*
 * Callback that ignores every result code and data it receives.
 */
package app.device.service

import app.ble.callback.Callback

object NoopCallback : Callback {
    override fun complete(resultCode: Int, data: Any?) {
    }
}
