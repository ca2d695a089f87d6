/*
 * Completes a BLE write by saving MorePresenter's shared setting record when resultCode is 0;
 * enable is used only in the log line.
 */
package app.device.presenter

import app.ble.callback.Callback
import app.log2.Logger
import com.xj.inxfit.db.SettingImpl

internal class SaveSettingCallback(private val presenter: MorePresenter, private val enable:Boolean)
 : Callback {
     override fun complete(resultCode: Int, data: Any?) {
         Logger.i(presenter.tag, "设置查找手机开关 $enable $resultCode")
         if (resultCode == 0) {
             SettingImpl.save(presenter.setting)
         }
     }
 }
