/*
 * Holds the two shared setting reply callbacks in mutable JVM-visible fields.
 */
package app.device.service

import app.ble.callback.Callback

object CallbackHolder {

    @JvmField
    var messageSettings: Callback = SettingCallback.MSG_CALLBACK

    @JvmField
    var funSettings: Callback = SettingCallback.FUN_CALLBACK
}
