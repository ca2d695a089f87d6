/*
 * Pushes settings to the connected watch after binding and maps language ids to display names.
 * syncTimeZone sends the whole-hour time zone and the time format. Its TimeSyncCallback then saves
 * a device record if none was stored and, when asked, requests the distance unit.
 */
package com.xj.inxfit.device.service

import android.os.Handler
import android.os.Looper
import app.ble.BleCommander
import app.ble.callback.Callback
import app.util.AlarmTimeUtils
import app.connect.ConnectManage
import app.device.service.DeviceIdCallback
import app.device.service.UnitCallback
import app.log2.Logger
import app.sport.db.SessionRecord
import com.xj.inxfit.BaseApplication
import com.xj.inxfit.db.SettingImpl
import java.util.TimeZone

object SyncBindDataToDeviceService {
 @JvmField
 val instance = this

 val langResArray: Array<String> by lazy {
  arrayOf(
   "简体中文",
   "English",
         "Russian",
   "Español",
   "Deutsch",
             "Lingua italiana",
             "Français",
             "Polish",
             "Portuguese",
             "Dutch",
             "Greek",
             "Turkish",
             "Romanian",
            "日本語",
   "中文繁体",
         "Hebrew",
         "Danish",
   "Serb",
   "Other"
  )

 }

 /**
  * Ids index langResArray directly, so only 0 to 18 are valid and any other id throws.
  */
 fun getLangName(id: Int) = langResArray[id]

 /**
  * Pushes the bound watch's data after connecting: device id, then (through the callbacks) the
  * function table, time zone, unit and supported languages.
  */
 @JvmStatic
 fun doSyncBindData() {
  BleCommander.getDeviceId(DeviceIdCallback)
 }
 private val handle by lazy { Handler(Looper.getMainLooper()) }

    fun syncTimeZone(isSync: Boolean) {
        Logger.writeLog(Logger.appLogDir,"SyncBindDataToDeviceService","同步时区 $isSync")
  var rawOffset = TimeZone.getDefault().rawOffset
  // Integer division drops the minutes and leaves out daylight saving: UTC+5:30 (19800000 ms)
  // gives 5, and UTC-3:30 gives -3.
  var timeType = rawOffset / 3600000
        Logger.writeLog(Logger.appLogDir,"SyncBindDataToDeviceService","同步时区,timeType: $timeType")
  var record = SessionRecord()
        // A fresh record is used unless the connected device has one stored under its MAC address.
        if (ConnectManage.getInstance().isConnected && ConnectManage.getInstance().currentDevice != null
            && ConnectManage.getInstance().currentDevice.mDeviceAddress != null
        ) {
   val mTodayRecord = SettingImpl.getByMac(ConnectManage.getInstance().currentDevice.mDeviceAddress)
   if (mTodayRecord != null) {
    record = mTodayRecord
   }
  }
  BleCommander.setTime(
   timeType,
   AlarmTimeUtils.getTimeFormat(BaseApplication.instance),
   TimeSyncCallback(record, isSync)
  )
 }

 class TimeSyncCallback(private val record: SessionRecord, private val fetchUnit: Boolean) :
  Callback {
  override fun complete(code: Int, data: Any?) {
   Logger.writeLog(Logger.appLogDir,"SyncBindDataToDeviceService","setTime: $code  + $data")
   // Runs whatever code the device returned. A record without a path is new, so it is filled from
   // the current device and the saved user id and stored with total -1.
   if (record.path.isNullOrEmpty()) {
        record.path = ConnectManage.getInstance().currentDevice.mDeviceAddress
    record.name = BaseApplication.instance.getPreferences()
     ?.getStringOrDefault("user_id", "")
    record.url = ConnectManage.getInstance().currentDevice.mDeviceName
    record.total = -1
    SettingImpl.save(record)
   }

   // fetchUnit carries syncTimeZone's isSync, so the unit is requested only on a sync pass and
   // only while the device is still connected.
   if (fetchUnit) {
    if (ConnectManage.getInstance().isConnected) {
     Logger.writeLog(Logger.appLogDir,"SyncBindDataToDeviceService","获取单位")
     BleCommander.getDistanceUnit(UnitCallback)
    }
   }
  }
 }

}
