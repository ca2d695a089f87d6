/*
 * Handles the watch's function list reply. On success with a current device and address, it stores
 * the list as JSON twice, under a per-device key and under the plain fun_list key. It then clears
 * DeviceTypeUtils.watchFunctionList and posts DeviceInit. On every result, including failures and
 * a missing device, it ends by calling SyncBindDataToDeviceService.syncTimeZone(true).
 */
package app.device.service

import app.ble.callback.Callback
import app.common.DeviceTypeUtils
import app.connect.ConnectManage
import app.log2.Logger
import app.util.GsonUtil
import com.teldazo.bean.WatchFunctionList
import com.teldazo.ble.HandlerBleDataResult
import com.xj.inxfit.db.StorageImpl
import com.xj.inxfit.device.service.SyncBindDataToDeviceService
import com.xj.inxfit.mine.bean.EventBusBean
import org.greenrobot.eventbus.EventBus

internal object WatchFunctionCallback : Callback {

    override fun complete(resultCode: Int, data: Any?) {
        Logger.writeLog(
            Logger.appLogDir,
            "SyncBindDataToDeviceService", "获取功能表结果 resultCode $resultCode data $data"
        )
        if (resultCode == 0) {
            Logger.writeLog(
                Logger.appLogDir,
                "SyncBindDataToDeviceService",
                "获取功能表结果 currentDevice  ${ConnectManage.getInstance().currentDevice == null}"
            )
            Logger.writeLog(
                Logger.appLogDir,
                "SyncBindDataToDeviceService",
                "获取功能表结果 mDeviceAddress  ${ConnectManage.getInstance().currentDevice?.mDeviceAddress == null}"
            )
            // Both checks are needed because the address is part of the storage key; without a
            // device the list is dropped, but the time zone sync below still runs.
            if (ConnectManage.getInstance().currentDevice != null && ConnectManage.getInstance().currentDevice.mDeviceAddress != null) {
                val functionList = (data as HandlerBleDataResult).data as WatchFunctionList
                Logger.writeLog(Logger.appLogDir, "SyncBindDataToDeviceService", "获取功能表结果 watchFunctionList  ${functionList.toString()}")
                val save = StorageImpl.put(
                    "fun_list" + ConnectManage.getInstance().currentDevice.mDeviceAddress,
                    GsonUtil.toJson(functionList),
                    ""
                )
                // The plain key holds whichever device replied last and overwrites the previous
                // list.
                StorageImpl.put(
                    "fun_list",
                    GsonUtil.toJson(functionList),
                    ""
                )
                Logger.writeLog(
                    Logger.appLogDir,
                    "SyncBindDataToDeviceService",
                    "获取功能表结果 保存  $save"
                )
                Logger.writeLog(Logger.appLogDir, "DeviceTypeUtils", "释放功能表")
                // Set to null only after both stores, and before DeviceInit is posted.
                DeviceTypeUtils.watchFunctionList = null
                EventBus.getDefault().post(EventBusBean.DeviceInit())
            }
        }

        SyncBindDataToDeviceService.syncTimeZone(true)
    }
}
